// Replacement for Brigadier: a small working subset, not the real library.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;
import com.mojang.brigadier.tree.CommandNode;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;
    private SuggestionProvider<S> suggestionsProvider;
    private RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }
    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) { return new RequiredArgumentBuilder<>(name, type); }
    public RequiredArgumentBuilder<S, T> suggests(SuggestionProvider<S> provider) {
        this.suggestionsProvider = provider;
        return this;
    }
    public String getName() { return name; }
    public ArgumentType<T> getType() { return type; }
    @Override
    protected RequiredArgumentBuilder<S, T> getThis() { return this; }
    /**
     * Gives a plain CommandNode carrying the type, not an ArgumentCommandNode as in Brigadier.
     */
    @Override
    protected CommandNode<S> createNode() { return new CommandNode<>(name, type, requirement, command, suggestionsProvider); }
}
