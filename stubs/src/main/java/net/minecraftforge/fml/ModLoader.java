// Stand-in for Forge's mod loading on the client and its client command handler: finds a mod
// file's @Mod and @Mod.EventBusSubscriber classes, constructs the mod, registers its subscribers on
// a mod bus and a Forge bus, loads its configs and posts the register events; then runs chat lines.
package net.minecraftforge.fml;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.IOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

public final class ModLoader {
    public final EventBus modBus = new EventBus();
    public final EventBus forgeBus = new EventBus();
    public final List<ModConfig> configs = new ArrayList<>();
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    private ModLoader() {
    }

    /** Loads the mod in {@code modFile}, a folder of classes or a jar, as the client does. */
    public static ModLoader load(Path modFile) throws IOException, ReflectiveOperationException {
        ModLoader loader = new ModLoader();
        ClassLoader classLoader = new URLClassLoader(new URL[]{modFile.toUri().toURL()}, ModLoader.class.getClassLoader());
        List<Class<?>> mods = new ArrayList<>();
        try (FileSystem jar = Files.isDirectory(modFile) ? null : FileSystems.newFileSystem(modFile);
             Stream<Path> files = Files.walk(jar == null ? modFile : jar.getPath("/"))) {
            Path root = jar == null ? modFile : jar.getPath("/");
            for (Path file : (Iterable<Path>) files::iterator) {
                String name = root.relativize(file).toString();
                if (!name.endsWith(".class") || name.endsWith("-info.class")) {
                    continue;
                }
                name = name.substring(0, name.length() - ".class".length()).replace(file.getFileSystem().getSeparator(), ".");
                Class<?> type = Class.forName(name, false, classLoader);
                if (type.isAnnotationPresent(Mod.class)) {
                    mods.add(type);
                }
                Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
                if (subscriber != null && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) {
                    (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? loader.modBus : loader.forgeBus).register(type);
                }
            }
        }
        for (Class<?> mod : mods) {
            mod.getConstructor().newInstance();
        }
        loader.configs.addAll(ModLoadingContext.get().configs);
        ModLoadingContext.get().configs.clear();
        loader.loadConfigs();
        loader.modBus.post(new RegisterKeyMappingsEvent(loader.keyMappings));
        loader.forgeBus.post(new RegisterClientCommandsEvent(loader.dispatcher));
        return loader;
    }

    /** Loads every registered config, each value taking its default, and tells the mod bus. */
    public void loadConfigs() {
        for (ModConfig config : configs) {
            config.getSpec().acceptConfig();
            modBus.post(new ModConfigEvent.Loading(config));
        }
    }

    /** Runs a chat line as a client command; a refusal goes to the chat as its message. */
    public int runCommand(String line, CommandSourceStack source) {
        try {
            return dispatcher.execute(line.startsWith("/") ? line.substring(1) : line, source);
        } catch (CommandSyntaxException e) {
            source.m_243053_(Component.m_237113_(e.getMessage()));
            return 0;
        }
    }
}
