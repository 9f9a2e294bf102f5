// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class ThrownTrident extends AbstractArrow {
    /**
     * No constructor here takes the thrown item, so loyalty stays 0 and foil stays false, and the
     * return branch in tick is never entered; the game sets both from the thrown item.
     */
    private static final EntityDataAccessor<Byte> ID_LOYALTY = SynchedEntityData.defineId(ThrownTrident.class, EntityDataSerializers.BYTE);
    private static final EntityDataAccessor<Boolean> ID_FOIL = SynchedEntityData.defineId(ThrownTrident.class, EntityDataSerializers.BOOLEAN);
    private boolean dealtDamage;
    public ThrownTrident(EntityType<? extends ThrownTrident> type, Level level) { super(type, level); }
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(ID_LOYALTY, (byte) 0);
        builder.define(ID_FOIL, false);
    }
    public int getLoyalty() { return entityData.get(ID_LOYALTY); }
    public boolean isFoil() { return entityData.get(ID_FOIL); }

    @Override
    public void tick() {
        if (inGroundTime > 4) dealtDamage = true;
        Entity owner = getOwner();
        int loyalty = getLoyalty();
        if (loyalty > 0 && (dealtDamage || isNoPhysics()) && owner != null) {
            if (!owner.isAlive() || owner.level() != level()) {
                if (level() instanceof ServerLevel server && pickup == Pickup.ALLOWED) spawnAtLocation(server, getPickupItem());
                discard();
                return;
            }
            setNoPhysics(true);
            Vec3 to = owner.getEyePosition().subtract(position());
            setPos(getX(), getY() + to.y * 0.015 * loyalty, getZ());
            setDeltaMovement(getDeltaMovement().scale(0.95).add(to.normalize().scale(0.05 * loyalty)));
            if (!(owner instanceof Player) && to.lengthSqr() < 2.0) { discard(); return; }
        }
        super.tick();
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        Entity owner = getOwner();
        dealtDamage = true;
        // Damage is a flat 8.0 here; the game adjusts it by the trident's enchantments.
        if (level() instanceof ServerLevel level) target.hurtServer(level, damageSources().trident(this, owner == null ? this : owner), 8.0F);
        setDeltaMovement(getDeltaMovement().multiply(-0.01, -0.1, -0.01));
    }

    @Override
    protected boolean canHitEntity(Entity target) { return !dealtDamage && super.canHitEntity(target); }

    @Override
    protected boolean tryPickup(Player player) {
        return super.tryPickup(player) || isNoPhysics() && player == getOwner() && player.getInventory().add(getPickupItem());
    }
}
