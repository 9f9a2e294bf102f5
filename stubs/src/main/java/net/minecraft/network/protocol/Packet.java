// Stand-in for the host game, not the real thing.
package net.minecraft.network.protocol;

public interface Packet {
}
