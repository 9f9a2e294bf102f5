// Stand-in for the host game, not the real thing.
package net.minecraft.util.context;

import net.minecraft.resources.Identifier;

public class ContextKey<T> {
    private final Identifier name;
    public ContextKey(Identifier name) { this.name = name; }
    public Identifier name() { return name; }
    public String toString() { return "<parameter " + name + ">"; }
}
