/*
 * Runs the bridge mod outside the game and drives it from text lines. The constructor loads the
 * built mod with ModLoader and sets the new Minecraft's f_91074_ to a local Player. It also
 * attaches an Epic Fight Patch with an eight-joint armature and registers every BridgeClientConfig
 * bone on a DMZ player model. main feeds each trimmed stdin line to handle. handle sends slash
 * lines to the mod's commands and posts key, hud and logout events on the mod's buses. frame
 * resets the player and patch, builds a pose from its words, runs the model's custom animations
 * and then the retarget, and prints every bone.
 */
package com.selnotix.dmzefbridge.example;

import com.selnotix.dmzefbridge.DMZEFBridge;
import com.selnotix.dmzefbridge.client.BridgeClientConfig;
import com.selnotix.dmzefbridge.client.PoseRetargeter;
import com.selnotix.dmzefbridge.mixin.client.PlayerPatchAccessor;
import com.dragonminez.client.animation.IPlayerAnimatable;
import com.dragonminez.client.model.DMZPlayerModel;
import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Locale;
import java.util.UUID;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationState;

import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.client.animation.ClientAnimator;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

/**
 * The mod's start here: loads the built mod as Forge would, sets up a local player with DMZ's state
 * and an Epic Fight patch, and plays the game's part for each line read from standard input.
 */
public final class ExampleClient {
    /**
     * Printed for an unknown first word and for any IllegalArgumentException out of frame,
     * NumberFormatException from a bad number included.
     */
    static final String USAGE = "accepted: /<command> | key | hud | logout | frame [ef] [armed] [action] [ki] [fly]"
            + " [anim=NAME] [yaw=DEG] [JOINT=X,Y,Z (degrees about X, then Y, then Z)] [pos=X,Y,Z (blocks)]";
    /**
     * Passed both to the AnimationState and to the retarget, so the two see the same partial tick.
     */
    private static final float PARTIAL_TICK = 1.0F;

    public final ModLoader mod;
    public final Player player = new Player();
    public final Patch patch = new Patch();
    /**
     * Holds the bones registered in the constructor; frame resets, animates and reads them each
     * time.
     */
    public final DMZPlayerModel<Player> model = new DMZPlayerModel<>();
    private final PrintStream out;
    private final CommandSourceStack chat;

    public ExampleClient(Path gameDirectory, PrintStream out) throws Exception {
        this.out = out;
        // Command replies go to the same stream as everything else this client prints.
        this.chat = new CommandSourceStack(message -> out.println(message.getString()));
        // The dump command writes its file into this directory, as JobsTest checks, so the
        // directory must exist first.
        Files.createDirectories(gameDirectory);
        new Minecraft(gameDirectory.toFile()).f_91074_ = player;
        // Loads the jar or directory that holds DMZEFBridge's class as the mod.
        mod = ModLoader.load(Path.of(DMZEFBridge.class.getProtectionDomain().getCodeSource().getLocation().toURI()));
        // Only these joint names pass frame's default branch; any other key there is refused
        // through hasJoint.
        patch.armature = new Armature("Root", "Torso", "Chest", "Head", "Arm_R", "Arm_L", "Thigh_R", "Thigh_L");
        patch.animator = new ClientAnimator();
        // Attaches the patch so it can be reached through EpicFightCapabilities from the player.
        EpicFightCapabilities.attach(player, patch);
        // Every name frame later asks getBone for is registered here, so those lookups find a
        // bone.
        for (String bone : BridgeClientConfig.BONES) {
            model.getAnimationProcessor().registerBone(new GeoBone(bone));
        }
    }

    public static void main(String[] args) throws Exception {
        // args[0] is the game directory; without it a relative "run" directory is used.
        ExampleClient client = new ExampleClient(Path.of(args.length > 0 ? args[0] : "run"), System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        // Reads until end of input, when readLine returns null.
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            client.handle(line.trim());
        }
    }

