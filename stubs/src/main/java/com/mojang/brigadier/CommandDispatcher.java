// Stand-in for Brigadier's CommandDispatcher: parses a command line along the registered tree and runs it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public void register(LiteralArgumentBuilder<S> command) { roots.add(command); }

    public int execute(String input, S source) {
        Map<String, Object> arguments = new HashMap<>();
        List<ArgumentBuilder<S, ?>> candidates = roots;
        ArgumentBuilder<S, ?> node = null;
        String rest = input.trim();
        while (!rest.isEmpty()) {
            String matched = null;
            for (ArgumentBuilder<S, ?> candidate : candidates) {
                if ((matched = candidate.parse(rest, arguments)) != null) {
                    node = candidate;
                    break;
                }
            }
            // Unlike Brigadier, which raises `CommandSyntaxException`, this stub throws
            // `IllegalArgumentException` for unknown or incomplete input.
            if (matched == null) throw new IllegalArgumentException("Unknown or incomplete command: " + input);
            candidates = node.getChildren();
            rest = matched.trim();
        }
        if (node == null || node.getCommand() == null) throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
