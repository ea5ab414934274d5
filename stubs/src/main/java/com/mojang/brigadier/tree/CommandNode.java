// Stand-in for Brigadier's CommandNode: a literal (no type) or an argument, its children and command.
package com.mojang.brigadier.tree;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    public CommandNode(String name, ArgumentType<?> type, Command<S> command) {
        this.name = name;
        this.type = type;
        this.command = command;
    }

    public void addChild(CommandNode<S> node) {
        // A child with the same name replaces the old one here; Brigadier merges the two, keeping
        // the children of both.
        children.put(node.name, node);
    }

    /** The literal child named {@code word}, or null. */
    public CommandNode<S> getChild(String word) {
        CommandNode<S> child = children.get(word);
        return child != null && child.type == null ? child : null;
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }

    public String getName() {
        return name;
    }

    public ArgumentType<?> getType() {
        return type;
    }

    public Command<S> getCommand() {
        return command;
    }
}
