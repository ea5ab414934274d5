// Stand-in for Epic Fight's Pose: each joint's object-space transform for one frame, by joint name.
package yesman.epicfight.api.animation;

import java.util.HashMap;
import java.util.Map;

import yesman.epicfight.api.utils.math.OpenMatrix4f;

public class Pose {
    public final Map<String, OpenMatrix4f> joints = new HashMap<>();
}
