// Stand-in for the host game, not the real thing.
package net.minecraft.world.phys;

public class Vec3 {
}
