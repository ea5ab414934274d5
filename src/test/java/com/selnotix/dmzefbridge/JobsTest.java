/*
 * Tests the mod end to end through one ExampleClient built once over a temporary game directory,
 * with everything it prints gathered in OUT. Before each test the configs are loaded again and a
 * logout is sent. run sends a command and collects its replies, and hud renders the overlay and
 * returns what was printed. The tests cover config loading and reloading, the set, offset, list,
 * status and dump commands, retargeting by pose owner, the overlay key and HUD, and the jar's
 * metadata and mixin list.
 */
package com.selnotix.dmzefbridge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selnotix.dmzefbridge.client.BridgeClientConfig;
import com.selnotix.dmzefbridge.client.Calibration;
import com.selnotix.dmzefbridge.client.DebugSnapshot;
import com.selnotix.dmzefbridge.client.PoseOwnership;
import com.selnotix.dmzefbridge.client.PoseRetargeter;
import com.selnotix.dmzefbridge.client.RotationMath;
import com.selnotix.dmzefbridge.example.ExampleClient;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSourceStack;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

import yesman.epicfight.api.model.Armature;

/** One test a job, through the mod as the stand-in loader starts it from the built jar. */
class JobsTest {
    /**
     * Static because the client that uses the directory is built once for the whole class.
     */
    @TempDir
    static Path gameDir;
    /**
     * The PrintStream over it flushes automatically, so output is readable right after each call.
     */
    static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    static ExampleClient client;
    final List<String> replies = new ArrayList<>();

    @BeforeAll
    static void start() throws Exception {
        client = new ExampleClient(gameDir, new PrintStream(OUT, true));
    }

    @BeforeEach
    void reset() {
        client.mod.loadConfigs();
        client.handle("logout");
    }

    int run(String line) {
        replies.clear();
        // Returns the command's result: 1 on success and 0 when refused, as the tests assert.
        return client.mod.runCommand(line, new CommandSourceStack(message -> replies.add(message.getString())));
    }

    String hud() {
        // Cleared first so only this render's output comes back; an empty string means nothing was
        // drawn.
        OUT.reset();
        client.handle("hud");
        return OUT.toString();
    }

    static CoreGeoBone bone(String name) {
        return client.model.getAnimationProcessor().getBone(name);
    }

    @Test
    void startLoadsTheClientConfigAndRefreshesOnlyForItsSpec() {
        // The mod's first registered config is the client spec.
        ModConfig config = client.mod.configs.get(0);
        assertSame(BridgeClientConfig.SPEC, config.getSpec());
        assertEquals(ModConfig.Type.CLIENT, config.getType());
        assertTrue(BridgeClientConfig.enabled());
        assertEquals(Calibration.DEFAULT, BridgeClientConfig.calibration());

        run("/dmzef set enabled false");
        BridgeClientConfig.SPEC.acceptConfig();
        // A Reloading event for another spec must leave the value at false; only the event
        // carrying the mod's own config brings back true.
        client.mod.modBus.post(new ModConfigEvent.Reloading(
                new ModConfig(ModConfig.Type.CLIENT, new ForgeConfigSpec.Builder().build())));
        assertFalse(BridgeClientConfig.enabled());
        client.mod.modBus.post(new ModConfigEvent.Reloading(config));
        assertTrue(BridgeClientConfig.enabled());
    }

    @Test
    void setTakesBooleansAndNumbersAndRefusesTheRest() {
        // Booleans are matched without regard to case, so TRUE is accepted.
        assertEquals(1, run("/dmzef set invertRotation TRUE"));
        assertEquals(1, run("/dmzef set translationScale 0.5"));
        assertTrue(BridgeClientConfig.describe().containsAll(List.of("invertRotation = true", "translationScale = 0.5")));

        assertEquals(0, run("/dmzef set invertRotation maybe"));
        assertEquals(List.of("value must be true/false or a number"), replies);
        assertEquals(0, run("/dmzef set nope true"));
        assertEquals(List.of("unknown key 'nope' (see /dmzef list)"), replies);
    }