    public void handle(String line) {
        // Splits on runs of spaces; an empty line gives a single empty word, which reaches the
        // default branch and prints USAGE.
        String[] words = line.split(" +");
        // The whole line, slash included, goes to the mod's command dispatcher.
        if (line.startsWith("/")) {
            mod.runCommand(line, chat);
            return;
        }
        switch (words[0]) {
            case "key" -> {
                // The mod registers one key, the overlay toggle.
                mod.keyMappings.forEach(KeyMapping::press);
                // Both tick phases are posted; JobsTest shows the overlay toggle takes effect only
                // on END.
                mod.forgeBus.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
                mod.forgeBus.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
            }
            case "hud" -> {
                // The graphics object collects what the HUD draws, and each collected entry is
                // printed as a line.
                GuiGraphics graphics = new GuiGraphics();
                mod.forgeBus.post(new RenderGuiEvent.Post(graphics));
                graphics.drawn.forEach(out::println);
            }
            case "logout" -> mod.forgeBus.post(new ClientPlayerNetworkEvent.LoggingOut());
            case "frame" -> {
                try {
                    // Drops the word "frame" itself; frame sees only the state words.
                    frame(Arrays.copyOfRange(words, 1, words.length));
                } catch (IllegalArgumentException e) {
                    out.println(USAGE);
                }
            }
            default -> out.println(USAGE);
        }
    }

    /** Sets this frame's state from the words, draws the player once and prints each bone. */
    private void frame(String[] words) {
        // A fresh pose each frame, so joints set on an earlier line don't carry over.
        Pose pose = new Pose();
        // Every flag is reset before the words are read, because the words can only turn things
        // on; "frame" alone means DMZ state off, no Epic Fight mode, empty hands, not in action.
        player.animation = null;
        player.flying = false;
        player.shootingKi = false;
        // Zeroes the two fields that yaw= sets.
        player.f_20883_ = player.f_20884_ = 0.0F;
        patch.epicFightMode = false;
        patch.holding.clear();
        patch.state.setState(EntityState.INACTION, false);
        patch.setUseModelYRot(false);
        for (String word : words) {
            // Limit 2 keeps everything after the first "=" as the value; a plain flag gives a
            // one-element array.
            String[] kv = word.split("=", 2);
            switch (kv[0]) {
                case "ef" -> patch.epicFightMode = true;
                case "armed" -> patch.holding.put(InteractionHand.MAIN_HAND, new CapabilityItem(false));
                case "action" -> patch.state.setState(EntityState.INACTION, true);
                case "ki" -> player.shootingKi = true;
                case "fly" -> player.flying = true;
                case "anim" -> player.animation = kv[1];
                case "yaw" -> {
                    patch.setUseModelYRot(true);
                    player.f_20883_ = player.f_20884_ = Float.parseFloat(kv[1]);
                }
                case "pos" -> {
                    float[] v = triple(kv);
                    // pos writes only the translation column of the Root matrix and rotate writes
                    // only its rotation part, so Root=... and pos=... combine in either order;
                    // JobsTest shows pos=0.5,1,0 with translationScale 2 arriving as root pos -16,
                    // 32.
                    OpenMatrix4f root = pose.joints.computeIfAbsent("Root", name -> new OpenMatrix4f());
                    root.m30 = v[0];
                    root.m31 = v[1];
                    root.m32 = v[2];
                }
                default -> {
                    // Also catches misspelled flags, which would otherwise be taken as joints.
                    if (!patch.armature.hasJoint(kv[0])) {
                        throw new IllegalArgumentException(word);
                    }
                    rotate(pose.joints.computeIfAbsent(kv[0], name -> new OpenMatrix4f()), triple(kv));
                }
            }
        }
        // The animator's pose is what the retarget reads for this frame.
        patch.animator.pose = pose;
        // GeckoLib first poses the bones with DMZ's own animation; here that is the rest pose.
        for (String name : BridgeClientConfig.BONES) {
            CoreGeoBone bone = model.getAnimationProcessor().getBone(name);
            bone.setRotX(0);
            bone.setRotY(0);
            bone.setRotZ(0);
            bone.setPosX(0);
            bone.setPosY(0);
            bone.setPosZ(0);
        }
        // Runs DMZ's own custom animations on the model with instance id 0, after which the
        // retarget runs as the mixin would run it.
        model.setCustomAnimations(player, 0L, new AnimationState<>(PARTIAL_TICK));
        // What the retarget mixin injects at the end of setCustomAnimations.
        PoseRetargeter.onModelCustomAnimations(model, player, PARTIAL_TICK);
        for (String name : BridgeClientConfig.BONES) {
            CoreGeoBone b = model.getAnimationProcessor().getBone(name);
            // Locale.ROOT keeps a dot as the decimal separator whatever the default locale is.
            out.printf(Locale.ROOT, "%-9s rot %7.1f %7.1f %7.1f deg   pos %6.1f %6.1f %6.1f%n", name,
                    Math.toDegrees(b.getRotX()), Math.toDegrees(b.getRotY()), Math.toDegrees(b.getRotZ()),
                    b.getPosX(), b.getPosY(), b.getPosZ());
        }
    }

