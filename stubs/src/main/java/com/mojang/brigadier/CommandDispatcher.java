// Stand-in for Brigadier's com.mojang.brigadier.CommandDispatcher: parses a line along the registered tree and runs it.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        Command<S> command = find(roots, reader, arguments);
        if (command == null) throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        return command.run(new CommandContext<>(source, arguments));
    }

    /** Tries each child in turn; a node matches when its word parses and the rest of the line fits below it. */
    private Command<S> find(List<ArgumentBuilder<S, ?>> nodes, StringReader reader, Map<String, Object> arguments) {
        int start = reader.getCursor();
        for (ArgumentBuilder<S, ?> node : nodes) {
            reader.setCursor(start);
            try {
                Object value = node.parse(reader);
                if (reader.canRead() && reader.peek() != ' ') continue;
                if (value != null) arguments.put(node.getName(), value);
                if (!reader.canRead()) {
                    if (node.getCommand() != null) return node.getCommand();
                    continue;
                }
                reader.skip();
                Command<S> found = find(node.getChildren(), reader, arguments);
                if (found != null) return found;
            } catch (CommandSyntaxException e) {
                // This node does not match; try the next.
            }
        }
        return null;
    }
}
