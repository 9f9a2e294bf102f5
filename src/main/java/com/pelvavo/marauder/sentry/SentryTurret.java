/*
 * A stationary mob that gets hostile targets from vanilla target goals, then on each server tick
 * turns toward its target and fires bolts from two crossbow barrels in turn. customServerAiStep
 * runs the cycle: it counts down reloads, checks the target, turns the turret with aimAt, then
 * calls fire, which spawns a bolt at the barrel's muzzle and starts that barrel's reload. The
 * loaded flags and the base and wall block states are kept in synched entity data. The reload
 * counters, the shot gap and the barrel order stay on the server and are not written to save data.
 * On death it skips the usual animation, shows break particles for the three stacked blocks and
 * drops its parts.
 */
package com.pelvavo.marauder.sentry;

import com.pelvavo.marauder.Ballistics;
import com.pelvavo.marauder.hermit.HermitEntity;
import com.pelvavo.marauder.kingdom.KingdomQuests;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.zombie.ZombifiedPiglin;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * A stationary dual-crossbow sentry post built from a base block, a wall block and an observer.
 * It never moves and shoots hostile mobs that are in range and in sight.
 */
public class SentryTurret extends PathfinderMob {
    /** Tag added to the bolts this turret fires. */
    public static final String BOLT_TAG = "marauder_sentry_bolt";

    /** Ticks a barrel takes to reload after firing. */
    static final int RELOAD_TICKS = 25;
    /** Minimum ticks between two shots, so the barrels alternate. */
    private static final int BARREL_GAP_TICKS = 12;
    /**
     * Shooting distance in blocks. It is also used as the follow range, so the target search
     * reaches no farther than the turret can shoot.
     */
    static final double RANGE = 24.0;
    /** Launch speed of a crossbow bolt. */
    private static final float BOLT_VELOCITY = 3.15F;
    /** Degrees per tick the turret swivels. */
    private static final float TURN_DEGREES_PER_TICK = 20.0F;
    /** Cone within which a barrel will fire: loose only once actually pointing at the target. */
    private static final float AIMED_DEGREES = 6.0F;

    /** Height of the barrels above the feet. */
    public static final double BARREL_HEIGHT = 2.55;
    /** Sideways offset of each barrel from the turret centreline. */
    public static final double BARREL_SPREAD = 0.55;

