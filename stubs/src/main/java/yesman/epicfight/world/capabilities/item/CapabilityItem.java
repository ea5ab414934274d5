// Stand-in for Epic Fight's CapabilityItem: what Epic Fight knows of a held item; empty when nothing.
package yesman.epicfight.world.capabilities.item;

public class CapabilityItem {
    public static final CapabilityItem EMPTY = new CapabilityItem(true);

    private final boolean empty;

    public CapabilityItem(boolean empty) {
        this.empty = empty;
    }

    public boolean isEmpty() {
        return empty;
    }
}
