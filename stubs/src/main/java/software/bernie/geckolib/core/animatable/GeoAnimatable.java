// Stand-in for GeckoLib's GeoAnimatable: marks what GeckoLib animates.
package software.bernie.geckolib.core.animatable;

public interface GeoAnimatable {
}
