// Stand-in for Brigadier's RequiredArgumentBuilder: a small working command library, enough to run the mod here.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.*;
import java.util.Collection;
import java.util.Map;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;
    private SuggestionProvider<S> provider;

    protected RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    public RequiredArgumentBuilder<S, T> suggests(SuggestionProvider<S> provider) {
        this.provider = provider;
        return this;
    }

    @Override
    public int match(String rest, Map<String, Object> args) throws CommandSyntaxException {
        int used = type.length(rest);
        if (used > 0) {
            args.put(name, type.parse(rest.substring(0, used)));
        }
        return used;
    }

    @Override
    public void suggest(CommandContext<S> context, String input, int start, Collection<String> out)
            throws CommandSyntaxException {
        if (provider != null) {
            // Blocks on the provider's future; Brigadier's dispatcher combines suggestion futures
            // without waiting.
            out.addAll(provider.getSuggestions(context, new SuggestionsBuilder(input, start)).join().getList());
        }
    }
}
