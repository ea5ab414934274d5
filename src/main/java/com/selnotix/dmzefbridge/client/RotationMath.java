package com.selnotix.dmzefbridge.client;

/**
 * Quaternion and Euler helpers for carrying Epic Fight joint rotations over to GeckoLib bones.
 */
public final class RotationMath {
    /** Below this distance from ±1, sin(y) counts as ±90° about Y, where X and Z turn about one axis. */
    private static final double GIMBAL_EPSILON = 1e-9;

    private RotationMath() {
    }

    public record Quat(double x, double y, double z, double w) {
        public static final Quat IDENTITY = new Quat(0.0, 0.0, 0.0, 1.0);

        /** Hamilton product {@code this · o}: as a rotation, {@code o} acts first. */
        public Quat mul(Quat o) {
            return new Quat(
                    w * o.x + x * o.w + y * o.z - z * o.y,
                    w * o.y - x * o.z + y * o.w + z * o.x,
                    w * o.z + x * o.y - y * o.x + z * o.w,
                    w * o.w - x * o.x - y * o.y - z * o.z);
        }

        public Quat normalize() {
            double n = Math.sqrt(x * x + y * y + z * z + w * w);
            return new Quat(x / n, y / n, z / n, w / n);
        }

        public Quat inverse() {
            double n2 = x * x + y * y + z * z + w * w;
            return new Quat(-x / n2, -y / n2, -z / n2, w / n2);
        }
    }

    /** Angles in radians. */
    public record Euler(double x, double y, double z) {
        public static final Euler ZERO = new Euler(0.0, 0.0, 0.0);

        public Euler plus(Euler o) {
            return new Euler(x + o.x, y + o.y, z + o.z);
        }
    }

    /** Unit quaternion of a 3x3 rotation matrix given row by row. */
    public static Quat fromRotationMatrix(double r00, double r01, double r02,
                                          double r10, double r11, double r12,
                                          double r20, double r21, double r22) {
        // Works from the largest of w, x, y, z so the square root never nears zero.
        double trace = r00 + r11 + r22;
        if (trace > 0) {
            double s = 2.0 * Math.sqrt(1.0 + trace);
            return new Quat((r21 - r12) / s, (r02 - r20) / s, (r10 - r01) / s, 0.25 * s);
        }
        if (r00 > r11 && r00 > r22) {
            double s = 2.0 * Math.sqrt(1.0 + r00 - r11 - r22);
            return new Quat(0.25 * s, (r01 + r10) / s, (r02 + r20) / s, (r21 - r12) / s);
        }
        if (r11 > r22) {
            double s = 2.0 * Math.sqrt(1.0 + r11 - r00 - r22);
            return new Quat((r01 + r10) / s, 0.25 * s, (r12 + r21) / s, (r02 - r20) / s);
        }
        double s = 2.0 * Math.sqrt(1.0 + r22 - r00 - r11);
        return new Quat((r02 + r20) / s, (r12 + r21) / s, 0.25 * s, (r10 - r01) / s);
    }

    public static Quat fromAxisAngle(double ax, double ay, double az, double angleRadians) {
        double n = Math.sqrt(ax * ax + ay * ay + az * az);
        double s = Math.sin(angleRadians / 2.0) / n;
        return new Quat(ax * s, ay * s, az * s, Math.cos(angleRadians / 2.0));
    }

    /** The child's rotation in its parent's frame: parent⁻¹ · child. */
    public static Quat relative(Quat parent, Quat child) {
        return parent.inverse().mul(child);
    }

    // The frame flips conjugate by a half-turn h about one axis (h · q · h⁻¹): the component on
    // that axis and w stay, the other two change sign.

    public static Quat flipX180(Quat q) {
        return new Quat(q.x(), -q.y(), -q.z(), q.w());
    }

    public static Quat flipY180(Quat q) {
        return new Quat(-q.x(), q.y(), -q.z(), q.w());
    }

    public static Quat flipZ180(Quat q) {
        return new Quat(-q.x(), -q.y(), q.z(), q.w());
    }

    /**
     * Epic Fight rotation to GeckoLib bone angles. Epic Fight's frame is GeckoLib's mirrored in X,
     * and mirroring a rotation in X keeps its X component and negates Y and Z, the same as
     * {@link #flipX180}. GeckoLib builds a bone as Rz(z)·Ry(y)·Rx(x), so the angles are read off
     * that matrix.
     */
    public static Euler toGeckoEuler(Quat q) {
        Quat m = flipX180(q);
        double x = m.x(), y = m.y(), z = m.z(), w = m.w();
        double r00 = 1.0 - 2.0 * (y * y + z * z);
        double r01 = 2.0 * (x * y - z * w);
        double r10 = 2.0 * (x * y + z * w);
        double r11 = 1.0 - 2.0 * (x * x + z * z);
        double r20 = 2.0 * (x * z - y * w);
        double r21 = 2.0 * (y * z + x * w);
        double r22 = 1.0 - 2.0 * (x * x + y * y);
        double sinY = Math.max(-1.0, Math.min(1.0, -r20));
        if (Math.abs(sinY) > 1.0 - GIMBAL_EPSILON) {
            // At ±90° about Y only the difference of X and Z is defined; all of it goes to Z.
            return new Euler(0.0, Math.asin(sinY), Math.atan2(-r01, r11));
        }
        return new Euler(Math.atan2(r21, r22), Math.asin(sinY), Math.atan2(r10, r00));
    }
}
