package com.selnotix.dmzefbridge.client;

import com.selnotix.dmzefbridge.DMZEFBridge;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Live readout of the local player's pose ownership and every bone's Gecko output and its derivation
 * (raw local rotation → converted → final Euler).
 *
 * <p>Shown when toggled with {@link BridgeKeyMappings#TOGGLE_OVERLAY} or when enabled in the client config.
 */
@Mod.EventBusSubscriber(modid = DMZEFBridge.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DebugOverlay {
    /**
     * Session-only flag, OR-ed with the config setting in visible(), so switching it off cannot
     * hide the overlay while the config enables it.
     */
    private static boolean toggled = false;

    private DebugOverlay() {
    }

    public static void toggle() {
        toggled = !toggled;
    }

    static boolean visible() {
        return toggled || BridgeClientConfig.debugOverlay();
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase is handled, so the key is polled once per tick, not twice.
        if (event.phase != TickEvent.Phase.END) return;
        // Each true result flips the state once, so two in the same tick leave it unchanged.
        while (BridgeKeyMappings.TOGGLE_OVERLAY.m_90859_()) {
            toggle();
        }
    }

    @SubscribeEvent
    public static void onRenderGui(RenderGuiEvent.Post event) {
        if (!visible()) return;

        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91066_.f_92062_) return;

        GuiGraphics g = event.getGuiGraphics();
        List<String> lines = PoseRetargeter.lastLocalSnapshot.lines();
        // Rows are 10 pixels apart from the top-left corner at 4; the header takes y = 4, so the
        // first snapshot line lands at y = 14.
        int y = 4;
        g.m_280056_(mc.f_91062_, "[DMZ x Epic Fight Bridge]", 4, y, 0xFFD700, true);
        y += 10;
        for (String line : lines) {
            g.m_280056_(mc.f_91062_, line, 4, y, 0xFFFFFF, true);
            y += 10;
        }
    }

    /** Drops any per-player kill-switch when the local player leaves, so the next session starts clean. */
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        PoseRetargeter.clearDisabled();
        // Resetting to EMPTY makes the overlay show the no-data line instead of the previous
        // session's values.
        PoseRetargeter.lastLocalSnapshot = DebugSnapshot.EMPTY;
    }
}
