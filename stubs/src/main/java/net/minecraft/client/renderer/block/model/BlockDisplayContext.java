// Stand-in for the host game, not the real thing.
package net.minecraft.client.renderer.block.model;

public enum BlockDisplayContext {
}
