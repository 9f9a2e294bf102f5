/*
 * A hostile mob that takes either a melee role or a throwing-star role when it spawns, climbs
 * walls, and discards itself after a configured lifetime. The starThrower flag gates both attack
 * goals, so calling setStarThrower switches attack styles without touching the goal list. The age
 * counter advances on each server tick and is saved with the entity. The lifetime limit is instead
 * recomputed from the config on construction, on load and in applyConfig. The victim UUID is
 * stored and persisted, and is otherwise only exposed through its accessor.
 */
package com.pelvavo.marauder;

import java.util.UUID;

import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WallClimberNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * The Marauder: a hostile, wall-climbing pursuer sent after a player (see
 * {@link MarauderSpawner}). It fights until it dies or its lifetime runs out.
 * Some Marauders throw stars instead of fighting in melee.
 */
public class MarauderEntity extends Monster implements RangedAttackMob {

    private static final String TAG_AGE = "MarauderAge";
    private static final String TAG_STARS = "StarThrower";
    private static final String TAG_VICTIM = "Victim";

    /**
     * The throw interval bounds are in ticks, and the range is in blocks; all three are passed
     * straight to RangedAttackGoal.
     */
    private static final int THROW_INTERVAL_MIN = 30;
    private static final int THROW_INTERVAL_MAX = 50;
    private static final float THROW_RANGE = 15.0F;

    /**
     * Counts server ticks only and is saved under TAG_AGE, so a reloaded Marauder resumes its
     * lifetime rather than starting over.
     */
    private int ticksAlive;
    /** Ticks before this Marauder gives up and vanishes; no despawn otherwise. */
    private int lifetimeTicks;
    /** The player this hunt pursues, stored by UUID so it survives reloads. */
    private UUID victim;
    private boolean starThrower;
    /** True while pressed against a wall; lets the Marauder climb. */
    private boolean climbing;

    public MarauderEntity(EntityType<? extends Monster> type, Level level) {
        super(type, level);
        // Together with removeWhenFarAway returning false, this means the mob only leaves the
        // world by dying, by vanish, or by another discard.
        this.setPersistenceRequired();
        this.xpReward = 20;
        // Seconds become ticks at 20 per second: the default 240 s gives 4800 ticks, and the floor
        // of 20 covers zero or negative values.
        this.lifetimeTicks = Math.max(20, MarauderConfig.get().lifetimeSeconds * 20);
    }

    /**
     * These base values match the config defaults; applyConfig later overwrites health, damage and
     * speed with the live config values.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 40.0)
                .add(Attributes.MOVEMENT_SPEED, 0.30)
                .add(Attributes.ATTACK_DAMAGE, 6.0)
                .add(Attributes.FOLLOW_RANGE, 64.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.3);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        // Exactly one of these two is live: whichever matches the wielded weapon.
        goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.15, true) {
            @Override
            public boolean canUse() {
                return !MarauderEntity.this.starThrower && super.canUse();
            }

            @Override
            public boolean canContinueToUse() {
                return !MarauderEntity.this.starThrower && super.canContinueToUse();
            }
        });
        goalSelector.addGoal(2, new RangedAttackGoal(this, 1.0,
                THROW_INTERVAL_MIN, THROW_INTERVAL_MAX, THROW_RANGE) {
            @Override
            public boolean canUse() {
                return MarauderEntity.this.starThrower && super.canUse();
            }

            @Override
            public boolean canContinueToUse() {
                return MarauderEntity.this.starThrower && super.canContinueToUse();
            }
        });
        goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 1.0));
        goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 16.0F));
        goalSelector.addGoal(9, new RandomLookAroundGoal(this));

        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // The true argument requires line of sight before a player is chosen as the target.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason reason, SpawnGroupData groupData) {
        SpawnGroupData data = super.finalizeSpawn(level, difficulty, reason, groupData);
        // nextFloat is in [0,1), so a chance of 0.20 makes about one in five Marauders ranged. A
        // chance of 0 never does, and 1 always does.
        boolean ranged = this.getRandom().nextFloat() < MarauderConfig.get().starThrowerChance;
        setStarThrower(ranged);
        return data;
    }

    public boolean isStarThrower() {
        return starThrower;
    }

    /** Switches roles: ranged (throwing stars) or melee (empty hand). */
    public void setStarThrower(boolean enabled) {
        this.starThrower = enabled;
        this.setItemSlot(EquipmentSlot.MAINHAND,
                enabled ? new ItemStack(MarauderGear.THROWING_STAR) : ItemStack.EMPTY);
        // The held throwing star is never dropped.
        this.setDropChance(EquipmentSlot.MAINHAND, 0.0F);
    }

