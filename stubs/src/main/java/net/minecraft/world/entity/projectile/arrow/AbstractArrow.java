// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class AbstractArrow extends Projectile {
    public Pickup pickup = Pickup.DISALLOWED;
    private ItemStack pickupItemStack = ItemStack.EMPTY;
    private ItemStack firedFromWeapon = ItemStack.EMPTY;
    private SoundEvent soundEvent;
    private boolean critArrow;
    private boolean noPhysics;
    private boolean inGround;
    private double baseDamage = 2.0;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); }

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level,
                            ItemStack pickupItemStack, ItemStack firedFromWeapon) {
        this(type, level);
        setPos(x, y, z);
        this.pickupItemStack = pickupItemStack.copy();
        this.firedFromWeapon = firedFromWeapon == null ? ItemStack.EMPTY : firedFromWeapon.copy();
    }

    public void setSoundEvent(SoundEvent soundEvent) { this.soundEvent = soundEvent; }

    public void setCritArrow(boolean critArrow) { this.critArrow = critArrow; }

    public boolean isCritArrow() { return critArrow; }

    public void setNoPhysics(boolean noPhysics) { this.noPhysics = noPhysics; }

    public boolean isNoPhysics() { return noPhysics; }

    public ItemStack getPickupItemStackOrigin() { return pickupItemStack; }

    public void setPickupItemStack(ItemStack stack) { this.pickupItemStack = stack.isEmpty() ? getDefaultPickupItem() : stack; }

    protected ItemStack getDefaultPickupItem() { return ItemStack.EMPTY; }

    @Override
    public void tick() {
        super.tick();
        if (inGround && !noPhysics) return;
        Vec3 v = getDeltaMovement();
        HitResult hit = noPhysics ? null : ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hit != null && hit.getType() != HitResult.Type.MISS) {
            hitTargetOrDeflectSelf(hit);
            if (isRemoved() || inGround) return;
        }
        setPos(position().add(v));
        setDeltaMovement(v.scale(0.99).add(0.0, noPhysics ? 0.0 : -0.05, 0.0));
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        if (!(level() instanceof ServerLevel level)) return;
        int damage = (int) Math.ceil(Math.max(0.0, getDeltaMovement().length() * baseDamage));
        if (critArrow) damage += random.nextInt(damage / 2 + 2);
        result.getEntity().hurtServer(level, damageSources().arrow(this, getOwner()), damage);
        discard();
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        setPos(result.getLocation());
        setDeltaMovement(Vec3.ZERO);
        inGround = true;
        critArrow = false;
    }

    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }
}
