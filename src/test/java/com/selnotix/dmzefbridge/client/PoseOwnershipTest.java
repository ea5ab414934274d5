/*
 * Checks PoseOwnership.decide case by case and checks isExclusiveAnimation's prefix matching.
 * decide is called through a helper that always passes the default DMZ priority prefixes.
 */
package com.selnotix.dmzefbridge.client;

import static com.selnotix.dmzefbridge.client.PoseOwnership.Owner.DMZ;
import static com.selnotix.dmzefbridge.client.PoseOwnership.Owner.EPIC_FIGHT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

class PoseOwnershipTest {
    /**
     * Arguments go in decide's order; anim is the DMZ animation name, or null for none.
     */
    static PoseOwnership.Owner decide(boolean patch, boolean mode, boolean action, boolean armed, boolean whole,
                                      boolean ki, String anim) {
        return PoseOwnership.decide(patch, mode, action, armed, whole, ki, anim,
                PoseOwnership.DEFAULT_DMZ_PRIORITY_PREFIXES);
    }

    @Test
    void dmzWinsWithoutEpicFightModeKiOrAPriorityAnimation() {
        // Each case removes one condition Epic Fight needs: the patch, Epic Fight mode, not
        // shooting ki, or an animation outside the default DMZ prefixes.
        assertEquals(DMZ, decide(false, true, true, true, true, false, null));
        assertEquals(DMZ, decide(true, false, true, true, true, false, null));
        assertEquals(DMZ, decide(true, true, true, true, true, true, null));
        assertEquals(DMZ, decide(true, true, true, true, true, false, "transf.ssj"));
    }

    @Test
    void epicFightWinsInBattleModeActionOrMeleeElseWhenArmed() {
        // With patch and mode on, one of these is enough for Epic Fight: the whole flag, action, a
        // combat animation, or being armed during base.idle; base.idle with none of them stays
        // DMZ's.
        assertEquals(EPIC_FIGHT, decide(true, true, false, false, true, false, null));
        assertEquals(EPIC_FIGHT, decide(true, true, true, false, false, false, null));
        assertEquals(EPIC_FIGHT, decide(true, true, false, false, false, false, "combat.punch"));
        assertEquals(EPIC_FIGHT, decide(true, true, false, true, false, false, "base.idle"));
        assertEquals(DMZ, decide(true, true, false, false, false, false, "base.idle"));
    }

    @Test
    void isExclusiveAnimationMatchesNonEmptyPrefixes() {
        // An empty prefix matches nothing, while "base.flex" matches "base.flex_2"; a null name or
        // a null list matches nothing.
        assertTrue(PoseOwnership.isExclusiveAnimation("base.flex_2", List.of("", "base.flex")));
        assertFalse(PoseOwnership.isExclusiveAnimation("base.idle", List.of("")));
        assertFalse(PoseOwnership.isExclusiveAnimation(null, List.of("ki.")));
        assertFalse(PoseOwnership.isExclusiveAnimation("ki.blast", null));
    }
}
