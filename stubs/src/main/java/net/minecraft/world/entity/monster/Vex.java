// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.monster;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class Vex extends Monster {
    private Mob owner;
    private BlockPos boundOrigin;
    private int limitedLifeTicks = -1;

    public Vex(EntityType<? extends Vex> type, Level level) { super(type, level); }

    public void setOwner(Mob owner) { this.owner = owner; }

    public void setBoundOrigin(BlockPos boundOrigin) { this.boundOrigin = boundOrigin; }

    public void setLimitedLife(int ticks) { this.limitedLifeTicks = ticks; }

    @Override
    public void tick() {
        super.tick();
        if (limitedLifeTicks > 0 && --limitedLifeTicks == 0) discard();
    }
}
