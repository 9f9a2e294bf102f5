// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.block.state.properties;

public enum WallSide { NONE, LOW, TALL }