    /**
     * Both flags start true, so a new or reloaded turret can fire at once. fire clears a flag and
     * reloadBarrels sets it again.
     */
    private static final EntityDataAccessor<Boolean> DATA_LEFT_LOADED =
            SynchedEntityData.defineId(SentryTurret.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> DATA_RIGHT_LOADED =
            SynchedEntityData.defineId(SentryTurret.class, EntityDataSerializers.BOOLEAN);
    /**
     * Holds only the block's default state, as set by setMaterials; readAdditionalSaveData may
     * restore a stored state with properties.
     */
    private static final EntityDataAccessor<BlockState> DATA_BASE =
            SynchedEntityData.defineId(SentryTurret.class, EntityDataSerializers.BLOCK_STATE);
    private static final EntityDataAccessor<BlockState> DATA_WALL =
            SynchedEntityData.defineId(SentryTurret.class, EntityDataSerializers.BLOCK_STATE);

    /** Per-barrel reload countdown (server). */
    private final int[] reload = new int[2];
    /** Ticks until the next barrel (alternating) may fire. */
    private int barrelGap;
    /** Which barrel (0/1) fires next. */
    private int nextBarrel;

    /**
     * setPersistenceRequired and removeWhenFarAway returning false keep the turret from
     * despawning.
     */
    public SentryTurret(EntityType<? extends SentryTurret> type, Level level) {
        super(type, level);
        setPersistenceRequired();
        // Rotation is driven by aimAt alone.
        lookControl = new net.minecraft.world.entity.ai.control.LookControl(this) {
            @Override
            public void tick() {
            }
        };
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Zero movement speed keeps it in place, and full knockback resistance means hits and
        // explosions don't shove it.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 200.0)
                .add(Attributes.FOLLOW_RANGE, RANGE)
                .add(Attributes.MOVEMENT_SPEED, 0.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.EXPLOSION_KNOCKBACK_RESISTANCE, 1.0);
    }

    /** Living hostile mobs other than endermen and zombified piglins, and hermits. */
    public static boolean isTarget(Entity entity) {
        // && binds tighter than ||, so this reads alive LivingEntity && (a non-enderman,
        // non-zombified-piglin Enemy || a HermitEntity). A creeper qualifies, an enderman doesn't,
        // and a hermit counts even without implementing Enemy.
        return entity instanceof LivingEntity living
                && living.isAlive()
                && (entity instanceof Enemy
                        && !(entity instanceof EnderMan)
                        && !(entity instanceof ZombifiedPiglin)
                        || entity instanceof HermitEntity);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(DATA_LEFT_LOADED, true);
        builder.define(DATA_RIGHT_LOADED, true);
        // Cobblestone is the default base and wall until setMaterials or saved data replaces them.
        builder.define(DATA_BASE, Blocks.COBBLESTONE.defaultBlockState());
        builder.define(DATA_WALL, Blocks.COBBLESTONE_WALL.defaultBlockState());
    }

    @Override
    protected void registerGoals() {
        // Target selection only; aiming and firing happen in customServerAiStep.
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // The search covers Mob subclasses only, so players are never picked by it. The 5 is the
        // random search interval, true requires sight and false drops the reachability check.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(
                this, Mob.class, 5, true, false, (target, level) -> isTarget(target)));
    }

    @Override
    public boolean canAttack(LivingEntity target) {
        // Targets, including retaliation targets from HurtByTargetGoal, are held to the same rule
        // as isTarget.
        return isTarget(target);
    }

    void setMaterials(BlockState base, BlockState wall) {
        // Only the block's default state is kept, so properties of the passed states, such as wall
        // connections, are dropped.
        this.entityData.set(DATA_BASE, base.getBlock().defaultBlockState());
        this.entityData.set(DATA_WALL, wall.getBlock().defaultBlockState());
    }

    public BlockState baseBlock() {
        return this.entityData.get(DATA_BASE);
    }

    public BlockState wallBlock() {
        return this.entityData.get(DATA_WALL);
    }

    public boolean isLoaded(int barrel) {
        // Barrel 0 is the left barrel; any other index reads the right one.
        return this.entityData.get(barrel == 0 ? DATA_LEFT_LOADED : DATA_RIGHT_LOADED);
    }

    private void setLoaded(int barrel, boolean loaded) {
        this.entityData.set(barrel == 0 ? DATA_LEFT_LOADED : DATA_RIGHT_LOADED, loaded);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        // Runs on ticks 1, 101, 201 and so on, so the sentry is reported soon after it appears and
        // then every 100 ticks.
        if (this.tickCount % 100 == 1) {
            KingdomQuests.noteSentry(level, this);
        }
        super.customServerAiStep(level);
        // Reloading happens before the target checks, so barrels refill even while there is
        // nothing to shoot.
        reloadBarrels(level);

        LivingEntity target = getTarget();
        // Returning here also skips the barrelGap countdown, so the gap only runs down while a
        // visible target is in range.
        if (target == null || !target.isAlive() || this.distanceTo(target) > RANGE
                || !getSensing().hasLineOfSight(target)) {
            return;
        }

        // Aiming runs before the gap check, so the turret keeps turning during the pause between
        // shots.
        boolean aimed = aimAt(target);
        // After a shot sets the gap to 12, the next 12 ticks only count it down, so shots are at
        // least 13 ticks apart. With a 25-tick reload, a barrel that fires at tick 0 is loaded
        // again at tick 25, in time for its next turn at tick 26.
        if (this.barrelGap > 0) {
            this.barrelGap--;
            return;
        }
        if (!aimed) {
            return;
        }
        // Fire the barrel whose turn it is; if it is dry, take the other one if loaded.
        for (int i = 0; i < 2; i++) {
            // With nextBarrel 1 the order is 1 then 0. If neither barrel is loaded nothing fires,
            // and the gap stays 0 so the check repeats next tick.
            int barrel = (this.nextBarrel + i) % 2;
            if (isLoaded(barrel)) {
                fire(level, barrel, target);
                // The turn passes to the barrel opposite the one that fired, even when this shot
                // came from the fallback barrel.
                this.nextBarrel = 1 - barrel;
                this.barrelGap = BARREL_GAP_TICKS;
                return;
            }
        }
    }

    private void reloadBarrels(ServerLevel level) {
        for (int barrel = 0; barrel < 2; barrel++) {
            if (this.reload[barrel] <= 0) {
                continue;
            }
            // Counters at zero are skipped. A counter set to 25 reaches zero on the 25th call,
            // which sets the flag and plays the loading sound once.
            if (--this.reload[barrel] == 0) {
                setLoaded(barrel, true);
                level.playSound(null,
                        this.getX(), this.getY() + BARREL_HEIGHT, this.getZ(),
                        net.minecraft.sounds.SoundEvents.CROSSBOW_LOADING_END.value(),
                        SoundSource.HOSTILE,
                        0.6F, 1.0F);
            }
        }
    }

    /** Slew the turret toward the target; true once both yaw and pitch are roughly on it. */
    private boolean aimAt(LivingEntity target) {
        // Aims from the centreline at barrel height; fire aims again from the actual muzzle.
        Vec3 eye = new Vec3(this.getX(), this.getY() + BARREL_HEIGHT, this.getZ());
        // The same bolt speed is passed here and in fire, so the aim direction matches the shot.
        Vec3 to = Ballistics.aim(eye, target, BOLT_VELOCITY, 0.05);
        // Converts to Minecraft yaw, where 0 faces +Z. For to = (0, 0, 1), atan2 gives 90 degrees,
        // and subtracting 90 gives 0.
        float wantYaw = (float) (Mth.atan2(to.z, to.x) * 57.295776F) - 90.0F;
        // The sign is flipped because Minecraft pitch is positive downward, so a target straight
        // above gives -90.
        float wantPitch = (float) -(Mth.atan2(to.y, Math.sqrt(to.x * to.x + to.z * to.z)) * 57.295776F);
        // Turns at most 20 degrees per tick along the shorter way round, so a 90-degree swing
        // takes 5 ticks.
        float yaw = Mth.approachDegrees(this.getYHeadRot(), wantYaw, TURN_DEGREES_PER_TICK);
        float pitch = Mth.approachDegrees(this.getXRot(), wantPitch, TURN_DEGREES_PER_TICK);
        // Head, body and yaw are set together so the whole turret faces one way.
        this.setYHeadRot(yaw);
        this.setYBodyRot(yaw);
        this.setYRot(yaw);
        this.setXRot(pitch);
        // Fire only once both yaw and pitch are within the aim cone.
        return Math.abs(Mth.degreesDifference(yaw, wantYaw)) < AIMED_DEGREES
                && Math.abs(Mth.degreesDifference(pitch, wantPitch)) < AIMED_DEGREES;
    }

    /** World position of one barrel's muzzle, from the current facing. */
    Vec3 muzzle(int barrel) {
        // Facing +Z (yaw 0), rx is -1 and rz is 0, so barrel 0 sits at x + 0.55 on the turret's
        // left and barrel 1 at x - 0.55.
        float rad = this.getYHeadRot() * Mth.DEG_TO_RAD;
        double side = barrel == 0 ? BARREL_SPREAD : -BARREL_SPREAD;
        // Horizontal axis perpendicular to the facing.
        double rx = -Mth.cos(rad);
        double rz = -Mth.sin(rad);
        return new Vec3(this.getX() - rx * side, this.getY() + BARREL_HEIGHT, this.getZ() - rz * side);
    }

    private void fire(ServerLevel level, int barrel, LivingEntity target) {
        Vec3 from = muzzle(barrel);
        Arrow bolt = new Arrow(level, from.x, from.y, from.z,
                new ItemStack(Items.ARROW), new ItemStack(Items.CROSSBOW));
        bolt.setOwner(this);
        // Pickup is disallowed, so players can't collect the bolts. BOLT_TAG lets other code
        // recognise them.
        bolt.pickup = AbstractArrow.Pickup.DISALLOWED;
        bolt.setSoundEvent(net.minecraft.sounds.SoundEvents.CROSSBOW_HIT);
        bolt.addTag(BOLT_TAG);
        // Recomputed from this barrel's muzzle rather than the centreline used in aimAt. The 1.0
        // passed to shoot adds a little random spread.
        Vec3 aim = Ballistics.aim(from, target, BOLT_VELOCITY, 0.05);
        bolt.shoot(aim.x, aim.y, aim.z, BOLT_VELOCITY, 1.0F);
        level.addFreshEntity(bolt);
        level.playSound(null, from.x, from.y, from.z,
                net.minecraft.sounds.SoundEvents.CROSSBOW_SHOOT, SoundSource.HOSTILE, 1.0F,
                1.0F + (this.getRandom().nextFloat() - 0.5F) * 0.2F);
        // The barrel is emptied and its 25-tick countdown starts, which reloadBarrels then runs
        // down.
        setLoaded(barrel, false);
        this.reload[barrel] = RELOAD_TICKS;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    /**
     * Left empty so the turret never pushes entities it touches.
     */
    @Override
    protected void doPush(Entity entity) {
    }

    @Override
    public boolean canBeCollidedWith(Entity other) {
        // Other entities collide with it as a solid body while it is alive.
        return this.isAlive();
    }

    @Override
    public boolean isPushedByFluid() {
        return false;
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float damageModifier, DamageSource damageSource) {
        return false;
    }

    @Override
    public boolean canBeAffected(net.minecraft.world.effect.MobEffectInstance effect) {
        // Every mob effect is rejected, beneficial or harmful.
        return false;
    }

    /** Immune to suffocation, drowning, cactus, sweet berry bushes and fire. */
    @Override
    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        // Any damage type not listed here falls through to the normal checks in super.
        return source.is(DamageTypes.IN_WALL)
                || source.is(DamageTypes.DROWN)
                || source.is(DamageTypes.CACTUS)
                || source.is(DamageTypes.SWEET_BERRY_BUSH)
                || source.is(DamageTypeTags.IS_FIRE)
                || super.isInvulnerableTo(level, source);
    }

    @Override
    public boolean removeWhenFarAway(double distanceSqr) {
        return false;
    }

    @Override
    protected net.minecraft.sounds.SoundEvent getHurtSound(DamageSource source) {
        return net.minecraft.sounds.SoundEvents.STONE_HIT;
    }

    @Override
    protected net.minecraft.sounds.SoundEvent getDeathSound() {
        return net.minecraft.sounds.SoundEvents.STONE_BREAK;
    }

    /**
     * Skips the death animation: unregisters the sentry from the kingdom quests, shows break
     * particles for its three blocks and removes it at once.
     */
    @Override
    protected void tickDeath() {
        // Runs before the client check, so the server always reports the sentry gone before it is
        // removed.
        if (level() instanceof ServerLevel server && !this.isRemoved()) {
            KingdomQuests.forgetSentry(server, this);
        }
        if (this.level().isClientSide() || this.isRemoved()) {
            return;
        }
        BlockPos feet = this.blockPosition();
        // Index 0 is the base at the feet, 1 the wall above it and 2 the observer on top. 2001 is
        // the block-break effect event, used here only for particles.
        for (int i = 0; i < 3; i++) {
            this.level().levelEvent(2001, feet.above(i),
                    net.minecraft.world.level.block.Block.getId(
                            i < 2 ? (i == 0 ? baseBlock() : wallBlock()) : Blocks.OBSERVER.defaultBlockState()));
        }
        // Removing at once skips vanilla's death timer.
        this.remove(RemovalReason.KILLED);
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean killedByPlayer) {
        RandomSource random = this.getRandom();
        // The weapon plus the circuit it runs on.
        spawnAtLocation(level, new ItemStack(Items.CROSSBOW));
        // nextInt(4) gives 0 to 3, so redstone and lapis each drop 3 to 6 items.
        spawnAtLocation(level, new ItemStack(Items.REDSTONE, 3 + random.nextInt(4)));
        spawnAtLocation(level, new ItemStack(Items.LAPIS_LAZULI, 3 + random.nextInt(4)));
        // The base, the wall and the watchman.
        spawnAtLocation(level, new ItemStack(baseBlock().getBlock(), 1 + random.nextInt(3)));
        spawnAtLocation(level, new ItemStack(wallBlock().getBlock(), 1 + random.nextInt(3)));
        if (random.nextBoolean()) {
            spawnAtLocation(level, new ItemStack(Items.OBSERVER));
        }
        if (random.nextBoolean()) {
            spawnAtLocation(level, new ItemStack(Items.CHEST));
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Only the two block states are stored.
        output.store("BaseBlock", BlockState.CODEC, baseBlock());
        output.store("WallBlock", BlockState.CODEC, wallBlock());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing key leaves the cobblestone default from defineSynchedData in place.
        input.read("BaseBlock", BlockState.CODEC).ifPresent(state -> this.entityData.set(DATA_BASE, state));
        input.read("WallBlock", BlockState.CODEC).ifPresent(state -> this.entityData.set(DATA_WALL, state));
    }
}
