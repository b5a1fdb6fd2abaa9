// Stand-in for Brigadier's CommandSyntaxException: a small working command library, enough to run the mod here.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
