/*
 * Holds the retarget adjustments as one record and applies them. Rotations pass through
 * transformRotation and then offset, and root translations pass through transformPosition. The
 * with methods return altered copies, leaving the original unchanged.
 */
package com.selnotix.dmzefbridge.client;

import java.util.Map;

/**
 * Runtime-tunable adjustments applied to retargeted Epic Fight rotations and
 * root translations before they are written to the GeckoLib bones.
 */
public record Calibration(
        boolean frameFlipX, boolean frameFlipY, boolean frameFlipZ,
        boolean invertRotation,
        boolean posFlipX, boolean posFlipY, boolean posFlipZ,
        double translationScale,
        boolean applyYawCorrection,
        boolean flipYaw,
        Map<String, RotationMath.Euler> boneOffsetsRad) {

    /**
     * Matches the config defaults: no flips, no inversion, scale 1.0, yaw correction on, and no
     * bone offsets.
     */
    public static final Calibration DEFAULT = new Calibration(
            false, false, false,
            false,
            false, false, false,
            1.0,
            true, false,
            Map.of());

    /**
     * Applies the inversion and frame flips to a raw keyframe local rotation.
     */
    public RotationMath.Quat transformRotation(RotationMath.Quat rawLocal) {
        // Inversion is applied first, then the X, Y and Z flips in that order. Each flag acts
        // independently, so any combination may be on.
        RotationMath.Quat q = rawLocal;
        if (invertRotation) q = q.inverse();
        if (frameFlipX) q = RotationMath.flipX180(q);
        if (frameFlipY) q = RotationMath.flipY180(q);
        if (frameFlipZ) q = RotationMath.flipZ180(q);
        return q;
    }

    /** Adds this bone's additive Euler offset (radians) to a derived rotation. */
    public RotationMath.Euler offset(String dmzBone, RotationMath.Euler e) {
        // A bone with no entry gets its rotation back unchanged. refresh stores entries only for
        // non-zero offsets.
        RotationMath.Euler off = boneOffsetsRad.get(dmzBone);
        return off == null ? e : e.plus(off);
    }

    /** Applies position flips and scale to a keyframe translation, returning x,y,z. */
    public double[] transformPosition(double x, double y, double z) {
        // Each axis is negated if its flag is set, then scaled. Example: posFlipY on and scale 0.5
        // turn (1, 2, 3) into (0.5, -1, 1.5). A scale of 0 zeroes all three axes.
        return new double[]{
                (posFlipX ? -x : x) * translationScale,
                (posFlipY ? -y : y) * translationScale,
                (posFlipZ ? -z : z) * translationScale
        };
    }

    // --- copy-with builders ---

    public Calibration withInvertRotation(boolean v) {
        return new Calibration(frameFlipX, frameFlipY, frameFlipZ, v, posFlipX, posFlipY, posFlipZ,
                translationScale, applyYawCorrection, flipYaw, boneOffsetsRad);
    }

    public Calibration withFrameFlips(boolean x, boolean y, boolean z) {
        return new Calibration(x, y, z, invertRotation, posFlipX, posFlipY, posFlipZ,
                translationScale, applyYawCorrection, flipYaw, boneOffsetsRad);
    }

    public Calibration withPositionFlips(boolean x, boolean y, boolean z) {
        return new Calibration(frameFlipX, frameFlipY, frameFlipZ, invertRotation, x, y, z,
                translationScale, applyYawCorrection, flipYaw, boneOffsetsRad);
    }

    public Calibration withTranslationScale(double s) {
        return new Calibration(frameFlipX, frameFlipY, frameFlipZ, invertRotation, posFlipX, posFlipY, posFlipZ,
                s, applyYawCorrection, flipYaw, boneOffsetsRad);
    }

    public Calibration withBoneOffsets(Map<String, RotationMath.Euler> offsets) {
        // Map.copyOf gives an unmodifiable copy, so later changes to the caller's map do not reach
        // this record.
        return new Calibration(frameFlipX, frameFlipY, frameFlipZ, invertRotation, posFlipX, posFlipY, posFlipZ,
                translationScale, applyYawCorrection, flipYaw, Map.copyOf(offsets));
    }
}