    @Override
    public void performRangedAttack(LivingEntity target, float power) {
        // Projectiles are only created on the server side.
        if (!(this.level() instanceof ServerLevel level)) {
            return;
        }
        ThrowingStar star = new ThrowingStar(level, this);
        // The aim vector is computed from the star's own starting position, speed and gravity, so
        // the throw is meant to arc onto the target.
        Vec3 aim = Ballistics.aim(star.position(), target, ThrowingStar.VELOCITY, ThrowingStar.GRAVITY);
        // Inaccuracy falls as difficulty rises. With difficulty ids 0 to 3, from peaceful to hard,
        // the value goes 14, 10, 6, 2.
        star.shoot(aim.x, aim.y, aim.z, ThrowingStar.VELOCITY,
                14 - level.getDifficulty().getId() * 4);
        level.addFreshEntity(star);
        this.playSound(SoundEvents.TRIDENT_THROW.value(), 0.8F,
                1.6F + this.getRandom().nextFloat() * 0.2F);
    }

    // Spider-style navigation so paths may lead up walls.
    @Override
    protected PathNavigation createNavigation(Level level) {
        return new WallClimberNavigation(this, level);
    }

    // Climbable whenever pressed against a wall.
    @Override
    public boolean onClimbable() {
        return climbing;
    }

    /** Reads the live values back out of the config. */
    public void applyConfig() {
        MarauderConfig.Values cfg = MarauderConfig.get();
        setBase(Attributes.MAX_HEALTH, cfg.health);
        setBase(Attributes.ATTACK_DAMAGE, cfg.attackDamage);
        setBase(Attributes.MOVEMENT_SPEED, cfg.movementSpeed);
        // Raising max health does not heal, so health is reset to the new maximum here; otherwise
        // a freshly configured Marauder could start below full.
        this.setHealth(this.getMaxHealth());
        // ticksAlive is left untouched, so applying the config only moves the deadline, not the
        // age already reached.
        this.lifetimeTicks = Math.max(20, cfg.lifetimeSeconds * 20);
    }

    private void setBase(Holder<Attribute> attribute, double value) {
        AttributeInstance instance = this.getAttribute(attribute);
        if (instance != null) {
            instance.setBaseValue(value);
        }
    }

    @Override
    public void tick() {
        super.tick();
        if (!(this.level() instanceof ServerLevel serverLevel)) {
            return;
        }
        // Set after super.tick, so onClimbable during the next tick's movement reflects whether
        // the mob hit a wall on this tick.
        climbing = this.horizontalCollision;
        ticksAlive++;
        // The strict comparison means the Marauder vanishes on tick lifetimeTicks + 1. With the
        // default 4800, that is tick 4801.
        if (ticksAlive > lifetimeTicks) {
            vanish(serverLevel);
        }
    }

    /** Despawn effect: smoke and a hiss. Used for timeouts and /marauder clear. */
    public void vanish(ServerLevel level) {
        level.sendParticles(ParticleTypes.LARGE_SMOKE,
                this.getX(), this.getY() + 1.0, this.getZ(),
                40, 0.3, 0.7, 0.3, 0.02);
        level.playSound(null, this.getX(), this.getY(), this.getZ(),
                SoundEvents.FIRE_EXTINGUISH, SoundSource.HOSTILE, 0.6F, 0.8F);
        // discard removes the entity without a death, so nothing is dropped and no experience is
        // awarded for timeouts or clears.
        this.discard();
    }

    @Override
    public boolean removeWhenFarAway(double distanceSquared) {
        // Never despawns because of distance.
        return false;
    }

    @Override
    protected SoundEvent getAmbientSound() {
        return SoundEvents.VINDICATOR_AMBIENT;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.VINDICATOR_HURT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.VINDICATOR_DEATH;
    }

    /** The player this Marauder is hunting, or null if none is set. */
    public UUID victim() {
        return victim;
    }

    public void setVictim(UUID victim) {
        this.victim = victim;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt(TAG_AGE, ticksAlive);
        output.putBoolean(TAG_STARS, starThrower);
        // A null victim writes no key; on load, the missing key reads as an empty string and maps
        // back to null.
        if (victim != null) {
            output.putString(TAG_VICTIM, victim.toString());
        }
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        this.ticksAlive = input.getIntOr(TAG_AGE, 0);
        String victimId = input.getStringOr(TAG_VICTIM, "");
        // A malformed stored string makes UUID.fromString throw IllegalArgumentException.
        this.victim = victimId.isEmpty() ? null : UUID.fromString(victimId);
        // The lifetime is not saved; it is taken from the current config, so a changed
        // lifetimeSeconds applies to Marauders loaded afterwards.
        this.lifetimeTicks = Math.max(20, MarauderConfig.get().lifetimeSeconds * 20);
        boolean stars = input.getBooleanOr(TAG_STARS, false);
        // Only a true flag needs setStarThrower, which reapplies the star item and the zero drop
        // chance. Otherwise the field keeps its default of false.
        if (stars) {
            setStarThrower(true);
        }
    }
}
