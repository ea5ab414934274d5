// Stand-in for Brigadier's CommandDispatcher: holds the command tree and runs a line through it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null);

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Walks the tree a word at a time, a literal before an argument, and runs the command of the
     * node where the line ends.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandNode<S> node = root;
        Map<String, Object> arguments = new HashMap<>();
        // Splits the line into words on runs of spaces, one word per node; Brigadier's own parser
        // reads from a cursor, so one of its argument types may take more or less than one word.
        for (String word : input.trim().split(" +")) {
            CommandNode<S> next = node.getChild(word);
            CommandSyntaxException refused = null;
            for (CommandNode<S> child : node.getChildren()) {
                if (next != null || child.getType() == null) {
                    continue;
                }
                try {
                    arguments.put(child.getName(), child.getType().parse(word));
                    next = child;
                } catch (CommandSyntaxException e) {
                    refused = e;
                }
            }
            if (next == null) {
                throw refused != null ? refused
                        : new CommandSyntaxException("Unknown or incomplete command at '" + word + "'");
            }
            node = next;
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: '" + input.trim() + "'");
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
