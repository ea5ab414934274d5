// Stand-in for Epic Fight's ClientAnimator: hands out the pose the host set.
package yesman.epicfight.api.client.animation;

import yesman.epicfight.api.animation.Pose;

public class ClientAnimator {
    public Pose pose = new Pose();

    public Pose getPose(float partialTicks) {
        return pose;
    }
}
