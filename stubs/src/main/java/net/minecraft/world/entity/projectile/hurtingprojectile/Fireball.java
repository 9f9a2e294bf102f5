// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.projectile.hurtingprojectile;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Fireball extends AbstractHurtingProjectile implements ItemSupplier {
    /**
     * The item is a plain field here, not synced entity data as in the game, so it never reaches
     * clients.
     */
    private ItemStack item = ItemStack.EMPTY;

    public Fireball(EntityType<? extends Fireball> type, Level level) { super(type, level); }

    public Fireball(EntityType<? extends Fireball> type, double x, double y, double z, Vec3 movement, Level level) {
        super(type, x, y, z, movement, level);
    }

    public Fireball(EntityType<? extends Fireball> type, LivingEntity owner, Vec3 movement, Level level) {
        super(type, owner, movement, level);
    }

    public void setItem(ItemStack item) { this.item = item.copy(); }

    @Override
    public ItemStack getItem() { return item.isEmpty() ? new ItemStack(Items.FIRE_CHARGE) : item; }
}
