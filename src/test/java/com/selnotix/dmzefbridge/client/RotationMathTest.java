/*
 * Checks RotationMath's quaternion helpers against rotations whose answers are known. It covers
 * matrix to quaternion, the rotation of a child relative to its parent, half-turn flips about each
 * axis, and the round trip from GeckoLib Euler angles into Epic Fight's frame and back.
 * Quaternions are compared through assertRotation, which accepts either sign, and epicFightOf
 * builds the inputs of the Euler tests.
 */
package com.selnotix.dmzefbridge.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.selnotix.dmzefbridge.client.RotationMath.Euler;
import com.selnotix.dmzefbridge.client.RotationMath.Quat;

import org.junit.jupiter.api.Test;

class RotationMathTest {
    /**
     * Sine and cosine of 45°, the parts of a quarter turn: (0, 0, HALF, HALF) is 90° about Z.
     */
    static final double HALF = Math.sqrt(0.5);

    /** q and -q are the same rotation. */
    static void assertRotation(Quat expected, Quat actual) {
        // The sign of the dot product turns actual toward expected: expected (0,0,0,1) against
        // actual (0,0,0,-1) gives dot -1, so -actual is compared. Two unit quaternions of one
        // rotation have a dot of ±1; a dot of 0 zeroes actual, and the checks then fail unless
        // expected is zero too.
        double sign = Math.signum(expected.x() * actual.x() + expected.y() * actual.y()
                + expected.z() * actual.z() + expected.w() * actual.w());
        assertEquals(expected.x(), sign * actual.x(), 1e-8);
        assertEquals(expected.y(), sign * actual.y(), 1e-8);
        assertEquals(expected.z(), sign * actual.z(), 1e-8);
        assertEquals(expected.w(), sign * actual.w(), 1e-8);
    }

    /** A GeckoLib bone's rotation Rz·Ry·Rx, carried into Epic Fight's frame. */
    static Quat epicFightOf(double x, double y, double z) {
        return RotationMath.flipX180(RotationMath.fromAxisAngle(0, 0, 1, z)
                .mul(RotationMath.fromAxisAngle(0, 1, 0, y)).mul(RotationMath.fromAxisAngle(1, 0, 0, x)));
    }

    @Test
    void fromRotationMatrixReadsRowsInEveryBranch() {
        // Matrices are given row by row: rows (0,-1,0), (1,0,0), (0,0,1) send x to y, which is 90°
        // about Z. Read as columns, they would give (0,0,-HALF,HALF), whose dot with the expected
        // is 0, so this case tells the two readings apart. The four cases make w, x, y and z in
        // turn the largest component.
        assertRotation(new Quat(0, 0, HALF, HALF), RotationMath.fromRotationMatrix(0, -1, 0, 1, 0, 0, 0, 0, 1));
        assertRotation(new Quat(1, 0, 0, 0), RotationMath.fromRotationMatrix(1, 0, 0, 0, -1, 0, 0, 0, -1));
        assertRotation(new Quat(0, 1, 0, 0), RotationMath.fromRotationMatrix(-1, 0, 0, 0, 1, 0, 0, 0, -1));
        assertRotation(new Quat(0, 0, 1, 0), RotationMath.fromRotationMatrix(-1, 0, 0, 0, -1, 0, 0, 0, 1));
        // 90° about X: y goes to z.
        assertRotation(new Quat(HALF, 0, 0, HALF), RotationMath.fromRotationMatrix(1, 0, 0, 0, 0, -1, 0, 1, 0));
    }

    @Test
    void relativeAndFlipsCompose() {
        Quat parent = RotationMath.fromAxisAngle(1, 2, 3, 0.7);
        Quat child = RotationMath.fromAxisAngle(-2, 1, 0.5, 1.3);
        // relative must undo a left multiplication by parent, giving back child up to sign.
        assertRotation(child, RotationMath.relative(parent, parent.mul(child)));

        Quat[] halfTurns = {new Quat(1, 0, 0, 0), new Quat(0, 1, 0, 0), new Quat(0, 0, 1, 0)};
        Quat[] flipped = {RotationMath.flipX180(child), RotationMath.flipY180(child), RotationMath.flipZ180(child)};
        for (int i = 0; i < 3; i++) {
            // Each flip must equal conjugation by its half turn, h·q·h⁻¹; for the X half turn this
            // keeps child's w and x components and negates y and z.
            assertRotation(halfTurns[i].mul(child).mul(halfTurns[i].inverse()), flipped[i]);
        }
    }

    @Test
    void toGeckoEulerGivesBackTheAnglesItIsBuiltFrom() {
        // Angles near ±90° about Y sit just off the point where X and Z can no longer be told
        // apart, so X and Z must still come back as given.
        double[][] cases = {{0.3, -0.5, 1.1}, {-1.2, 0.9, -2.5}, {0.2, Math.toRadians(89.9), -0.4},
                {0.2, Math.toRadians(-89.9), 0.7}};
        for (double[] c : cases) {
            Euler e = RotationMath.toGeckoEuler(epicFightOf(c[0], c[1], c[2]));
            assertEquals(c[0], e.x(), 1e-7);
            assertEquals(c[1], e.y(), 1e-7);
            assertEquals(c[2], e.z(), 1e-7);
        }
        // At exactly 90° about Y only the rotation is defined, not the split between X and Z.
        Quat locked = epicFightOf(0.3, Math.PI / 2, -0.4);
        Euler e = RotationMath.toGeckoEuler(locked);
        assertEquals(Math.PI / 2, e.y(), 1e-7);
        // Only the rebuilt rotation is compared, since at this pitch many X and Z pairs give the
        // same rotation.
        assertRotation(locked, epicFightOf(e.x(), e.y(), e.z()));
    }
}
