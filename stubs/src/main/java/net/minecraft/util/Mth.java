// Stand-in for Minecraft's Mth: the two helpers the mod uses.
package net.minecraft.util;

public class Mth {
    /** lerp */
    public static float m_14189_(float delta, float start, float end) {
        return start + delta * (end - start);
    }

    /** wrapDegrees, into [-180, 180) */
    public static float m_14177_(float degrees) {
        float f = degrees % 360.0F;
        if (f >= 180.0F) {
            f -= 360.0F;
        }
        if (f < -180.0F) {
            f += 360.0F;
        }
        return f;
    }
}
