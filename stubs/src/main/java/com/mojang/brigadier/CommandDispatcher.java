// Replacement for Brigadier: a small working subset, not the real library.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.BiPredicate;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, s -> true, null, null);
    public CommandNode<S> getRoot() { return root; }
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return root.getChild(node.getName());
    }
    @SuppressWarnings("unchecked")
    public int execute(String input, S source) throws CommandSyntaxException {
        CommandSyntaxException[] error = new CommandSyntaxException[1];
        Object[] found = new Object[2];
        boolean ok = walk(root, new StringReader(input), source, new HashMap<>(), error, (n, a) -> {
            if (n.getCommand() == null) return false;
            found[0] = n.getCommand();
            found[1] = a;
            return true;
        });
        if (!ok) throw error[0] != null ? error[0] : new CommandSyntaxException("Unknown or incomplete command: " + input);
        return ((Command<S>) found[0]).run(new CommandContext<>(source, input, (Map<String, Object>) found[1]));
    }
    /**
     * Takes a raw string, not real Brigadier's ParseResults, gives all providers one shared
     * builder and ignores the futures they return.
     */
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) {
        int cut = input.lastIndexOf(' ') + 1;
        String partial = input.substring(cut);
        SuggestionsBuilder builder = new SuggestionsBuilder(input, cut);
        walk(root, new StringReader(input.substring(0, Math.max(0, cut - 1))), source, new HashMap<>(), new CommandSyntaxException[1], (n, a) -> {
            for (CommandNode<S> c : n.getChildren()) {
                if (!c.canUse(source)) continue;
                if (c.isLiteral()) {
                    if (c.getName().startsWith(partial)) builder.suggest(c.getName());
                } else if (c.getCustomSuggestions() != null) {
                    try {
                        c.getCustomSuggestions().getSuggestions(new CommandContext<>(source, input, a), builder);
                    } catch (CommandSyntaxException e) {
                    }
                }
            }
            return false;
        });
        return builder.buildFuture();
    }
    private boolean walk(CommandNode<S> node, StringReader r, S source, Map<String, Object> args, CommandSyntaxException[] error,
            BiPredicate<CommandNode<S>, Map<String, Object>> end) {
        if (!r.canRead()) return end.test(node, args);
        if (node != root) {
            if (r.peek() != ' ') return false;
            r.skip();
        }
        int start = r.getCursor();
        // Tries each usable child in insertion order and takes the first branch that reaches a
        // command; real Brigadier tries only the literal that matches the next word, when one
        // does.
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) continue;
            r.setCursor(start);
            Map<String, Object> a = new HashMap<>(args);
            try {
                Object v = child.parse(r);
                if (v == null) continue;
                if (r.canRead() && r.peek() != ' ') throw new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
                if (!child.isLiteral()) a.put(child.getName(), v);
            } catch (CommandSyntaxException e) {
                error[0] = e;
                continue;
            }
            if (walk(child, r, source, a, error, end)) return true;
        }
        return false;
    }
}
