// Stand-in for Brigadier's LiteralArgumentBuilder: a small working command library, enough to run the mod here.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.context.CommandContext;
import java.util.Collection;
import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    public int match(String rest, Map<String, Object> args) {
        int end = rest.indexOf(' ');
        return (end < 0 ? rest : rest.substring(0, end)).equals(literal) ? literal.length() : 0;
    }

    @Override
    public void suggest(CommandContext<S> context, String input, int start, Collection<String> out) {
        // Case-sensitive here; Brigadier's literal nodes compare prefixes in lower case when
        // suggesting.
        if (literal.startsWith(input.substring(start))) {
            out.add(literal);
        }
    }
}
