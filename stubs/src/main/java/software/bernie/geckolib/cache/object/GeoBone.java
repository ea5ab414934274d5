// Stand-in for GeckoLib's GeoBone, the bone that models hold.
package software.bernie.geckolib.cache.object;

import software.bernie.geckolib.core.animatable.model.CoreGeoBone;

public class GeoBone implements CoreGeoBone {
    private final String name;
    private float rotX, rotY, rotZ, posX, posY, posZ;

    public GeoBone(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public float getRotX() {
        return rotX;
    }

    @Override
    public float getRotY() {
        return rotY;
    }

    @Override
    public float getRotZ() {
        return rotZ;
    }

    @Override
    public float getPosX() {
        return posX;
    }

    @Override
    public float getPosY() {
        return posY;
    }

    @Override
    public float getPosZ() {
        return posZ;
    }

    /**
     * GeckoLib's GeoBone also marks the rotation as changed here; this stub only stores the value.
     */
    @Override
    public void setRotX(float value) {
        rotX = value;
    }

    @Override
    public void setRotY(float value) {
        rotY = value;
    }

    @Override
    public void setRotZ(float value) {
        rotZ = value;
    }

    /**
     * GeckoLib's setter also marks the position as changed; this one only stores it.
     */
    @Override
    public void setPosX(float value) {
        posX = value;
    }

    @Override
    public void setPosY(float value) {
        posY = value;
    }

    @Override
    public void setPosZ(float value) {
        posZ = value;
    }
}
