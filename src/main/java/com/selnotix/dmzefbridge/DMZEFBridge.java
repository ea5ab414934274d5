/*
 * Mod entry point. On construction it registers the client config spec, so the loader can load
 * that file and fire the config event that fills BridgeClientConfig's cached values, and then logs
 * one info line.
 */
package com.selnotix.dmzefbridge;

import com.selnotix.dmzefbridge.client.BridgeClientConfig;
import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

import org.slf4j.Logger;

/**
 * Entry point. Registers the client config.
 */
@Mod(DMZEFBridge.MOD_ID)
public final class DMZEFBridge {
    public static final String MOD_ID = "dmzefbridge";
    public static final Logger LOGGER = LogUtils.getLogger();

    public DMZEFBridge() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, BridgeClientConfig.SPEC);
        LOGGER.info("[DMZ x Epic Fight Bridge] loaded");
    }
}
