// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.block;


public class PowderSnowBlock extends Block {
    public PowderSnowBlock(Properties properties) { super(properties); }
}
