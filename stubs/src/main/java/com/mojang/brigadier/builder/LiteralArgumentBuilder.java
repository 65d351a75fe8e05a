// Stand-in for Brigadier's LiteralArgumentBuilder.
package com.mojang.brigadier.builder;

import java.util.Map;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    public LiteralArgumentBuilder(String literal) { this.literal = literal; }

    @Override
    public String parse(String input, Map<String, Object> arguments) {
        return input.equals(literal) || input.startsWith(literal + " ") ? input.substring(literal.length()) : null;
    }
}
