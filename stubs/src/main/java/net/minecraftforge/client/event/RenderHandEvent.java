// Stand-in for Forge's RenderHandEvent, the first-person hand event (a mixin's parameter type).
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class RenderHandEvent extends Event {
}
