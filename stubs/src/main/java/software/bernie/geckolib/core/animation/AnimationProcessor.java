// Stand-in for GeckoLib's AnimationProcessor: a model's bones by name.
package software.bernie.geckolib.core.animation;

import java.util.HashMap;
import java.util.Map;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class AnimationProcessor<T extends GeoAnimatable> {
    private final Map<String, CoreGeoBone> bones = new HashMap<>();

    public void registerBone(CoreGeoBone bone) {
        bones.put(bone.getName(), bone);
    }

    /** Null for a bone the model lacks. */
    public CoreGeoBone getBone(String name) {
        return bones.get(name);
    }
}
