/*
 * Called once per model frame, onModelCustomAnimations guards apply with the config switch and a
 * per-player crash set. apply gathers Epic Fight and DMZ state, asks PoseOwnership.decide who owns
 * the pose, and, only when Epic Fight wins, turns each mapped joint's object-space matrix into a
 * parent-relative quaternion. It then calibrates that rotation, yaw-corrects the root and writes
 * Euler angles and optional translation onto the Gecko bones. Two static fields are shared:
 * DISABLED, which DebugOverlay empties on logout through clearDisabled, and lastLocalSnapshot,
 * which the overlay reads and resets to EMPTY.
 */
package com.selnotix.dmzefbridge.client;

import com.selnotix.dmzefbridge.DMZEFBridge;
import com.selnotix.dmzefbridge.mixin.client.PlayerPatchAccessor;
import com.dragonminez.client.animation.IPlayerAnimatable;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;
import software.bernie.geckolib.core.animation.AnimationProcessor;
import software.bernie.geckolib.model.GeoModel;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.client.animation.ClientAnimator;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.api.utils.math.OpenMatrix4f;
import yesman.epicfight.world.capabilities.EpicFightCapabilities;
import yesman.epicfight.world.capabilities.entitypatch.player.PlayerPatch;

/**
 * Drives a player's DMZ GeckoLib body bones from Epic Fight's current pose each frame,
 * writing rotation/position straight onto the bones when Epic Fight owns the pose.
 */
public final class PoseRetargeter {
    /**
     * Players whose retargeting threw an exception; they are skipped until the set is cleared.
     */
    private static final Set<UUID> DISABLED = ConcurrentHashMap.newKeySet();

    /**
     * Used only to fill the debug maps; the Euler components are radians, so a component of π/2
     * becomes 90.0.
     */
    private static double[] toDegrees(RotationMath.Euler e) {
        return new double[]{Math.toDegrees(e.x()), Math.toDegrees(e.y()), Math.toDegrees(e.z())};
    }

    /**
     * Latest result of {@link #apply} for the local player, read by {@link DebugOverlay}.
     */
    public static volatile DebugSnapshot lastLocalSnapshot = DebugSnapshot.EMPTY;

    private PoseRetargeter() {
    }

    /**
     * A null player or a disabled bridge returns before any state is read; partialTick is passed
     * through unchanged to the pose and yaw interpolation.
     */
    public static void onModelCustomAnimations(GeoModel<?> model, AbstractClientPlayer player, float partialTick) {
        if (!BridgeClientConfig.enabled() || player == null) return;

        UUID id = player.m_20148_();
        if (DISABLED.contains(id)) return;

        // Catching Throwable and adding the UUID means a failing player is logged once and then
        // skipped on every later frame instead of throwing again each frame.
        try {
            apply(model, player, partialTick);
        } catch (Throwable t) {
            DISABLED.add(id);
            String name = player.m_36316_().getName();
            DMZEFBridge.LOGGER.error("[DMZ x Epic Fight Bridge] pose retargeting failed for {}; disabled for this player until they rejoin", name, t);
        }
    }

    /**
     * Re-enables retargeting for every player the crash guard above disabled.
     */
    public static void clearDisabled() {
        DISABLED.clear();
    }

