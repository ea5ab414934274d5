/*
 * Builds the client settings spec, keeps a volatile cached copy of each value for fast reads, and
 * exposes setters for the /dmzef command. The spec is built once in the static initializer. The
 * loader's config event, or any setter, calls refresh, which reads each spec value back and
 * rebuilds the cached fields. In that step the rotation and translation knobs and the per-bone
 * offsets are packed into one Calibration. Getters only return cached fields, so before the first
 * refresh they return the field initializers, which match the spec defaults.
 */
package com.selnotix.dmzefbridge.client;

import com.selnotix.dmzefbridge.DMZEFBridge;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

/** Live knobs for tuning the retarget, with setters used by {@code /dmzef}. */
@Mod.EventBusSubscriber(modid = DMZEFBridge.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
public final class BridgeClientConfig {
    /**
     * These are the same eight bone names, in the same order, as the dmzBone values of
     * BoneMap.ENTRIES. The bone-offset sections and describe iterate this list, and /dmzef list
     * prints it.
     */
    public static final List<String> BONES = List.of(
            "root", "waist", "body", "head", "right_arm", "left_arm", "right_leg", "left_leg");

    /**
     * Assigned at the end of the static initializer. The entry point registers it, and onConfig
     * compares against it by identity to pick out this spec's events.
     */
    public static final ForgeConfigSpec SPEC;

    /**
     * Handles to the general-section values. setBoolean reaches them by their config key names,
     * such as epicFightOwnsWholeBattleMode, which are not the same as these field names.
     */
    private static final ForgeConfigSpec.BooleanValue ENABLED;
    private static final ForgeConfigSpec.BooleanValue SUPPRESS_EF_FIRST_PERSON;
    private static final ForgeConfigSpec.BooleanValue SUPPRESS_EF_GECKOLIB_COMPAT;
    private static final ForgeConfigSpec.BooleanValue OWNS_WHOLE_BATTLE_MODE;
    private static final ForgeConfigSpec.BooleanValue COMBOS_IN_AIR;
    private static final ForgeConfigSpec.BooleanValue DEBUG_OVERLAY;
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> EXCLUSIVE_PREFIXES;

    /**
     * Calibration knobs keyed by their config names. LinkedHashMap keeps definition order, so
     * settableKeys lists them as defined. refresh looks each one up by exact name, so renaming a
     * key here also means renaming its get call in refresh.
     */
    private static final Map<String, ForgeConfigSpec.BooleanValue> BOOLS = new LinkedHashMap<>();
    private static final Map<String, ForgeConfigSpec.DoubleValue> DOUBLES = new LinkedHashMap<>();
    /**
     * For each bone, three handles in x, y, z order, holding degrees. refresh converts them to
     * radians.
     */
    private static final Map<String, ForgeConfigSpec.DoubleValue[]> BONE_OFFSETS = new LinkedHashMap<>();

    /** Cached copies of the config values, updated by {@link #refresh()}. */
    private static volatile boolean enabled = true;
    /**
     * These initial values equal the spec defaults, so readers see default behaviour before the
     * first load. Each field is replaced whole by refresh, and volatile makes that write visible
     * to reads on other threads.
     */
    private static volatile boolean suppressEfFirstPerson = true;
    private static volatile boolean suppressEfGeckolibCompat = true;
    private static volatile boolean ownsWholeBattleMode = false;
    private static volatile boolean combosInAir = true;
    private static volatile boolean debugOverlay = false;
    private static volatile Calibration calibration = Calibration.DEFAULT;
    private static volatile List<String> exclusivePrefixes = PoseOwnership.DEFAULT_DMZ_PRIORITY_PREFIXES;

    static {
        // Each push opens a nested section and must be matched by a pop before build. Values
        // therefore land at paths such as general.enabled, calibration.flipYaw and
        // boneOffsets.head.x.
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();

        b.push("general");
        ENABLED = b.comment(
                        "Drive DMZ's model with Epic Fight's skeleton whenever Epic Fight owns the pose",
                        "(attacking, dodging, using a skill, or holding a weapon it knows). Turn off to keep",
                        "DMZ's own animations everywhere. The DMZ/Epic Fight unlock and the crash fixes stay",
                        "active either way.")
                .define("enabled", true);
        SUPPRESS_EF_FIRST_PERSON = b.comment("Hide Epic Fight's own first-person arms so only DMZ's are drawn.")
                .define("suppressEpicFightFirstPerson", true);
        SUPPRESS_EF_GECKOLIB_COMPAT = b.comment(
                        "Stop Epic Fight's GeckoLib compat from taking over DMZ's player renderer.",
                        "Epic Fight hands DMZ's GeoEntityRenderer to its own armature renderer, which casts it to",
                        "LivingEntityRenderer and crashes (most visibly on DMZ's race selection screen).",
                        "Turning this off restores the crash; it exists only for debugging.")
                .define("suppressEpicFightGeckolibCompat", true);
        OWNS_WHOLE_BATTLE_MODE = b.comment(
                        "Force Epic Fight to drive the model for all of battle mode, including unarmed movement.",
                        "Normally it takes over while attacking or while you hold a weapon it knows, so weapon",
                        "stances and add-on animations show while unarmed movement keeps DMZ's animations.",
                        "Turn this on only if you want Epic Fight movement even with empty hands.")
                .define("epicFightOwnsWholeBattleMode", false);
        COMBOS_IN_AIR = b.comment(
                        "Let Epic Fight's ground combo run while airborne. Epic Fight normally refuses to start",
                        "a combo in mid-air, so every click while flying is a single swing. Only the combo gate",
                        "is affected. In multiplayer this is decided by the server's copy of the setting.")
                .define("combosInAir", true);
        DEBUG_OVERLAY = b.comment("Always show the calibration overlay (the keybind toggles it too).")
                .define("debugOverlay", false);
        // An empty list is a valid value here. Each element must pass the instanceof String check.
        // The default list is the same prefix list the cached field starts with.
        EXCLUSIVE_PREFIXES = b.comment(
                        "DMZ animation prefixes that outrank an Epic Fight action (ki blasts, techniques,",
                        "transformations). Epic Fight only takes the pose while attacking or holding a weapon,",
                        "so unarmed movement and flight stay with DMZ without needing to be listed here.")
                .defineListAllowEmpty(List.of("dmzPriorityAnimationPrefixes"),
                        new ArrayList<String>(PoseOwnership.DEFAULT_DMZ_PRIORITY_PREFIXES),
                        o -> o instanceof String);
        b.pop();

        b.push("calibration");
        b.comment("Rotation knobs applied after the analytic Epic Fight -> GeckoLib conversion. Defaults are off.");
        BOOLS.put("frameFlipX", b.define("frameFlipX", false));
        BOOLS.put("frameFlipY", b.define("frameFlipY", false));
        BOOLS.put("frameFlipZ", b.define("frameFlipZ", false));
        BOOLS.put("invertRotation", b.comment("Use if every motion looks mirrored/reversed.").define("invertRotation", false));
        BOOLS.put("posFlipX", b.define("posFlipX", false));
        BOOLS.put("posFlipY", b.define("posFlipY", false));
        BOOLS.put("posFlipZ", b.define("posFlipZ", false));
        // This is the only numeric calibration knob, so DOUBLES holds exactly one key. Its valid
        // range in the spec is 0 to 4.
        DOUBLES.put("translationScale", b.comment("Scale for root translation; 0 disables root movement.")
                .defineInRange("translationScale", 1.0, 0.0, 4.0));
        BOOLS.put("applyYawCorrection", b.comment("Rotate the body to Epic Fight's model yaw (where hitboxes face).")
                .define("applyYawCorrection", true));
        BOOLS.put("flipYaw", b.define("flipYaw", false));
        b.pop();

        b.push("boneOffsets");
        b.comment("Additive Euler offsets in degrees per DMZ bone (x, y, z), applied after retargeting.");
        // One nested section is created per bone. Each holds x, y and z in degrees, limited to
        // -180 to 180, the same range the offset command's arguments accept.
        for (String bone : BONES) {
            b.push(bone);
            BONE_OFFSETS.put(bone, new ForgeConfigSpec.DoubleValue[]{
                    b.defineInRange("x", 0.0, -180.0, 180.0),
                    b.defineInRange("y", 0.0, -180.0, 180.0),
                    b.defineInRange("z", 0.0, -180.0, 180.0)});
            b.pop();
        }
        b.pop();
        SPEC = b.build();
    }

    private BridgeClientConfig() {
    }

    @SubscribeEvent
    public static void onConfig(ModConfigEvent event) {
        // Config events for any other spec are ignored, so only loads and reloads of this spec
        // rebuild the cache.
        if (event.getConfig().getSpec() == SPEC) {
            refresh();
            DMZEFBridge.LOGGER.info("[DMZ x Epic Fight Bridge] config (re)loaded");
        }
    }

    /**
     * If a read throws IllegalStateException partway through, fields assigned before it keep their
     * new values and the rest keep their old ones.
     */
    public static void refresh() {
        try {
            enabled = ENABLED.get();
            suppressEfFirstPerson = SUPPRESS_EF_FIRST_PERSON.get();
            suppressEfGeckolibCompat = SUPPRESS_EF_GECKOLIB_COMPAT.get();
            ownsWholeBattleMode = OWNS_WHOLE_BATTLE_MODE.get();
            combosInAir = COMBOS_IN_AIR.get();
            debugOverlay = DEBUG_OVERLAY.get();
            // Copied so that later changes to the spec's list do not alter the list that readers
            // already hold.
            exclusivePrefixes = List.copyOf(EXCLUSIVE_PREFIXES.get());

            Map<String, RotationMath.Euler> offsets = new HashMap<>();
            for (Map.Entry<String, ForgeConfigSpec.DoubleValue[]> e : BONE_OFFSETS.entrySet()) {
                ForgeConfigSpec.DoubleValue[] v = e.getValue();
                double x = v[0].get();
                double y = v[1].get();
                double z = v[2].get();
                // Offsets of exactly 0, 0, 0 are left out of the map, so only bones with a real
                // offset get an entry, and Calibration.offset returns the other bones' rotations
                // unchanged. Example: head = 90, 0, -45 degrees is stored as about 1.571, 0,
                // -0.785 radians.
                if (x == 0.0 && y == 0.0 && z == 0.0) continue;
                offsets.put(e.getKey(), new RotationMath.Euler(Math.toRadians(x), Math.toRadians(y), Math.toRadians(z)));
            }
            // The new Calibration is published with one volatile write, so a reader sees either
            // the whole old set of knobs or the whole new set, never a mix.
            calibration = new Calibration(
                    BOOLS.get("frameFlipX").get(),
                    BOOLS.get("frameFlipY").get(),
                    BOOLS.get("frameFlipZ").get(),
                    BOOLS.get("invertRotation").get(),
                    BOOLS.get("posFlipX").get(),
                    BOOLS.get("posFlipY").get(),
                    BOOLS.get("posFlipZ").get(),
                    DOUBLES.get("translationScale").get(),
                    BOOLS.get("applyYawCorrection").get(),
                    BOOLS.get("flipYaw").get(),
                    offsets);
        } catch (IllegalStateException ignored) {
            // Config values are not readable until the config has been loaded.
        }
    }

    public static boolean enabled() {
        return enabled;
    }

    public static boolean suppressEpicFightFirstPerson() {
        return suppressEfFirstPerson;
    }

    public static boolean suppressEpicFightGeckolibCompat() {
        return suppressEfGeckolibCompat;
    }

    public static boolean ownsWholeBattleMode() {
        return ownsWholeBattleMode;
    }

    /** @return true when Epic Fight's ground combo may start while this player is airborne */
    public static boolean combosInAir() {
        return combosInAir;
    }

    public static boolean debugOverlay() {
        return debugOverlay;
    }

    public static Calibration calibration() {
        return calibration;
    }

    public static List<String> exclusivePrefixes() {
        return exclusivePrefixes;
    }

    // --- /dmzef control surface ---

    public static List<String> settableKeys() {
        // Returns the six general keys followed by the calibration keys in definition order. Bone
        // offsets are left out because they go through setOffset. A fresh list is built on each
        // call.
        List<String> k = new ArrayList<>();
        k.add("enabled");
        k.add("suppressEpicFightFirstPerson");
        k.add("suppressEpicFightGeckolibCompat");
        k.add("epicFightOwnsWholeBattleMode");
        k.add("combosInAir");
        k.add("debugOverlay");
        k.addAll(BOOLS.keySet());
        k.addAll(DOUBLES.keySet());
        return k;
    }

    public static boolean setBoolean(String key, boolean value) {
        // Known general keys map to their own handles. Any other key falls through to the
        // calibration booleans, and a key that is not a boolean there either, such as
        // translationScale, yields null.
        ForgeConfigSpec.BooleanValue target = switch (key) {
            case "enabled" -> ENABLED;
            case "suppressEpicFightFirstPerson" -> SUPPRESS_EF_FIRST_PERSON;
            case "suppressEpicFightGeckolibCompat" -> SUPPRESS_EF_GECKOLIB_COMPAT;
            case "epicFightOwnsWholeBattleMode" -> OWNS_WHOLE_BATTLE_MODE;
            case "combosInAir" -> COMBOS_IN_AIR;
            case "debugOverlay" -> DEBUG_OVERLAY;
            default -> BOOLS.get(key);
        };
        // For an unknown key nothing is written. Otherwise refresh runs right after set, so the
        // cached field changes now instead of waiting for a config event.
        if (target == null) return false;
        target.set(value);
        refresh();
        return true;
    }

    public static boolean setDouble(String key, double value) {
        // Only keys in DOUBLES are accepted, so a boolean key such as frameFlipX returns false
        // here.
        ForgeConfigSpec.DoubleValue target = DOUBLES.get(key);
        if (target == null) return false;
        target.set(value);
        refresh();
        return true;
    }

    public static boolean setOffset(String bone, double xDeg, double yDeg, double zDeg) {
        // All three axes are set before a single refresh, so the new offset appears in one
        // Calibration. Setting 0, 0, 0 drops the bone from the cached offset map.
        ForgeConfigSpec.DoubleValue[] v = BONE_OFFSETS.get(bone);
        if (v == null) return false;
        v[0].set(xDeg);
        v[1].set(yDeg);
        v[2].set(zDeg);
        refresh();
        return true;
    }

    public static List<String> describe() {
        // Reports the cached values, not the spec values, so it shows what the retarget currently
        // uses.
        List<String> out = new ArrayList<>();
        out.add("enabled = " + enabled);
        out.add("suppressEpicFightFirstPerson = " + suppressEfFirstPerson);
        out.add("suppressEpicFightGeckolibCompat = " + suppressEfGeckolibCompat);
        out.add("epicFightOwnsWholeBattleMode = " + ownsWholeBattleMode);
        out.add("combosInAir = " + combosInAir);
        out.add("debugOverlay = " + debugOverlay);
        // Read once into c, so every calibration line comes from the same object even if refresh
        // swaps it meanwhile.
        Calibration c = calibration;
        out.add("frameFlipX = " + c.frameFlipX());
        out.add("frameFlipY = " + c.frameFlipY());
        out.add("frameFlipZ = " + c.frameFlipZ());
        out.add("invertRotation = " + c.invertRotation());
        out.add("posFlipX = " + c.posFlipX());
        out.add("posFlipY = " + c.posFlipY());
        out.add("posFlipZ = " + c.posFlipZ());
        out.add("translationScale = " + c.translationScale());
        out.add("applyYawCorrection = " + c.applyYawCorrection());
        out.add("flipYaw = " + c.flipYaw());
        for (String bone : BONES) {
            // Bones without an entry print as 0.0, 0.0, 0.0. Radians are converted back to
            // degrees, so 1.571 shows as 90.0.
            RotationMath.Euler e = c.boneOffsetsRad().getOrDefault(bone, RotationMath.Euler.ZERO);
            out.add(String.format("offset.%s = %.1f, %.1f, %.1f",
                    bone, Math.toDegrees(e.x()), Math.toDegrees(e.y()), Math.toDegrees(e.z())));
        }
        out.add("exclusiveAnimationPrefixes = " + exclusivePrefixes);
        return out;
    }
}
