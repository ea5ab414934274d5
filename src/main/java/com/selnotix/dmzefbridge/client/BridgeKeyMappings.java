/*
 * Declares one debug key mapping and registers it with the client during the key-mapping
 * registration event on the mod bus.
 */
package com.selnotix.dmzefbridge.client;

import com.selnotix.dmzefbridge.DMZEFBridge;
import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Debug keys, unbound by default. Rebindable in Options > Controls. */
@Mod.EventBusSubscriber(modid = DMZEFBridge.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class BridgeKeyMappings {
    /**
     * The two strings are translation keys for the control's label and its category in the
     * controls list. The mapping is one public static instance, so the registered object is the
     * same one other code reads.
     */
    public static final KeyMapping TOGGLE_OVERLAY = new KeyMapping(
            "key.dmzefbridge.toggle_overlay",
            InputConstants.Type.KEYSYM,
            InputConstants.f_84822_.m_84873_(),
            "key.categories.dmzefbridge");

    private BridgeKeyMappings() {
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(TOGGLE_OVERLAY);
    }
}
