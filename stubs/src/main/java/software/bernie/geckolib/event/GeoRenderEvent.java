// Stand-in for GeckoLib's GeoRenderEvent: the event before a GeckoLib entity is drawn.
package software.bernie.geckolib.event;

import net.minecraftforge.eventbus.api.Event;

public interface GeoRenderEvent {
    abstract class Entity extends Event implements GeoRenderEvent {
        private final net.minecraft.world.entity.Entity entity;

        protected Entity(net.minecraft.world.entity.Entity entity) {
            this.entity = entity;
        }

        public net.minecraft.world.entity.Entity getEntity() {
            return entity;
        }

        /**
         * Unlike GeckoLib's, this Pre cannot be cancelled and holds only the entity.
         */
        public static class Pre extends Entity {
            public Pre(net.minecraft.world.entity.Entity entity) {
                super(entity);
            }
        }
    }
}