    @Test
    void offsetStoresRadiansForKnownBonesWithinRange() {
        assertEquals(1, run("/dmzef offset head 90 0 -45"));
        RotationMath.Euler head = new RotationMath.Euler(Math.toRadians(90), 0.0, Math.toRadians(-45));
        assertEquals(head, BridgeClientConfig.calibration().boneOffsetsRad().get("head"));

        assertEquals(0, run("/dmzef offset tail 1 2 3"));
        assertEquals(List.of("unknown bone 'tail' (see /dmzef list)"), replies);
        // 181 degrees is refused, and the head keeps its earlier 90, 0, -45 offset.
        assertEquals(0, run("/dmzef offset head 181 0 0"));
        assertEquals(head, BridgeClientConfig.calibration().boneOffsetsRad().get("head"));
    }

    @Test
    void listStatusAndDumpReport() throws Exception {
        run("/dmzef list");
        assertEquals(List.of("keys: " + String.join(", ", BridgeClientConfig.settableKeys()),
                "bones: root, waist, body, head, right_arm, left_arm, right_leg, left_leg"), replies);

        // A frame with ef and armed runs first, so status has an EPIC_FIGHT snapshot to report.
        client.handle("frame ef armed");
        assertEquals(1, run("/dmzef status"));
        assertEquals(PoseRetargeter.lastLocalSnapshot.lines(), replies);
        assertTrue(replies.get(0).startsWith("owner: EPIC_FIGHT"));

        assertEquals(1, run("/dmzef dump"));
        // The reply is "wrote " followed by the file path, which must lie directly in the game
        // directory.
        Path dump = Path.of(replies.get(0).substring("wrote ".length()));
        assertEquals(gameDir.toAbsolutePath(), dump.getParent());
        String text = Files.readString(dump);
        assertTrue(text.contains("# snapshot" + System.lineSeparator() + "owner: EPIC_FIGHT"));
        assertTrue(text.contains("# config" + System.lineSeparator() + "enabled = true"));
    }

    @Test
    void retargetDrivesBonesOnlyWhileEpicFightOwnsThePose() {
        run("/dmzef set translationScale 2");
        run("/dmzef offset head 10 0 0");
        // Torso 30° and Head 75° about Y leave the head 45° off the torso. Mirroring makes these
        // -30° and -45°, and the offset adds 10° about X. pos 0.5 and 1 times scale 2 come out as
        // -16 and 32, a factor of 16 with X negated.
        client.handle("frame ef armed Torso=0,30,0 Head=0,75,0 pos=0.5,1,0");
        // Mirrored into GeckoLib's frame: turns about Y change sign; the head is 45° off the torso.
        assertEquals(Math.toRadians(-30), bone("waist").getRotY(), 1e-5);
        assertEquals(Math.toRadians(-45), bone("head").getRotY(), 1e-5);
        assertEquals(Math.toRadians(10), bone("head").getRotX(), 1e-5);
        assertEquals(-16.0, bone("root").getPosX(), 1e-4);
        assertEquals(32.0, bone("root").getPosY(), 1e-4);
        DebugSnapshot snapshot = PoseRetargeter.lastLocalSnapshot;
        assertEquals(PoseOwnership.Owner.EPIC_FIGHT, snapshot.owner());
        assertEquals(-45.0, snapshot.boneEulerDeg().get("head")[1], 1e-3);

        // yaw=30 turns the root -30° about Y and records a 30° yaw correction.
        client.handle("frame ef armed yaw=30");
        assertEquals(Math.toRadians(-30), bone("root").getRotY(), 1e-5);
        assertEquals(30.0, PoseRetargeter.lastLocalSnapshot.yawCorrectionDeg(), 1e-3);

        // Shooting ki gives the pose to DMZ, so the head stays at the rest pose that frame set.
        client.handle("frame ef armed ki Head=0,45,0");
        assertEquals(0.0f, bone("head").getRotY());
        snapshot = PoseRetargeter.lastLocalSnapshot;
        assertEquals(PoseOwnership.Owner.DMZ, snapshot.owner());

        run("/dmzef set enabled false");
        // While disabled, no bone is driven and the previous snapshot is not replaced.
        client.handle("frame ef armed Head=0,45,0");
        assertEquals(0.0f, bone("head").getRotY());
        assertSame(snapshot, PoseRetargeter.lastLocalSnapshot);
        run("/dmzef set enabled true");

        Armature armature = client.patch.armature;
        // After a frame without an armature, the retarget stays off even once the armature is
        // back; only the logout brings the head's -45° back.
        client.patch.armature = null;
        client.handle("frame ef armed");
        client.patch.armature = armature;
        client.handle("frame ef armed Head=0,45,0");
        assertEquals(0.0f, bone("head").getRotY());
        client.handle("logout");
        client.handle("frame ef armed Head=0,45,0");
        assertEquals(Math.toRadians(-45), bone("head").getRotY(), 1e-5);
    }

