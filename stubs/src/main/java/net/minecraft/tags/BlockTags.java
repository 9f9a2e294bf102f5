// Stand-in for the host game, not the real thing.
package net.minecraft.tags;

public class BlockTags {
}
