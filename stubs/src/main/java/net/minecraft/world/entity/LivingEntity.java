// Stand-in for Minecraft's LivingEntity: the body yaw of this and the last tick.
package net.minecraft.world.entity;

import java.util.UUID;

public abstract class LivingEntity extends Entity {
    /** yBodyRotO */
    public float f_20884_;
    /** yBodyRot */
    public float f_20883_;

    protected LivingEntity(UUID uuid) {
        super(uuid);
    }
}
