package com.selnotix.dmzefbridge.mixin.client;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/** Reads Epic Fight's protected flag telling whether the patch turns the model to its own yaw. */
@Mixin(PlayerPatch.class)
public interface PlayerPatchAccessor {
    @Accessor(value = "useModelYRot", remap = false)
    boolean dmzef$useModelYRot();
}
