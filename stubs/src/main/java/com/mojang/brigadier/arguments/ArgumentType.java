// Stand-in for Brigadier's ArgumentType: how much of the input an argument takes, and its value.
package com.mojang.brigadier.arguments;

public interface ArgumentType<T> {
    int length(String input);

    T parse(String text);
}
