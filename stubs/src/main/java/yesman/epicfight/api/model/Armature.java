// Stand-in for Epic Fight's Armature: its joints, numbered in the order given, and a pose's
// transforms by joint id.
package yesman.epicfight.api.model;

import java.util.LinkedHashMap;
import java.util.Map;

import yesman.epicfight.api.animation.Joint;
import yesman.epicfight.api.animation.Pose;
import yesman.epicfight.api.utils.math.OpenMatrix4f;

public class Armature {
    private final Map<String, Joint> joints = new LinkedHashMap<>();

    public Armature(String... jointNames) {
        for (String name : jointNames) {
            joints.put(name, new Joint(name, joints.size()));
        }
    }

    public boolean hasJoint(String name) {
        return joints.containsKey(name);
    }

    public Joint searchJointByName(String name) {
        return joints.get(name);
    }

    /** Indexed by joint id; the identity for a joint the pose leaves out. */
    public OpenMatrix4f[] getPoseAsTransformMatrix(Pose pose, boolean applyOriginTransform) {
        OpenMatrix4f[] out = new OpenMatrix4f[joints.size()];
        for (Joint joint : joints.values()) {
            out[joint.getId()] = pose.joints.getOrDefault(joint.getName(), new OpenMatrix4f());
        }
        return out;
    }
}
