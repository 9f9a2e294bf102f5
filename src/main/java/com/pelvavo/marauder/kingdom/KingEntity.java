/*
 * Defines a stationary, persistent talking mob: a right-click on the server passes the player and
 * the king to KingdomQuests.talk. A synced crowned flag is saved under the "Crowned" key and
 * restored on load. The king cannot be pushed and takes damage only from sources tagged to bypass
 * invulnerability.
 */
package com.pelvavo.marauder.kingdom;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * A persistent, stationary king that players can talk to. Interaction drives
 * the {@link KingdomQuests#talk} dialogue; {@code crowned} is synced to
 * clients and saved with the entity.
 */
public class KingEntity extends PathfinderMob {

    /**
     * Synced slot for the crowned flag; it is registered as false, so a new king starts uncrowned
     * on the server and on clients.
     */
    private static final EntityDataAccessor<Boolean> CROWNED =
            SynchedEntityData.defineId(KingEntity.class, EntityDataSerializers.BOOLEAN);

    public KingEntity(EntityType<? extends KingEntity> type, Level level) {
        super(type, level);
        // Never despawn.
        this.setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25);
    }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(CROWNED, false);
    }

    /**
     * Only looking goals are registered and none that move the mob, so he stays where he is
     * placed; watching players at priority 1 takes precedence over idle looking at 2.
     */
    @Override protected void registerGoals() {
        // A king watches his subjects; he does not wander off.
        this.goalSelector.addGoal(1, new LookAtPlayerGoal(this, Player.class, 10.0f));
        this.goalSelector.addGoal(2, new RandomLookAroundGoal(this));
    }

    public boolean isCrowned() { return entityData.get(CROWNED); }
    public void setCrowned(boolean crowned) { entityData.set(CROWNED, crowned); }

    @Override protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Dialogue opens only for the main-hand call on the server with a server player, so one
        // click starts one talk rather than one per hand.
        if (hand == InteractionHand.MAIN_HAND && level() instanceof ServerLevel server
                && player instanceof ServerPlayer sp) {
            KingdomQuests.talk(server, sp, this);
        }
        // SUCCESS is returned in every case, including the off hand and the client side, so the
        // interaction is consumed even when talk is not called.
        return InteractionResult.SUCCESS;
    }

    /** Immune to all damage except sources that bypass invulnerability. */
    @Override public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        // Returning true means immune, so every ordinary hit is ignored and only sources carrying
        // the bypass tag still land.
        return !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    /**
     * Together with setPersistenceRequired, this keeps the king from despawning at any distance,
     * and the two push overrides stop other entities from shoving him off his spot.
     */
    @Override public boolean removeWhenFarAway(double distanceSqr) { return false; }
    @Override public boolean isPushable() { return false; }
    @Override protected void doPush(Entity entity) { /* stand your ground */ }

    @Override protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("Crowned", isCrowned());
    }

    @Override protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A save without the Crowned key loads as uncrowned.
        setCrowned(input.getBooleanOr("Crowned", false));
    }
}
