/*
 * Checks Calibration's transforms one at a time. With the default settings a rotation comes back
 * as the same object. Inversion happens before the frame flips, position flips happen before
 * scaling, and a bone offset applies only to its own bone.
 */
package com.selnotix.dmzefbridge.client;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.selnotix.dmzefbridge.client.RotationMath.Euler;
import com.selnotix.dmzefbridge.client.RotationMath.Quat;

import java.util.Map;

import org.junit.jupiter.api.Test;

class CalibrationTest {
    @Test
    void transformRotationInvertsThenFlips() {
        Quat q = RotationMath.fromAxisAngle(1, 2, 3, 0.7);
        assertSame(q, Calibration.DEFAULT.transformRotation(q));
        Quat t = Calibration.DEFAULT.withInvertRotation(true).withFrameFlips(true, false, true).transformRotation(q);
        // inverse (-x, -y, -z, w), then X keeps x and Z keeps z
        assertEquals(new Quat(q.x(), -q.y(), q.z(), q.w()).toString(), t.toString());
    }

    @Test
    void transformPositionFlipsBeforeScaling() {
        Calibration c = Calibration.DEFAULT.withPositionFlips(false, true, false).withTranslationScale(0.5);
        // (1, 2, 3) flipped in Y is (1, -2, 3), and halving it gives (0.5, -1, 1.5).
        assertArrayEquals(new double[]{0.5, -1.0, 1.5}, c.transformPosition(1, 2, 3));
    }

    @Test
    void offsetAddsForItsBoneOnly() {
        Calibration c = Calibration.DEFAULT.withBoneOffsets(Map.of("head", new Euler(0.1, 0.0, -0.2)));
        Euler e = new Euler(1.0, 2.0, 3.0);
        // Adds the offset component by component: 1.0 + 0.1, 2.0 + 0.0, 3.0 - 0.2.
        assertEquals(new Euler(1.1, 2.0, 2.8), c.offset("head", e));
        // A bone without an offset gets back the same Euler instance.
        assertSame(e, c.offset("tail", e));
    }
}
