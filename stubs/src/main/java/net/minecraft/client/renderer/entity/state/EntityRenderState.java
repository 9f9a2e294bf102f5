// Stand-in for the host game, not the real thing.
package net.minecraft.client.renderer.entity.state;

import net.minecraft.world.entity.EntityType;

public class EntityRenderState {
    public static final int NO_OUTLINE = 0;
    public EntityType<?> entityType;
    public double x, y, z;
    public float ageInTicks;
    public float shadowRadius;
    public int lightCoords = 0xF000F0;
    public int outlineColor = NO_OUTLINE;
}
