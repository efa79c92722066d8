// Stand-in for Brigadier: the command tree; parses a command line and runs the command it names.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        // In this stub a second registration of a name replaces the earlier node. Brigadier
        // instead merges the new node's command and children into the existing one.
        root.addChild(node);
        return node;
    }

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /**
     * Parses {@code input} (no leading slash) word by word down the tree, following redirects,
     * and runs the command of the last node. Nodes whose requirement fails are not visible.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input, 0);
        Map<String, Object> args = new HashMap<>();
        CommandNode<S> node = root;
        CommandNode<S> last = null;
        while (reader.canRead()) {
            if (last != null) {
                if (input.charAt(reader.getCursor()) != ' ') throw unknown(input, reader.getCursor());
                reader.setCursor(reader.getCursor() + 1);
            }
            CommandNode<S> matched = matchChild(node, reader, source, args);
            if (matched == null) throw unknown(input, reader.getCursor());
            last = matched;
            node = matched.getRedirect() != null ? matched.getRedirect() : matched;
        }
        if (last == null || last.getCommand() == null) throw unknown(input, input.length());
        return last.getCommand().run(new CommandContext<>(source, args));
    }

    /** Plain helper: the suggestions for the last word of {@code input} (literals, then argument providers). */
    public List<String> suggest(String input, S source) throws CommandSyntaxException {
        // Brigadier has no such method; it gives completions through getCompletionSuggestions as a
        // future built from a parse.
        CommandNode<S> node = root;
        int cursor = 0;
        while (true) {
            String rest = input.substring(cursor);
            int space = rest.indexOf(' ');
            CommandNode<S> next = space < 0 ? null : node.getChild(rest.substring(0, space));
            if (next instanceof LiteralCommandNode && next.canUse(source)) {
                node = next.getRedirect() != null ? next.getRedirect() : next;
                cursor += space + 1;
                continue;
            }
            List<String> out = new ArrayList<>();
            for (CommandNode<S> child : node.getChildren()) {
                if (!child.canUse(source)) continue;
                if (child instanceof LiteralCommandNode) {
                    if (space < 0 && child.getName().startsWith(rest)) out.add(child.getName());
                } else {
                    SuggestionProvider<S> provider = ((ArgumentCommandNode<S, ?>) child).getCustomSuggestions();
                    if (provider != null) {
                        out.addAll(provider.getSuggestions(new CommandContext<>(source, new HashMap<>()),
                                new SuggestionsBuilder(rest)).join().texts());
                    }
                }
            }
            return out;
        }
    }

    private CommandNode<S> matchChild(CommandNode<S> node, StringReader reader, S source, Map<String, Object> args) {
        int start = reader.getCursor();
        if (!reader.canRead()) return null;
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof LiteralCommandNode) || !child.canUse(source)) continue;
            reader.setCursor(start);
            if (reader.readUnquotedString().equals(child.getName())) return child;
        }
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof ArgumentCommandNode) || !child.canUse(source)) continue;
            reader.setCursor(start);
            try {
                args.put(child.getName(), ((ArgumentCommandNode<S, ?>) child).getType().parse(reader));
                return child;
            } catch (CommandSyntaxException ignored) {
                // try the next child
            }
        }
        reader.setCursor(start);
        return null;
    }

    private static CommandSyntaxException unknown(String input, int at) {
        return new CommandSyntaxException("Unknown or incomplete command, see below for error at position "
                + at + ": " + input.substring(0, at) + "<--[HERE]");
    }
}
