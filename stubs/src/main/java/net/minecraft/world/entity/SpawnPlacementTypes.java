// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity;

public class SpawnPlacementTypes {
    public static final SpawnPlacementType NO_RESTRICTIONS = (level, pos, type) -> true;
    public static final SpawnPlacementType ON_GROUND = (level, pos, type) -> !level.getBlockState(pos.below()).isAir()
            && level.getFluidState(pos.below()).isEmpty() && level.getBlockState(pos).canBeReplaced() && level.getFluidState(pos).isEmpty();
}
