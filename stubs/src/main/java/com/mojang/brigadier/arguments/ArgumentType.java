// Stand-in for Brigadier's ArgumentType: a small working command library, enough to run the mod here.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    /** Number of leading characters of remaining this argument takes; 0 if it cannot match. */
    int length(String remaining);

    /** Converts the text taken (as measured by length) into the value. */
    T parse(String text) throws CommandSyntaxException;
}
