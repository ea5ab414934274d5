// Stand-in for DragonMineZ's IPlayerAnimatable, which its mixin adds to the client player.
package com.dragonminez.client.animation;

public interface IPlayerAnimatable {
    String dragonminez$getCurrentPlayingAnimation();

    boolean dragonminez$isFlying();

    boolean dragonminez$isShootingKi();
}
