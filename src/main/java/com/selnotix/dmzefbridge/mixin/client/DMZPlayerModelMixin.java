package com.selnotix.dmzefbridge.mixin.client;

import com.selnotix.dmzefbridge.client.PoseRetargeter;
import com.dragonminez.client.model.DMZPlayerModel;

import net.minecraft.client.player.AbstractClientPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.model.GeoModel;

/**
 * Hands the player's bones to the retarget after GeckoLib has applied DMZ's own animation, so
 * Epic Fight's pose is the one drawn whenever it owns the pose.
 */
@Mixin(value = DMZPlayerModel.class, remap = false)
public abstract class DMZPlayerModelMixin {
    // The full descriptor picks the override itself, not the bridge method the generic
    // override also has, so the retarget runs once a frame.
    @Inject(method = "setCustomAnimations(Lnet/minecraft/client/player/AbstractClientPlayer;JLsoftware/bernie/geckolib/core/animation/AnimationState;)V",
            at = @At("TAIL"))
    private void dmzef$retarget(AbstractClientPlayer animatable, long instanceId, AnimationState<?> animationState,
                                CallbackInfo ci) {
        PoseRetargeter.onModelCustomAnimations((GeoModel<?>) (Object) this, animatable, animationState.getPartialTick());
    }
}
