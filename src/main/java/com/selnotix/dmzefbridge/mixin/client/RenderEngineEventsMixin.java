/*
 * Cancels Epic Fight's RenderEngine$Events.renderHand at its start while
 * suppressEpicFightFirstPerson is on, so none of that handler runs; with the setting off, the
 * handler runs unchanged.
 */
package com.selnotix.dmzefbridge.mixin.client;

import com.selnotix.dmzefbridge.client.BridgeClientConfig;

import net.minecraftforge.client.event.RenderHandEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Leaves the first-person hand event to DMZ's arms while suppressEpicFightFirstPerson is on. */
@Mixin(targets = "yesman.epicfight.client.events.engine.RenderEngine$Events", remap = false)
public abstract class RenderEngineEventsMixin {
    @Inject(method = "renderHand", at = @At("HEAD"), cancellable = true)
    private static void dmzef$keepDmzArms(RenderHandEvent event, CallbackInfo ci) {
        // The setting is read on every hand render, so a change applies on the next render without
        // a reload.
        if (BridgeClientConfig.suppressEpicFightFirstPerson()) {
            ci.cancel();
        }
    }
}
