// Stand-in for the host game, not the real thing.
package net.minecraft.world.level;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class SimpleExplosionDamageCalculator extends ExplosionDamageCalculator {
    private final boolean explodesBlocks, damagesEntities;
    private final Optional<Float> knockbackMultiplier;
    private final Optional<HolderSet<Block>> immuneBlocks;
    public SimpleExplosionDamageCalculator(boolean explodesBlocks, boolean damagesEntities, Optional<Float> knockbackMultiplier, Optional<HolderSet<Block>> immuneBlocks) {
        this.explodesBlocks = explodesBlocks; this.damagesEntities = damagesEntities; this.knockbackMultiplier = knockbackMultiplier; this.immuneBlocks = immuneBlocks;
    }
    @Override public float getBlockExplosionResistance(Explosion explosion, BlockGetter level, BlockPos pos, BlockState state) {
        // When immune blocks are given, every other block falls back to the default resistance
        // here, while the game gives those blocks no resistance value at all.
        return immuneBlocks.isPresent() && immuneBlocks.get().contents().stream().anyMatch(h -> h.value() == state.getBlock()) ? 3600000.0F : super.getBlockExplosionResistance(explosion, level, pos, state);
    }
    @Override public boolean shouldBlockExplode(Explosion explosion, BlockGetter level, BlockPos pos, BlockState state, float power) { return explodesBlocks; }
    @Override public boolean shouldDamageEntity(Explosion explosion, Entity entity) { return damagesEntities; }
    @Override public float getKnockbackMultiplier(Entity entity) { return knockbackMultiplier.orElse(super.getKnockbackMultiplier(entity)); }
}
