/*
 * A hostile melee golem whose wood type lives in a synced integer, chosen from the biome at spawn
 * unless already set, and saved with the entity. setWoodland both writes that value and marks it
 * chosen, so a caller that wants a particular wood must call it before finalizeSpawn. Attacks go
 * through doHurtTarget, which starts the arm swing. swingArms sets a local countdown on the server
 * and broadcasts an event that sets the same countdown on clients. aiStep then counts it down on
 * each side.
 */
package com.pelvavo.marauder.creature;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import org.jspecify.annotations.Nullable;

/**
 * A golem of living wood that walks with witches: it fights players and, by night, hews at
 * wooden handiwork ({@link WoodChopGoal}). It wears the wood of its woodland.
 */
public class WoodGolem extends Monster {
    /** A Woodland ordinal, synced for the texture and saved. */
    private static final EntityDataAccessor<Integer> WOOD =
            SynchedEntityData.defineId(WoodGolem.class, EntityDataSerializers.INT);
    /**
     * The raw ordinal is stored under this key. A save without it reads back as 0.
     */
    private static final String TAG_WOOD = "Wood";
    /** Sent to clients to start the arm swing, as the iron golem's attack does. */
    private static final byte SWING_EVENT = 4;
    /**
     * aiStep takes one off per tick, so one swing lasts ten ticks of getAttackAnimationTick being
     * above zero.
     */
    private static final int SWING_TICKS = 10;

    /**
     * Neither synced nor saved. Clients get their copy only through the SWING_EVENT entity event.
     */
    private int attackAnimationTick;
    /** Whether a woodland was given before the spawn was finalized, or read from a save. */
    private boolean woodlandChosen;

    public WoodGolem(EntityType<? extends WoodGolem> type, Level level) {
        super(type, level);
        // Experience dropped on death, in place of the Monster default.
        this.xpReward = 10;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 60.0)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.ATTACK_DAMAGE, 10.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Ordinal 0 until setWoodland runs, so woodland() reports byOrdinal(0) before the spawn is
        // finalized or a save is read.
        builder.define(WOOD, 0);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // Lower numbers win when goals compete, so chopping takes precedence over melee while it
        // can run.
        this.goalSelector.addGoal(1, new WoodChopGoal(this));
        // The true flag keeps the golem chasing a target it has lost sight of.
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, true));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.6));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // The true flag means only a visible player is picked as a new target.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    public Woodland woodland() {
        return Woodland.byOrdinal(entityData.get(WOOD));
    }

    public void setWoodland(Woodland woodland) {
        entityData.set(WOOD, woodland.ordinal());
        // Setting the flag here makes a later finalizeSpawn keep this choice instead of reading
        // the biome.
        woodlandChosen = true;
    }

    public boolean isNight() {
        return level().isDarkOutside();
    }

    /** Starts the arm swing here and on every client that sees the golem. */
    public void swingArms() {
        attackAnimationTick = SWING_TICKS;
        // The server's own countdown is set by the line above. This event makes clients start
        // theirs.
        level().broadcastEntityEvent(this, SWING_EVENT);
    }

    public int getAttackAnimationTick() {
        return attackAnimationTick;
    }

    @Override
    public void handleEntityEvent(byte id) {
        if (id == SWING_EVENT) {
            attackAnimationTick = SWING_TICKS;
        } else {
            // Any other event id falls through, so vanilla events such as death and hurt effects
            // still play.
            super.handleEntityEvent(id);
        }
    }

    @Override
    public void aiStep() {
        super.aiStep();
        if (attackAnimationTick > 0) {
            // The guard stops the countdown at zero instead of going negative.
            attackAnimationTick--;
        }
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // The swing starts before the hit is resolved, so it shows even when the attack deals no
        // damage.
        swingArms();
        return super.doHurtTarget(level, target);
    }

    @Override
    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                                  EntitySpawnReason reason, @Nullable SpawnGroupData groupData) {
        if (!woodlandChosen) {
            // A golem created with no woodland takes the wood of the biome at its block position.
            // A caller that called setWoodland first skips this.
            setWoodland(Woodland.of(level.getBiome(blockPosition())));
        }
        return super.finalizeSpawn(level, difficulty, reason, groupData);
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt(TAG_WOOD, entityData.get(WOOD));
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Going through setWoodland also sets woodlandChosen, so a loaded golem never re-picks its
        // wood from the biome.
        setWoodland(Woodland.byOrdinal(input.getIntOr(TAG_WOOD, 0)));
    }
}
