/*
 * Registers the client-side /dmzef command tree and its handlers. The subcommands are status,
 * dump, list, set key value and offset bone x y z. status and dump read the retargeter's last
 * snapshot, while set and offset go through the BridgeClientConfig setters, which refresh the
 * cached config at once. Each handler replies to the command source and returns 1 on success or 0
 * on failure.
 */
package com.selnotix.dmzefbridge.client;

import com.selnotix.dmzefbridge.DMZEFBridge;
import com.mojang.brigadier.arguments.DoubleArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * {@code /dmzef} — inspect the bridge and tune the retarget live. Every edit
 * updates the config and refreshes immediately.
 *
 * <p>{@code /dmzef status} prints the lines of
 * {@link PoseRetargeter#lastLocalSnapshot}.
 */
@Mod.EventBusSubscriber(modid = DMZEFBridge.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class BridgeCommands {
    private BridgeCommands() {
    }

    @SubscribeEvent
    public static void onRegisterClientCommands(RegisterClientCommandsEvent event) {
        // Registered through the client commands event, so the tree exists only on the client. set
        // takes two single-word string arguments. offset takes a bone word and three doubles
        // bounded to -180..180, which matches the config range, so angles outside it are rejected
        // while parsing.
        event.getDispatcher().register(Commands.m_82127_("dmzef")
                .then(Commands.m_82127_("status").executes(BridgeCommands::status))
                .then(Commands.m_82127_("dump").executes(BridgeCommands::dump))
                .then(Commands.m_82127_("list").executes(BridgeCommands::list))
                .then(Commands.m_82127_("set")
                        .then(Commands.m_82129_("key", StringArgumentType.word())
                                .then(Commands.m_82129_("value", StringArgumentType.word())
                                        .executes(BridgeCommands::set))))
                .then(Commands.m_82127_("offset")
                        .then(Commands.m_82129_("bone", StringArgumentType.word())
                                .then(Commands.m_82129_("x", DoubleArgumentType.doubleArg(-180, 180))
                                        .then(Commands.m_82129_("y", DoubleArgumentType.doubleArg(-180, 180))
                                                .then(Commands.m_82129_("z", DoubleArgumentType.doubleArg(-180, 180))
                                                        .executes(BridgeCommands::offset)))))));
    }

    private static void reply(CommandContext<CommandSourceStack> ctx, String text) {
        ctx.getSource().m_243053_(Component.m_237113_(text));
    }

    private static int status(CommandContext<CommandSourceStack> ctx) {
        // Each snapshot line is sent as its own reply.
        for (String line : PoseRetargeter.lastLocalSnapshot.lines()) {
            reply(ctx, line);
        }
        return 1;
    }

    private static int list(CommandContext<CommandSourceStack> ctx) {
        reply(ctx, "keys: " + String.join(", ", BridgeClientConfig.settableKeys()));
        reply(ctx, "bones: " + String.join(", ", BridgeClientConfig.BONES));
        return 1;
    }

    private static int set(CommandContext<CommandSourceStack> ctx) {
        String key = StringArgumentType.getString(ctx, "key");
        String raw = StringArgumentType.getString(ctx, "value");
        boolean ok;
        // The words true or false, in any case, go to setBoolean, and anything else must parse as
        // a number and goes to setDouble. Example: set translationScale 0.5 succeeds. set
        // frameFlipX 1 parses to 1.0, reaches setDouble, finds no numeric key named frameFlipX,
        // and replies unknown key.
        if ("true".equalsIgnoreCase(raw) || "false".equalsIgnoreCase(raw)) {
            ok = BridgeClientConfig.setBoolean(key, Boolean.parseBoolean(raw));
        } else {
            try {
                ok = BridgeClientConfig.setDouble(key, Double.parseDouble(raw));
            } catch (NumberFormatException e) {
                reply(ctx, "value must be true/false or a number");
                return 0;
            }
        }
        // The reply echoes the raw text as typed, such as TRUE, not the value read back from the
        // config.
        reply(ctx, ok ? key + " = " + raw : "unknown key '" + key + "' (see /dmzef list)");
        return ok ? 1 : 0;
    }

    private static int offset(CommandContext<CommandSourceStack> ctx) {
        String bone = StringArgumentType.getString(ctx, "bone");
        double x = DoubleArgumentType.getDouble(ctx, "x");
        double y = DoubleArgumentType.getDouble(ctx, "y");
        double z = DoubleArgumentType.getDouble(ctx, "z");
        boolean ok = BridgeClientConfig.setOffset(bone, x, y, z);
        // Angles are echoed with one decimal, so 12.345 shows as 12.3, while the stored value
        // keeps full precision.
        reply(ctx, ok
                ? String.format("offset.%s = %.1f, %.1f, %.1f", bone, x, y, z)
                : "unknown bone '" + bone + "' (see /dmzef list)");
        return ok ? 1 : 0;
    }

    /** Writes pose snapshot + all knobs to a timestamped file under the game directory. */
    private static int dump(CommandContext<CommandSourceStack> ctx) {
        List<String> out = new ArrayList<>();
        out.add("# DMZ x Epic Fight Bridge dump " + LocalDateTime.now());
        out.add("# snapshot");
        out.addAll(PoseRetargeter.lastLocalSnapshot.lines());
        out.add("");
        out.add("# config");
        out.addAll(BridgeClientConfig.describe());
        // The stamp has one-second resolution and uses dots rather than colons so it is valid in a
        // file name. Two dumps in the same second resolve to the same path.
        String stamp = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH.mm.ss"));
        Path file = Minecraft.m_91087_().f_91069_.toPath().resolve("dmzefbridge-dump-" + stamp + ".txt");
        try {
            // Files.write creates or truncates the file and writes the lines as UTF-8. An
            // IOException is reported and returns 0.
            Files.write(file, out);
        } catch (IOException e) {
            reply(ctx, "failed to write dump: " + e.getMessage());
            return 0;
        }
        reply(ctx, "wrote " + file.toAbsolutePath());
        return 1;
    }
}
