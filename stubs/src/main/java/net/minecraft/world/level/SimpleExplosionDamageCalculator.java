// Stand-in for the host game, not the real thing.
package net.minecraft.world.level;

import java.util.Optional;
import net.minecraft.core.HolderSet;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;

public class SimpleExplosionDamageCalculator extends ExplosionDamageCalculator {
    private final boolean explodesBlocks, damagesEntities;
    private final Optional<Float> knockbackMultiplier;
    private final Optional<HolderSet<Block>> immuneBlocks;
    public SimpleExplosionDamageCalculator(boolean explodesBlocks, boolean damagesEntities, Optional<Float> knockbackMultiplier, Optional<HolderSet<Block>> immuneBlocks) {
        this.explodesBlocks = explodesBlocks; this.damagesEntities = damagesEntities; this.knockbackMultiplier = knockbackMultiplier; this.immuneBlocks = immuneBlocks;
    }
    @Override public boolean shouldDamageEntity(Explosion explosion, Entity entity) { return damagesEntities; }
}
