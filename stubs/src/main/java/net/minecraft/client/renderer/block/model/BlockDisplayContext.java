// Stand-in for the host game, not the real thing.
package net.minecraft.client.renderer.block.model;

public final class BlockDisplayContext {
    private BlockDisplayContext() {
    }
    public static BlockDisplayContext create() {
        return new BlockDisplayContext();
    }
}
