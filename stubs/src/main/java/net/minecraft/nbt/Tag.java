// Stand-in for the host game, not the real thing.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
