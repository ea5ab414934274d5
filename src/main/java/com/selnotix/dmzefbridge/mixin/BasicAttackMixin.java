package com.selnotix.dmzefbridge.mixin;

import com.selnotix.dmzefbridge.client.BridgeClientConfig;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/**
 * Lets the ground combo start airborne while combosInAir is on. Only the air check inside
 * BasicAttack.isExecutableState is redirected, so other skills keep theirs. Listed as common:
 * the server runs it too.
 */
@Mixin(targets = "yesman.epicfight.skill.BasicAttack", remap = false)
public abstract class BasicAttackMixin {
    @Redirect(method = "isExecutableState",
            at = @At(value = "INVOKE",
                    target = "Lyesman/epicfight/world/capabilities/entitypatch/player/PlayerPatch;isInAir()Z"))
    private boolean dmzef$airCheck(PlayerPatch<?> patch) {
        return !BridgeClientConfig.combosInAir() && patch.isInAir();
    }
}
