// Stand-in for the host game, not the real thing.
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
}