    @Test
    void overlayKeyTogglesOnTickEndAndHudDrawsWhileVisible() {
        client.handle("frame ef armed");
        client.mod.keyMappings.forEach(KeyMapping::press);
        // The key press alone shows nothing on START; the overlay appears only after END.
        client.mod.forgeBus.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        assertEquals("", hud());
        client.mod.forgeBus.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        String shown = hud();
        assertTrue(shown.startsWith("[DMZ x Epic Fight Bridge]" + System.lineSeparator() + "owner: EPIC_FIGHT"));

        // With f_92062_ set, the HUD draws nothing even though the overlay is on.
        Minecraft.m_91087_().f_91066_.f_92062_ = true;
        assertEquals("", hud());
        Minecraft.m_91087_().f_91066_.f_92062_ = false;

        // A second press hides the overlay, and debugOverlay true brings back the same text.
        client.handle("key");
        assertEquals("", hud());
        run("/dmzef set debugOverlay true");
        assertEquals(shown, hud());
        client.handle("logout");
        // After a logout, the HUD shows the no-data line instead of a snapshot.
        assertTrue(hud().contains("no player data yet"));
    }

    @Test
    void jarNamesTheModAndAMixinConfigOfMixins() throws Exception {
        Path jar = Path.of(DMZEFBridge.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        try (JarFile file = new JarFile(jar.toFile())) {
            String toml = new String(file.getInputStream(file.getEntry("META-INF/mods.toml")).readAllBytes());
            assertTrue(toml.contains("[[mods]]\nmodId = \"dmzefbridge\""));
            // The MixinConfigs manifest attribute names the JSON file inside the jar.
            String config = file.getManifest().getMainAttributes().getValue("MixinConfigs");
            String json = new String(file.getInputStream(file.getEntry(config)).readAllBytes());
            Matcher pkg = Pattern.compile("\"package\": \"([\\w.]+)\"").matcher(json);
            assertTrue(pkg.find());
            // Captures the contents of each "mixins" or "client" array up to its first closing
            // bracket.
            Matcher lists = Pattern.compile("\"(?:mixins|client)\": \\[([^]]*)]").matcher(json);
            int count = 0;
            while (lists.find()) {
                Matcher names = Pattern.compile("\"([\\w.]+)\"").matcher(lists.group(1));
                while (names.find()) {
                    // @Mixin is kept in the class file only, for the mixin system to read.
                    String entry = (pkg.group(1) + "." + names.group(1)).replace('.', '/') + ".class";
                    // ISO-8859-1 maps each byte to one char, so the annotation descriptor can be
                    // found with contains.
                    String bytes = new String(file.getInputStream(file.getEntry(entry)).readAllBytes(), StandardCharsets.ISO_8859_1);
                    assertTrue(bytes.contains("Lorg/spongepowered/asm/mixin/Mixin;"));
                    count++;
                }
            }
            // Five entries in all, across both arrays.
            assertEquals(5, count);
        }
    }
}
