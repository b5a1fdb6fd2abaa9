// Stand-in for Brigadier's CommandDispatcher: a small working command library, enough to run the mod here.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.*;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    /**
     * Returns nothing; Brigadier's register returns the built node.
     */
    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        Command<S> command = walk(input, source, args).getCommand();
        if (command == null) {
            throw new CommandSyntaxException("Incomplete command: " + input);
        }
        return command.run(new CommandContext<>(source, args));
    }

    /** Suggestions for the last (partial) word of input; empty if an earlier word is unknown. */
    public List<String> complete(String input, S source) {
        int start = input.lastIndexOf(' ') + 1;
        Map<String, Object> args = new HashMap<>();
        Set<String> out = new LinkedHashSet<>();
        try {
            ArgumentBuilder<S, ?> node = start == 0 ? root : walk(input.substring(0, start - 1), source, args);
            for (ArgumentBuilder<S, ?> child : node.getChildren()) {
                if (child.getRequirement().test(source)) {
                    child.suggest(new CommandContext<>(source, args), input, start, out);
                }
            }
        } catch (CommandSyntaxException e) {
            return List.of();
        }
        return new ArrayList<>(out);
    }

    /** Matches every word of input down the tree and returns the last node matched. */
    private ArgumentBuilder<S, ?> walk(String input, S source, Map<String, Object> args)
            throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        int pos = 0;
        while (true) {
            String rest = input.substring(pos);
            ArgumentBuilder<S, ?> next = null;
            int used = 0;
            for (ArgumentBuilder<S, ?> child : node.getChildren()) {
                // First matching child wins; Brigadier parses every child and keeps the best
                // parse.
                if (child.getRequirement().test(source) && (used = child.match(rest, args)) > 0) {
                    next = child;
                    break;
                }
            }
            if (next == null) {
                throw new CommandSyntaxException("Unknown or incomplete command at: '" + rest + "'");
            }
            node = next;
            pos += used + 1; // a match ends at a space or at the end of input
            if (pos > input.length()) {
                return node;
            }
        }
    }
}
