// Stand-in for Brigadier's ArgumentBuilder: a small working command library, enough to run the mod here.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;
import java.util.function.Predicate;

/** A node of the command tree; children are kept in insertion order. */
public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T then(ArgumentBuilder<S, ?> argument) {
        // Same-named children are both kept here; Brigadier merges them into one node.
        children.add(argument);
        return self();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return self();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return self();
    }

    public List<ArgumentBuilder<S, ?>> getChildren() {
        return children;
    }

    public Command<S> getCommand() {
        return command;
    }

    public Predicate<S> getRequirement() {
        return requirement;
    }

    /** Matches the start of rest, putting any parsed value in args; returns chars used, 0 if no match. */
    public abstract int match(String rest, Map<String, Object> args) throws CommandSyntaxException;

    /** Adds to out the completions for the partial word of input that begins at start. */
    public abstract void suggest(CommandContext<S> context, String input, int start, Collection<String> out)
            throws CommandSyntaxException;
}
