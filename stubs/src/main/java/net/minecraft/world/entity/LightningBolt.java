// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

public class LightningBolt extends Entity {
    private int life = 2;
    private boolean visualOnly;
    private ServerPlayer cause;
    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
    }
    public void setVisualOnly(boolean visualOnly) { this.visualOnly = visualOnly; }
    public boolean isVisualOnly() { return visualOnly; }
    public void setCause(ServerPlayer cause) { this.cause = cause; }
    public ServerPlayer getCause() { return cause; }
    @Override
    public void tick() {
        super.tick();
        if (life == 2 && level() instanceof ServerLevel level) {
            // This stub logs the strike to standard output and plays no sound, and it lights at
            // most one fire block, where the game may light several around the strike.
            System.out.printf("[lightning%s] strikes at %.1f %.1f %.1f%n", visualOnly ? " (visual)" : "", getX(), getY(), getZ());
            if (!visualOnly) {
                BlockPos at = blockPosition();
                if (level.getBlockState(at).isAir() && !level.getBlockState(at.below()).getCollisionShape(level, at.below()).isEmpty()) level.setBlockAndUpdate(at, Blocks.FIRE.defaultBlockState());
                AABB box = new AABB(getX() - 3.0, getY() - 3.0, getZ() - 3.0, getX() + 3.0, getY() + 9.0, getZ() + 3.0);
                for (Entity e : level.getEntities(this, box, Entity::isAlive)) e.thunderHit(level, this);
            }
        }
        if (--life < 0) discard();
    }
}
