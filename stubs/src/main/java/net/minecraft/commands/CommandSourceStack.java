// Stand-in for Minecraft's CommandSourceStack: who ran a command, here only where replies go.
package net.minecraft.commands;

import java.util.function.Consumer;

import net.minecraft.network.chat.Component;

public class CommandSourceStack {
    private final Consumer<Component> chat;

    public CommandSourceStack(Consumer<Component> chat) {
        this.chat = chat;
    }

    /** sendSystemMessage */
    public void m_243053_(Component message) {
        chat.accept(message);
    }
}