    /**
     * Parses "X,Y,Z" from kv[1]. A missing value or a part count other than three throws with the
     * word rejoined, so "Head=0,45" throws "Head=0,45"; an unparsable part throws
     * NumberFormatException, which frame's caller also catches.
     */
    private static float[] triple(String[] kv) {
        String[] parts = kv.length == 2 ? kv[1].split(",") : new String[0];
        if (parts.length != 3) {
            throw new IllegalArgumentException(String.join("=", kv));
        }
        return new float[]{Float.parseFloat(parts[0]), Float.parseFloat(parts[1]), Float.parseFloat(parts[2])};
    }

    /** Writes Rz·Ry·Rx of the degrees into the matrix's rotation part, fields named column first. */
    private static void rotate(OpenMatrix4f m, float[] deg) {
        // Example: (0, 90, 0) gives cy 0 and sy 1, so m00 and m22 become 0, m02 becomes -1, and
        // m20 becomes cz*cx = 1.
        double x = Math.toRadians(deg[0]), y = Math.toRadians(deg[1]), z = Math.toRadians(deg[2]);
        double cx = Math.cos(x), sx = Math.sin(x), cy = Math.cos(y), sy = Math.sin(y), cz = Math.cos(z), sz = Math.sin(z);
        m.m00 = (float) (cz * cy);
        m.m10 = (float) (cz * sy * sx - sz * cx);
        m.m20 = (float) (cz * sy * cx + sz * sx);
        m.m01 = (float) (sz * cy);
        m.m11 = (float) (sz * sy * sx + cz * cx);
        m.m21 = (float) (sz * sy * cx - cz * sx);
        m.m02 = (float) -sy;
        m.m12 = (float) (cy * sx);
        m.m22 = (float) (cy * cx);
    }

    /** The local player, carrying DMZ's state as DMZ's own mixin makes it. */
    public static final class Player extends LocalPlayer implements GeoAnimatable, IPlayerAnimatable {
        /**
         * animation, flying and shootingKi are set per frame by frame and returned by the three
         * dragonminez$ methods below.
         */
        public String animation;
        public boolean flying;
        public boolean shootingKi;

        Player() {
            // Each client gets a player with a random UUID and the name "Player".
            super(new GameProfile(UUID.randomUUID(), "Player"));
        }

        @Override
        public String dragonminez$getCurrentPlayingAnimation() {
            return animation;
        }

        @Override
        public boolean dragonminez$isFlying() {
            return flying;
        }

        @Override
        public boolean dragonminez$isShootingKi() {
            return shootingKi;
        }
    }

    /** Epic Fight's patch with the accessor that the mixin system adds to it in the game. */
    public static final class Patch extends PlayerPatch<Player> implements PlayerPatchAccessor {
        @Override
        public boolean dmzef$useModelYRot() {
            // Reads the patch's protected useModelYRot field, which the retarget reads through
            // PlayerPatchAccessor.
            return useModelYRot;
        }

        /**
         * Lets frame turn the flag on for yaw= and off for every other frame.
         */
        public void setUseModelYRot(boolean on) {
            useModelYRot = on;
        }
    }
}
