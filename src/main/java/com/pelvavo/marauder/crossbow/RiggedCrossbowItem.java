package com.pelvavo.marauder.crossbow;

import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * A crossbow that also accepts the improvised-ammunition items as shots.
 *
 * <p>The supported projectile predicates are widened here, and {@link #createProjectile}
 * swaps the shot for a {@link CrossbowShot} that carries the chosen item's effect on impact.
 */
public class RiggedCrossbowItem extends CrossbowItem {

    /**
     * Arrows and fireworks still load, plus any item ShotType recognises.
     */
    private static final Predicate<ItemStack> AMMO =
            ARROW_OR_FIREWORK.or(stack -> ShotType.of(stack) != null);

    public RiggedCrossbowItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Held and inventory ammunition share one predicate, so either source can load any shot.
     */
    @Override
    public Predicate<ItemStack> getSupportedHeldProjectiles() {
        return AMMO;
    }

    @Override
    public Predicate<ItemStack> getAllSupportedProjectiles() {
        return AMMO;
    }

    @Override
    protected Projectile createProjectile(Level level, LivingEntity shooter, ItemStack weapon,
                                          ItemStack ammo, boolean critical) {
        // Only ShotType items become a CrossbowShot carrying one item. The critical flag is unused
        // here, and everything else gets vanilla behaviour.
        if (ShotType.of(ammo) != null) {
            return new CrossbowShot(level, shooter, ammo.copyWithCount(1));
        }
        return super.createProjectile(level, shooter, weapon, ammo, critical);
    }
}
