// Stand-in for Epic Fight's PlayerPatch: a player's Epic Fight state, set by the host.
package yesman.epicfight.world.capabilities.entitypatch.player;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;

import yesman.epicfight.api.animation.types.EntityState;
import yesman.epicfight.api.client.animation.ClientAnimator;
import yesman.epicfight.api.model.Armature;
import yesman.epicfight.world.capabilities.entitypatch.EntityPatch;
import yesman.epicfight.world.capabilities.item.CapabilityItem;

public abstract class PlayerPatch<T extends Player> extends EntityPatch<T> {
    /** Whether the model turns to Epic Fight's yaw rather than the body's. */
    protected boolean useModelYRot;

    public boolean epicFightMode;
    public boolean inAir;
    public float yRot;
    public float yRotO;
    public Armature armature;
    public ClientAnimator animator;
    public final EntityState state = new EntityState();
    public final Map<InteractionHand, CapabilityItem> holding = new EnumMap<>(InteractionHand.class);

    public ClientAnimator getClientAnimator() {
        return animator;
    }

    /**
     * Epic Fight derives this from the player's mode; this stub returns the field the host set.
     */
    public boolean isEpicFightMode() {
        return epicFightMode;
    }

    public EntityState getEntityState() {
        return state;
    }

    /**
     * Epic Fight reads the capability of the item in that hand; this stub looks in holding and
     * gives EMPTY when the hand is absent.
     */
    public CapabilityItem getHoldingItemCapability(InteractionHand hand) {
        return holding.getOrDefault(hand, CapabilityItem.EMPTY);
    }

    public Armature getArmature() {
        return armature;
    }

    public float getYRot() {
        return yRot;
    }

    public float getYRotO() {
        return yRotO;
    }

    public boolean isInAir() {
        return inAir;
    }
}
