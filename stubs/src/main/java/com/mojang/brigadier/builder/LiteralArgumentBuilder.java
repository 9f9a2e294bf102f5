// Replacement for Brigadier: a small working subset, not the real library.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.CommandNode;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;
    protected LiteralArgumentBuilder(String literal) { this.literal = literal; }
    public static <S> LiteralArgumentBuilder<S> literal(String name) { return new LiteralArgumentBuilder<>(name); }
    public String getLiteral() { return literal; }
    @Override
    protected LiteralArgumentBuilder<S> getThis() { return this; }
    /**
     * Builds a plain CommandNode whose null type marks a literal, not a LiteralCommandNode.
     */
    @Override
    protected CommandNode<S> createNode() { return new CommandNode<>(literal, null, requirement, command, null); }
}
