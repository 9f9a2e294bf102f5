// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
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
    protected boolean inGround;
    protected int inGroundTime;
    private BlockPos stuckIn;
    private double baseDamage = 2.0;

    protected AbstractArrow(EntityType<? extends AbstractArrow> type, Level level) { super(type, level); pickupItemStack = getDefaultPickupItem(); }
    protected AbstractArrow(EntityType<? extends AbstractArrow> type, double x, double y, double z, Level level,
                            ItemStack pickupItemStack, ItemStack firedFromWeapon) {
        this(type, level);
        setPos(x, y, z);
        this.pickupItemStack = pickupItemStack.copy();
        this.firedFromWeapon = firedFromWeapon == null ? ItemStack.EMPTY : firedFromWeapon.copy();
    }

    @Override
    public void setOwner(Entity owner) {
        super.setOwner(owner);
        if (owner instanceof Player p && pickup == Pickup.DISALLOWED) pickup = p.hasInfiniteMaterials() ? Pickup.CREATIVE_ONLY : Pickup.ALLOWED;
    }
    public void setSoundEvent(SoundEvent soundEvent) { this.soundEvent = soundEvent; }
    public void setCritArrow(boolean critArrow) { this.critArrow = critArrow; }
    public boolean isCritArrow() { return critArrow; }
    public void setNoPhysics(boolean noPhysics) { this.noPhysics = noPhysics; if (noPhysics) inGround = false; }
    public boolean isNoPhysics() { return noPhysics; }
    public boolean isInGround() { return inGround; }
    public void setBaseDamage(double baseDamage) { this.baseDamage = baseDamage; }
    public double getBaseDamage() { return baseDamage; }
    public ItemStack getWeaponItem() { return firedFromWeapon; }
    public ItemStack getPickupItemStackOrigin() { return pickupItemStack; }
    protected ItemStack getPickupItem() { return pickupItemStack.copy(); }
    public void setPickupItemStack(ItemStack stack) { this.pickupItemStack = stack.isEmpty() ? getDefaultPickupItem() : stack; }
    protected ItemStack getDefaultPickupItem() { return ItemStack.EMPTY; }
    @Override protected double getDefaultGravity() { return 0.05; }

    @Override
    public void tick() {
        super.tick();
        if (inGround && !noPhysics) {
            if (stuckIn != null && level().getBlockState(stuckIn).isAir()) { inGround = false; stuckIn = null; }
            else {
                if (++inGroundTime >= 1200 && level() instanceof ServerLevel) discard();
                return;
            }
        }
        Vec3 v = getDeltaMovement();
        HitResult hit = noPhysics ? null : ProjectileUtil.getHitResultOnMoveVector(this, this::canHitEntity);
        if (hit != null && hit.getType() != HitResult.Type.MISS) {
            hitTargetOrDeflectSelf(hit);
            if (isRemoved() || inGround) return;
            v = getDeltaMovement();
        }
        setPos(position().add(v));
        double drag = isInWater() ? 0.6 : 0.99;
        setDeltaMovement(v.scale(drag).add(0.0, -getGravity(), 0.0));
        if (v.lengthSqr() > 1.0E-7) {
            setYRot((float) (Math.atan2(v.x, v.z) * 180.0 / Math.PI));
            setXRot((float) (Math.atan2(v.y, Math.sqrt(v.x * v.x + v.z * v.z)) * 180.0 / Math.PI));
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        if (!(level() instanceof ServerLevel level)) return;
        Entity target = result.getEntity();
        int damage = (int) Math.ceil(Math.max(0.0, getDeltaMovement().length() * baseDamage));
        if (critArrow) damage += random.nextInt(damage / 2 + 2);
        if (isOnFire()) target.igniteForSeconds(5.0F);
        if (target.hurtServer(level, damageSources().arrow(this, getOwner() != null ? getOwner() : this), damage)) {
            // The game also adds to the target's count of stuck arrows and applies knockback here,
            // while this stub only runs the post-hurt hook.
            if (target instanceof LivingEntity living) doPostHurtEffects(living);
            discard();
        } else {
            setDeltaMovement(getDeltaMovement().scale(-0.1));
            if (getDeltaMovement().lengthSqr() < 1.0E-7) discard();
        }
    }
    protected void doPostHurtEffects(LivingEntity target) {}

    @Override
    protected void onHitBlock(BlockHitResult result) {
        Vec3 v = getDeltaMovement();
        setPos(result.getLocation().subtract(v.normalize().scale(0.05)));
        setDeltaMovement(Vec3.ZERO);
        inGround = true;
        inGroundTime = 0;
        // The sound set with setSoundEvent is never played in this stub, unlike the game, which
        // plays it and shakes the arrow when it sticks in a block.
        stuckIn = result.getBlockPos();
        critArrow = false;
    }

    @Override
    public void playerTouch(Player player) {
        if (!(level() instanceof ServerLevel) || isRemoved() || !inGround && !noPhysics) return;
        if (tryPickup(player)) discard();
    }

    protected boolean tryPickup(Player player) {
        return switch (pickup) {
            case ALLOWED -> player.getInventory().add(getPickupItem());
            case CREATIVE_ONLY -> player.hasInfiniteMaterials();
            default -> false;
        };
    }

    public enum Pickup { DISALLOWED, ALLOWED, CREATIVE_ONLY }
}
