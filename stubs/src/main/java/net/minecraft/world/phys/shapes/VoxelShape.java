// Stand-in for the host game, not the real thing.
package net.minecraft.world.phys.shapes;

import net.minecraft.world.phys.AABB;

public final class VoxelShape {
    private final AABB bounds;
    VoxelShape(AABB bounds) { this.bounds = bounds; }
    public boolean isEmpty() { return bounds == null; }
}
