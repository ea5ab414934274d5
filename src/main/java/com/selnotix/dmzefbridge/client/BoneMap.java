package com.selnotix.dmzefbridge.client;

import java.util.List;

/**
 * The fixed retarget map between Epic Fight's standard biped armature and
 * DMZ's GeckoLib model.
 */
public final class BoneMap {
    /**
     * One retarget route.
     * @param dmzBone        the bone driven
     * @param efJoint        the Epic Fight armature joint feeding it
     * @param efParentJoint  the Epic Fight joint of its parent in the chain;
     *                       {@code null} for the root
     * @param copyTranslation copy the joint's local position offset too (root only)
     */
    public record Entry(String dmzBone, String efJoint, String efParentJoint, boolean copyTranslation) {
    }

    /** Parents precede children. */
    public static final List<Entry> ENTRIES = List.of(
            new Entry("root", "Root", null, true),
            new Entry("waist", "Torso", "Root", false),
            new Entry("body", "Chest", "Torso", false),
            new Entry("head", "Head", "Torso", false),
            new Entry("right_arm", "Arm_R", "Torso", false),
            new Entry("left_arm", "Arm_L", "Torso", false),
            new Entry("right_leg", "Thigh_R", "Root", false),
            new Entry("left_leg", "Thigh_L", "Root", false));

    /**
     * Not instantiable. The dmzBone names in ENTRIES equal BridgeClientConfig.BONES, in the same
     * order, because Calibration.offset looks offsets up by dmzBone; a bone added here needs
     * adding there to get an offset knob.
     */
    private BoneMap() {
    }
}
