package com.selnotix.dmzefbridge.mixin.client;

import com.selnotix.dmzefbridge.client.BridgeClientConfig;

import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import software.bernie.geckolib.event.GeoRenderEvent;

/**
 * Keeps Epic Fight's GeckoLib compat off players while suppressEpicFightGeckolibCompat is on: it
 * would cast DMZ's player renderer to LivingEntityRenderer and crash. Other GeckoLib entities stay
 * Epic Fight's.
 */
@Mixin(targets = "yesman.epicfight.compat.GeckolibCompat", remap = false)
public abstract class GeckolibCompatMixin {
    @Inject(method = "geoEntityRenderPreEvent", at = @At("HEAD"), cancellable = true)
    private static void dmzef$leavePlayers(GeoRenderEvent.Entity.Pre event, CallbackInfo ci) {
        if (BridgeClientConfig.suppressEpicFightGeckolibCompat() && event.getEntity() instanceof Player) {
            ci.cancel();
        }
    }
}
