// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public class SpawnerBlockEntity extends BlockEntity {
    private EntityType<?> entityType;
    private int delay = 20;
    public SpawnerBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
    public void setEntityId(EntityType<?> type, RandomSource random) { entityType = type; setChanged(); }
    public EntityType<?> getEntityType() { return entityType; }
    @Override public void serverTick() {
        if (!(level instanceof ServerLevel sl) || entityType == null || sl.getNearestPlayer(worldPosition.getX() + 0.5, worldPosition.getY() + 0.5, worldPosition.getZ() + 0.5, 16, false) == null) return;
        if (--delay > 0) return;
        RandomSource r = sl.getRandom();
        delay = 200 + r.nextInt(600);
        // Counts matching entities within eight blocks of the spawner; the game's spawner counts
        // within its spawn range of four.
        if (sl.getEntities(entityType, new AABB(worldPosition).inflate(8), e -> true).size() >= 6) return;
        for (int i = 0; i < 4; i++) {
            Entity e = entityType.create(sl, EntitySpawnReason.SPAWNER);
            if (e == null) return;
            double x = worldPosition.getX() + 0.5 + (r.nextDouble() - r.nextDouble()) * 4, y = worldPosition.getY() + r.nextInt(3) - 1, z = worldPosition.getZ() + 0.5 + (r.nextDouble() - r.nextDouble()) * 4;
            e.snapTo(x, y, z, r.nextFloat() * 360, 0);
            // Each try needs free space and a sturdy top face below; the game's spawner checks the
            // entity type's spawn rules instead.
            if (!sl.noCollision(e) || !sl.getBlockState(BlockPos.containing(x, y - 1, z)).isFaceSturdy(sl, BlockPos.containing(x, y - 1, z), net.minecraft.core.Direction.UP)) continue;
            if (e instanceof Mob m) m.finalizeSpawn(sl, sl.getCurrentDifficultyAt(e.blockPosition()), EntitySpawnReason.SPAWNER, null);
            sl.addFreshEntity(e);
        }
    }
}
