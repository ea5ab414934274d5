// Stand-in for Minecraft's Player: its game profile.
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.world.entity.LivingEntity;

public abstract class Player extends LivingEntity {
    private final GameProfile profile;

    protected Player(GameProfile profile) {
        // A profile without an id gives a null UUID here; Minecraft derives one from the name.
        super(profile.getId());
        this.profile = profile;
    }

    /** getGameProfile */
    public GameProfile m_36316_() {
        return profile;
    }
}
