// Stand-in for the host game, not the real thing.
package net.minecraft.world.level;

public interface Explosion {
}