    /**
     * Reads every input first, then either returns early for DMZ ownership or overwrites bone
     * rotations for the mapped bones; both paths refresh the local snapshot.
     */
    private static void apply(GeoModel<?> model, AbstractClientPlayer player, float partialTick) {
        PlayerPatch<?> patch = EpicFightCapabilities.getEntityPatch(player, PlayerPatch.class);
        ClientAnimator animator = patch == null ? null : patch.getClientAnimator();
        // hasPatch depends on the animator, so a missing patch or a missing animator both make
        // every Epic Fight flag false, and decide then returns DMZ before animator or patch is
        // dereferenced below.
        boolean hasPatch = animator != null;

        boolean efMode = hasPatch && patch.isEpicFightMode();

        IPlayerAnimatable dmz = (IPlayerAnimatable) player;
        String anim = dmz.dragonminez$getCurrentPlayingAnimation();
        boolean flying = dmz.dragonminez$isFlying();
        boolean shootingKi = dmz.dragonminez$isShootingKi();

        // Boolean.TRUE.equals treats a null state value as not in action.
        boolean efInAction = hasPatch && Boolean.TRUE.equals(
                patch.getEntityState().getState(EntityState.INACTION));

        boolean armed = hasPatch && (!patch.getHoldingItemCapability(InteractionHand.MAIN_HAND).isEmpty()
                || !patch.getHoldingItemCapability(InteractionHand.OFF_HAND).isEmpty());

        PoseOwnership.Owner owner = PoseOwnership.decide(
                hasPatch,
                efMode,
                efInAction, armed,
                BridgeClientConfig.ownsWholeBattleMode(),
                shootingKi,
                anim,
                BridgeClientConfig.exclusivePrefixes()
        );

        // A debug snapshot is published only for the local player.
        boolean isLocal = player == Minecraft.m_91087_().f_91074_;
        // Under DMZ ownership no bone is touched and the snapshot carries empty maps, so the
        // overlay prints only the header lines.
        if (owner != PoseOwnership.Owner.EPIC_FIGHT) {
            if (isLocal) {
                lastLocalSnapshot = new DebugSnapshot(owner, anim, efMode, flying, shootingKi,
                        Map.of(), null, Map.of(), Map.of(), 0.0);
            }
            return;
        }

        Pose pose = animator.getPose(partialTick);
        Armature armature = patch.getArmature();

        // The array is indexed by joint id, which the loop looks up per entry by name.
        OpenMatrix4f[] deltas = armature.getPoseAsTransformMatrix(pose, true);

        Calibration cal = BridgeClientConfig.calibration();

        AnimationProcessor<?> processor = model.getAnimationProcessor();

        // EF joint name -> world rotation (object space) computed this frame.
        Map<String, RotationMath.Quat> worldRotByJoint = new HashMap<>();

        // Debug-only accumulators, allocated only for the local player.
        Map<String, double[]> debugEuler = isLocal ? new LinkedHashMap<>() : null;
        Map<String, double[]> debugRaw = isLocal ? new LinkedHashMap<>() : null;
        Map<String, double[]> debugConverted = isLocal ? new LinkedHashMap<>() : null;
        double debugYawDeg = 0.0;
        double[] debugRootPos = null;

        // Entries must list a parent before its children, because the parent's world rotation is
        // looked up from worldRotByJoint filled by earlier iterations.
        for (BoneMap.Entry entry : BoneMap.ENTRIES) {
            if (!armature.hasJoint(entry.efJoint())) continue;

            Joint joint = armature.searchJointByName(entry.efJoint());
            OpenMatrix4f m = deltas[joint.getId()];
            // Rotation part of the joint's object-space transform.
            RotationMath.Quat world = RotationMath.fromRotationMatrix(
                    m.m00, m.m10, m.m20,
                    m.m01, m.m11, m.m21,
                    m.m02, m.m12, m.m22);
            // Stored before the Gecko bone check, so a joint whose bone is absent from the model
            // still serves as parent for later entries.
            worldRotByJoint.put(entry.efJoint(), world);

            CoreGeoBone bone = processor.getBone(entry.dmzBone());
            if (bone == null) continue;

            // If the parent was never stored (missing joint or listed later), local falls back to
            // the world rotation, yet yaw correction below still skips it because efParentJoint is
            // non-null.
            RotationMath.Quat parentWorld = entry.efParentJoint() == null
                    ? null
                    : worldRotByJoint.get(entry.efParentJoint());

            // Bone-local rotation: relative to the EpicFight parent (or, for a root bone,
            // left as-is).
            RotationMath.Quat local = parentWorld == null ? world : RotationMath.relative(parentWorld, world);
            if (debugRaw != null) {
                debugRaw.put(entry.dmzBone(), toDegrees(RotationMath.toGeckoEuler(local)));
            }

            // Convert into the Gecko bone frame via the calibration.
            local = cal.transformRotation(local);
            if (debugConverted != null) {
                debugConverted.put(entry.dmzBone(), toDegrees(RotationMath.toGeckoEuler(local)));
            }

            // Whole-body yaw correction, applied only at the root.
            if (entry.efParentJoint() == null && cal.applyYawCorrection()) {
                RotationMath.Quat yaw = yawCorrection(player, patch, partialTick, cal);
                // For a rotation about Y the quaternion's y component is sin(θ/2), so 2·asin(y)
                // recovers θ; a 30 degree yaw gives y≈0.2588 and back 30.0. The clamp keeps
                // rounding just past ±1 from producing NaN, and the identity yields 0.
                debugYawDeg = Math.toDegrees(2.0 * Math.asin(Math.max(-1.0, Math.min(1.0, yaw.y()))));
                // Multiplying the yaw on the left applies it after the calibrated rotation,
                // turning the whole body about the vertical axis.
                local = yaw.mul(local).normalize();
            }

            // The per-bone offset is applied last, after yaw correction, and the resulting radians
            // go straight into the Gecko setters.
            RotationMath.Euler euler = cal.offset(entry.dmzBone(), RotationMath.toGeckoEuler(local));
            bone.setRotX((float) euler.x());
            bone.setRotY((float) euler.y());
            bone.setRotZ((float) euler.z());

            // A joint translation of 0.5 blocks on X becomes -8 pixels before calibration; if
            // several entries copy translation, the debug root position keeps the last one.
            if (entry.copyTranslation()) {
                // Negate X, *16 for blocks->pixels.
                double[] pos = cal.transformPosition(-m.m30 * 16.0, m.m31 * 16.0, m.m32 * 16.0);
                bone.setPosX((float) pos[0]);
                bone.setPosY((float) pos[1]);
                bone.setPosZ((float) pos[2]);
                debugRootPos = pos;
            }

            if (debugEuler != null) {
                debugEuler.put(entry.dmzBone(), new double[] {
                        Math.toDegrees(euler.x()), Math.toDegrees(euler.y()), Math.toDegrees(euler.z()) });
            }
        }

        // The snapshot is swapped in as a whole new object after the loop, so the overlay never
        // reads maps that are still being filled.
        if (isLocal) {
            lastLocalSnapshot = new DebugSnapshot(owner, anim, efMode, flying, shootingKi,
                    debugEuler, debugRootPos, debugRaw, debugConverted, debugYawDeg);
        }
    }

