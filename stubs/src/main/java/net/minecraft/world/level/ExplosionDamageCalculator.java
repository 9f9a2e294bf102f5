// Stand-in for the host game, not the real thing.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public class ExplosionDamageCalculator {
    /**
     * Ignores fluid resistance, whereas the game takes the larger of block and fluid resistance.
     */
    public float getBlockExplosionResistance(Explosion explosion, BlockGetter level, BlockPos pos, BlockState state) { return state.isAir() && state.getFluidState().isEmpty() ? 0 : state.getBlock().getExplosionResistance(); }
    public boolean shouldBlockExplode(Explosion explosion, BlockGetter level, BlockPos pos, BlockState state, float power) { return true; }
    public boolean shouldDamageEntity(Explosion explosion, Entity entity) { return true; }
    public float getKnockbackMultiplier(Entity entity) { return 1.0F; }
    public float getEntityDamageAmount(Explosion explosion, Entity entity, float exposure) {
        float d = explosion.radius() * 2.0F;
        double impact = (1.0 - Math.sqrt(entity.distanceToSqr(explosion.center())) / d) * exposure;
        return (float) ((impact * impact + impact) / 2.0 * 7.0 * d + 1.0);
    }
}
