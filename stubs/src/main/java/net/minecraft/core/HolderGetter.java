// Stand-in for the host game, not the real thing.
package net.minecraft.core;

public interface HolderGetter<T> {
}
