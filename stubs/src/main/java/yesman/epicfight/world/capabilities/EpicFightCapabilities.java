// Stand-in for Epic Fight's capability lookup: the patch the host attached to an entity.
package yesman.epicfight.world.capabilities;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.Entity;

import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;

public class EpicFightCapabilities {
    private static final Map<Entity, EntityPatch<?>> PATCHES = new HashMap<>();

    public static void attach(Entity entity, EntityPatch<?> patch) {
        PATCHES.put(entity, patch);
    }

    /** The entity's patch if it is of that type, else null. */
    @SuppressWarnings("rawtypes")
    public static <T extends EntityPatch> T getEntityPatch(Entity entity, Class<T> type) {
        EntityPatch<?> patch = PATCHES.get(entity);
        return type.isInstance(patch) ? type.cast(patch) : null;
    }
}
