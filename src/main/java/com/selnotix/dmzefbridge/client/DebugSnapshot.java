package com.selnotix.dmzefbridge.client;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Snapshot of what the pose retargeter decided for the local player on its most recent
 * pass, shown by {@link DebugOverlay}.
 *
 * <p>When {@code owner == EPIC_FIGHT}, {@link #rawEulerDeg}/{@link #convertedEulerDeg}/{@link #boneEulerDeg}
 * expose the stages each bone goes through: raw local rotation → after
 * {@code Calibration.transformRotation} → final value after yaw correction and offset.
 */
public record DebugSnapshot(
        PoseOwnership.Owner owner,
        String dmzAnimation,
        boolean epicFightMode,
        boolean flying,
        boolean shootingKi,
        Map<String, double[]> boneEulerDeg,
        double[] rootPos,
        Map<String, double[]> rawEulerDeg,
        Map<String, double[]> convertedEulerDeg,
        double yawCorrectionDeg) {
    /**
     * A null owner is what makes lines() print only the placeholder row.
     */
    public static final DebugSnapshot EMPTY = new DebugSnapshot(
            null, null, false, false, false, Map.of(), null, Map.of(), Map.of(), 0.0);

    /**
     * Bone rows follow boneEulerDeg's iteration order, so a LinkedHashMap keeps them in the order
     * the retargeter wrote them.
     */
    public List<String> lines() {
        List<String> out = new ArrayList<>();
        if (owner == null) {
            out.add("DMZ x Epic Fight Bridge: no player data yet");
            return out;
        }
        out.add(String.format(Locale.ROOT, "owner: %s  (EF mode: %s, flying: %s, ki: %s)",
                owner, epicFightMode, flying, shootingKi));
        out.add("dmz anim: " + dmzAnimation);
        out.add(String.format(Locale.ROOT, "yaw correction: %.1f deg", yawCorrectionDeg));
        // rootPos is null when DMZ owns the pose or no bone copied translation this pass.
        if (rootPos != null) {
            out.add(String.format(Locale.ROOT, "root pos: %.1f, %.1f, %.1f",
                    rootPos[0], rootPos[1], rootPos[2]));
        }
        // Rows are driven by the final-value map; a bone absent from the raw or converted map
        // prints as (n/a).
        for (Map.Entry<String, double[]> e : boneEulerDeg.entrySet()) {
            String bone = e.getKey();
            out.add(String.format(Locale.ROOT, "%-10s final %s   raw %s   conv %s",
                    bone, fmt(e.getValue()), fmt(rawEulerDeg.get(bone)), fmt(convertedEulerDeg.get(bone))));
        }
        return out;
    }

    /**
     * Reads three elements. Width 7 keeps columns aligned, e.g. -123.4 fills it exactly;
     * Locale.ROOT keeps the decimal point a dot in every locale.
     */
    private static String fmt(double[] v) {
        if (v == null) {
            return "(n/a)";
        }
        return String.format(Locale.ROOT, "[%7.1f %7.1f %7.1f]", v[0], v[1], v[2]);
    }
}
