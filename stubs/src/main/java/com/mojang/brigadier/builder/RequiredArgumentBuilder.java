// Stand-in for Brigadier's RequiredArgumentBuilder.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import java.util.Map;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    public RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    @Override
    public String parse(String input, Map<String, Object> arguments) {
        // Unlike Brigadier, this stub never rejects input, so an argument node matches whatever
        // text remains.
        int length = type.length(input);
        arguments.put(name, type.parse(input.substring(0, length)));
        return input.substring(length);
    }
}