    /**
     * Yaw rotation (about Y) that takes Epic Fight's interpolated yaw onto the player's
     * interpolated body yaw; identity when the patch does not use the model Y rotation.
     */
    private static RotationMath.Quat yawCorrection(AbstractClientPlayer player, PlayerPatch<?> patch,
                                                   float partialTick, Calibration cal) {
        // Without model Y rotation no correction is applied and the reported yaw stays 0.
        if (!((PlayerPatchAccessor) patch).dmzef$useModelYRot()) {
            return RotationMath.Quat.IDENTITY;
        }

        // Both yaws are interpolated between previous and current values by partialTick, and the
        // correction is body yaw minus Epic Fight yaw, passed through Mth before use.
        float efYaw = Mth.m_14189_(partialTick, patch.getYRotO(), patch.getYRot());
        float bodyYaw = Mth.m_14189_(partialTick, player.f_20884_, player.f_20883_);
        double deltaDeg = Mth.m_14177_(bodyYaw - efYaw);
        // Negating the angle reverses the turn direction for calibrations that set flipYaw.
        if (cal.flipYaw()) {
            deltaDeg = -deltaDeg;
        }

        return RotationMath.fromAxisAngle(0.0, 1.0, 0.0, Math.toRadians(deltaDeg));
    }
}
