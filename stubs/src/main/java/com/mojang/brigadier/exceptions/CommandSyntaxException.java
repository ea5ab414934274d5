// Stand-in for Brigadier's CommandSyntaxException: a refused command line, its message saying why.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
