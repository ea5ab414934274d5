package com.selnotix.dmzefbridge.client;

import java.util.List;

/**
 * Stateless decision of who sets a player's body pose each frame, given one snapshot
 * of both Epic Fight's and DMZ's state.
 */
public final class PoseOwnership {
    private PoseOwnership() {
    }

    public enum Owner {
        /** Epic Fight's pose is retargeted onto the DMZ model's bones. */
        EPIC_FIGHT,
        /** DMZ's own GeckoLib animation drives the body pose. */
        DMZ
    }

    /**
     * Prefix matches, so a full-looking name such as "base.flex" also claims any longer animation
     * name starting with it.
     */
    public static final List<String> DEFAULT_DMZ_PRIORITY_PREFIXES = List.of(
            "ki.",
            "skp.",
            "transf.",
            "base.ki_charge",
            "base.transformation",
            "base.absorb",
            "base.ozaru_tr",
            "base.fusion_",
            "base.meditation",
            "base.faint_",
            "base.flex"
    );

    /** DMZ melee animation prefixes; while one plays in Epic Fight mode, Epic Fight owns the pose. */
    public static final List<String> DMZ_MELEE_PREFIXES = List.of(
            "combat.",
            "base.attack",
            "base.jab_",
            "base.combo_"
    );

    /**
     * Decides the owner for one frame purely from the given values.
     *
     * <p>DMZ wins without an Epic Fight patch, outside Epic Fight mode, while shooting Ki or while an
     * exclusive DMZ animation plays. Otherwise Epic Fight wins when it owns the whole battle mode, is
     * in action or a DMZ melee animation plays; failing that, only when an item is held.
     */
    public static Owner decide(
            boolean hasEpicFightPatch,
            boolean epicFightMode,
            boolean epicFightInAction,
            boolean holdingEpicFightWeapon,
            boolean ownsWholeBattleMode,
            boolean dmzShootingKi,
            String dmzCurrentAnimation,
            List<String> dmzPriorityPrefixes
    ) {
        // Checked first: without a patch or outside Epic Fight mode no other input can hand the
        // pose to Epic Fight.
        if (!hasEpicFightPatch || !epicFightMode) return Owner.DMZ;
        // Ki shooting and priority animations win even over ownsWholeBattleMode and an in-action
        // state.
        if (dmzShootingKi || isExclusiveAnimation(dmzCurrentAnimation, dmzPriorityPrefixes)) return Owner.DMZ;

        // Only when none of the broader Epic Fight claims apply does holding an item decide.
        if (!ownsWholeBattleMode && !epicFightInAction
                && !isExclusiveAnimation(dmzCurrentAnimation, DMZ_MELEE_PREFIXES)) {
            return holdingEpicFightWeapon ? Owner.EPIC_FIGHT : Owner.DMZ;
        }

        return Owner.EPIC_FIGHT;
    }

    /** True if the animation starts with any non-empty prefix in the list. */
    public static boolean isExclusiveAnimation(String animation, List<String> prefixes) {
        // A null animation or prefix list never matches.
        if (animation == null || prefixes == null) return false;
        for (String prefix : prefixes) {
            // Empty prefixes are skipped because every string starts with the empty string, which
            // would make every animation match.
            if (!prefix.isEmpty() && animation.startsWith(prefix)) return true;
        }
        return false;
    }
}
