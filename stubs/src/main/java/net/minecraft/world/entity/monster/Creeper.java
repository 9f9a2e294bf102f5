// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.monster;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Creeper extends VanillaMonster {
    private int swell;
    public Creeper(EntityType<? extends Creeper> type, Level level) { super(type, level); }
    public int getSwell() { return swell; }
    @Override
    public void tick() {
        super.tick();
        if (!isAlive() || !(level() instanceof ServerLevel level)) return;
        LivingEntity t = getTarget();
        swell = t != null && distanceToSqr(t) < 9.0 ? swell + 1 : Math.max(0, swell - 1);
        // There is no charged state here, so the blast radius is always 3, where a charged creeper
        // in the game doubles it.
        if (swell >= 30) {
            discard();
            level.explode(this, getX(), getY(), getZ(), 3.0F, Level.ExplosionInteraction.MOB);
        }
    }
    @Override public boolean doHurtTarget(ServerLevel level, Entity target) { return true; }
}
