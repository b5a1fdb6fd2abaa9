// Stand-in for Brigadier's StringArgumentType: a small working command library, enough to run the mod here.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class StringArgumentType implements ArgumentType<String> {
    private final boolean greedy;

    private StringArgumentType(boolean greedy) {
        this.greedy = greedy;
    }

    public static StringArgumentType word() {
        return new StringArgumentType(false);
    }

    public static StringArgumentType greedyString() {
        return new StringArgumentType(true);
    }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public int length(String remaining) {
        // Brigadier's word() allows only letters, digits and _-.+; this stub takes anything before
        // a space.
        int end = remaining.indexOf(' ');
        return greedy || end < 0 ? remaining.length() : end;
    }

    @Override
    public String parse(String text) {
        return text;
    }
}
