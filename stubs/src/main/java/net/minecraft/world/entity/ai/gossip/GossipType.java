// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.ai.gossip;

public enum GossipType {
    MAJOR_POSITIVE, MINOR_POSITIVE, TRADING
}
