// Stand-in for the host game, not the real thing.
package net.minecraft.core;

public class Vec3i {
}
