/*
 * Projectile thrown by MeteorSwarmItem. When it hits anything on the server, it starts a
 * MeteorStorms storm at the exact hit point with its thrower as owner, which may be null, and then
 * removes itself.
 */
package com.pelvavo.marauder.wizard;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

/** The thrown meteor swarm: wherever it strikes, a {@link MeteorStorms} storm begins. */
public class MeteorSwarmPearl extends ThrowableItemProjectile {
    /**
     * Builds the pearl from its entity type alone, with no thrower and no stack.
     */
    public MeteorSwarmPearl(EntityType<? extends MeteorSwarmPearl> type, Level level) {
        super(type, level);
    }

    public MeteorSwarmPearl(Level level, LivingEntity owner, ItemStack stack) {
        super(WizardContent.METEOR_SWARM_PEARL, owner, level, stack);
    }

    @Override
    protected Item getDefaultItem() {
        // The item the projectile shows when it was built without a stack of its own.
        return WizardContent.METEOR_SWARM;
    }

    @Override
    protected void onHit(HitResult result) {
        // The parent's hit handling runs first on both sides; only the server goes on to start the
        // storm and discard the pearl.
        super.onHit(result);
        if (this.level() instanceof ServerLevel level) {
            MeteorStorms.start(level, result.getLocation(), this.getOwner());
            this.discard();
        }
    }
}
