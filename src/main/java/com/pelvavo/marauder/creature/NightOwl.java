/*
 * A flying hostile mob whose behaviour is split between two AI goals and the per-tick server step.
 * Player targeting only starts while the level is dark, and the server step drops daytime targets
 * unless they were the last mob to hurt it. SwoopGoal runs dive, strike and climb cycles against
 * the target, while PerchGoal finds a leaf-topped air gap, flies there and sets the synced PERCHED
 * flag. While that flag is set, the server step holds the owl still, hoots on a countdown, and
 * clears the flag when the leaves vanish or a target appears. The WOOD index is chosen from the
 * spawn biome, synced to clients and saved under "Wood".
 */
package com.pelvavo.marauder.creature;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnGroupData;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.FlyingMoveControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.FlyingPathNavigation;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

import org.jspecify.annotations.Nullable;

/**
 * The Night-Owl — a flying monster that hunts players at night. It perches on leaves,
 * hoots ({@link CreatureContent#OWL_HOOT}) while roosting, and swoops down on its target,
 * strikes, and climbs away before diving again. It takes no fall damage and wears the
 * woodland of the biome it spawned in.
 */
public class NightOwl extends Monster {
    /**
     * Index into the Woodland values, set in finalizeSpawn and on load and read through
     * Woodland.byOrdinal, which wraps out-of-range numbers.
     */
    private static final EntityDataAccessor<Integer> WOOD =
            SynchedEntityData.defineId(NightOwl.class, EntityDataSerializers.INT);
    /**
     * Roost flag: PerchGoal sets it on arrival, while damage, SwoopGoal starting and the server
     * step (perch gone or target present) clear it.
     */
    private static final EntityDataAccessor<Boolean> PERCHED =
            SynchedEntityData.defineId(NightOwl.class, EntityDataSerializers.BOOLEAN);
    private static final String TAG_WOOD = "Wood";

    /**
     * Ticks until the next hoot, counted down only while perched: the first hoot comes after 200
     * to 999 ticks, later ones after 1000 to 1599.
     */
    private int hootIn;

    public NightOwl(EntityType<? extends NightOwl> type, Level level) {
        super(type, level);
        this.moveControl = new FlyingMoveControl(this, 20, true);
        // Silencing the entity does not mute the hoot, which is played through level.playSound
        // rather than the entity's own sound call.
        this.setSilent(true);
        this.hootIn = 200 + random.nextInt(800);
        this.xpReward = 5;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 12.0)
                .add(Attributes.FLYING_SPEED, 0.70)
                .add(Attributes.MOVEMENT_SPEED, 0.25)
                .add(Attributes.ATTACK_DAMAGE, 6.0)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected PathNavigation createNavigation(Level level) {
        // Paths through air without doors; floating works with the priority-0 FloatGoal to keep it
        // from sinking in water.
        FlyingPathNavigation nav = new FlyingPathNavigation(this, level);
        nav.setCanOpenDoors(false);
        nav.setCanFloat(true);
        return nav;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(WOOD, 0);
        builder.define(PERCHED, false);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // SwoopGoal and PerchGoal both claim MOVE; PerchGoal also refuses to run with a target, so
        // the two never compete for one target.
        this.goalSelector.addGoal(1, new SwoopGoal());
        this.goalSelector.addGoal(2, new PerchGoal());
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Rechecks at random intervals of about 10 ticks, needs line of sight but not a reachable
        // path, and accepts players only while isNight holds.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(
                this, Player.class, 10, true, false, (e, l) -> isNight()));
    }

    /** The woodland kind this owl wears. */
    public Woodland woodland() {
        return Woodland.byOrdinal(entityData.get(WOOD));
    }

    public boolean isPerched() {
        return entityData.get(PERCHED);
    }

    private void setPerched(boolean perched) {
        entityData.set(PERCHED, perched);
    }

    public boolean isFlying() {
        return !onGround() && !isPerched();
    }

    private boolean isNight() {
        return level().isDarkOutside();
    }

    @Override
    public @Nullable SpawnGroupData finalizeSpawn(ServerLevelAccessor level, DifficultyInstance difficulty,
                                        EntitySpawnReason reason, @Nullable SpawnGroupData groupData) {
        // The biome is sampled at the owl's own block, and the ordinal is stored, so reordering
        // Woodland would change saved owls' wood.
        entityData.set(WOOD, Woodland.of(level.getBiome(blockPosition())).ordinal());
        return super.finalizeSpawn(level, difficulty, reason, groupData);
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);

        // Hunts only in darkness; by day it drops any target that didn't hurt it.
        LivingEntity target = getTarget();
        // Sparing the last attacker lets a daytime retaliation from HurtByTargetGoal continue past
        // dawn.
        if (target != null && !isNight() && target != getLastHurtByMob()) {
            setTarget(null);
        }

        if (isPerched()) {
            BlockPos perchAt = blockPosition().below();
            // Checking the target here means a new target pulls the owl off the perch even though
            // PerchGoal has already stopped.
            if (!level.getBlockState(perchAt).is(BlockTags.LEAVES) || getTarget() != null) {
                setPerched(false);
            } else {
                // Zeroing velocity every tick keeps it pinned, since no goal moves it while
                // perched.
                setDeltaMovement(Vec3.ZERO);
                if (--hootIn <= 0) {
                    hootIn = 1000 + random.nextInt(600);
                    // Volume 3.0 carries the hoot farther than a normal sound; pitch varies from
                    // 0.9 to 1.1.
                    level.playSound(null, getX(), getY(), getZ(), CreatureContent.OWL_HOOT,
                            SoundSource.HOSTILE, 3.0F, 0.9F + random.nextFloat() * 0.2F);
                }
            }
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Any hit knocks it off the perch before the damage is even processed, so a cancelled hit
        // still wakes it.
        setPerched(false);
        return super.hurtServer(level, source, amount);
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float damageModifier, DamageSource damageSource) {
        return false;
    }

    @Override
    protected void checkFallDamage(double y, boolean onGround, BlockState state, BlockPos pos) {
        // Flying creature: no fall tracking.
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        RandomSource random = getRandom();
        // The two rolls are independent: a quarter of deaths drop both items and a quarter drop
        // neither.
        if (random.nextFloat() < 0.5F) {
            spawnAtLocation(level, new ItemStack(Items.FEATHER));
        }
        if (random.nextFloat() < 0.5F) {
            spawnAtLocation(level, new ItemStack(Items.BONE));
        }
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putInt(TAG_WOOD, entityData.get(WOOD));
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing tag reads as 0, which byOrdinal maps to OAK.
        entityData.set(WOOD, input.getIntOr(TAG_WOOD, 0));
    }

    /** Owls never attack other mobs. */
    @Override
    public boolean canAttack(LivingEntity target) {
        // Rejects any Mob before the usual checks, leaving players and other non-mob living
        // entities as valid targets.
        return !(target instanceof Mob) && super.canAttack(target);
    }

    public static boolean checkOwlSpawnRules(EntityType<NightOwl> type, ServerLevelAccessor level,
                                             EntitySpawnReason reason, BlockPos pos, RandomSource random) {
        // Needs a non-peaceful level, air at the spawn spot with leaves below it, and darkness
        // unless the spawn reason skips light checks.
        return level.getDifficulty() != Difficulty.PEACEFUL
                && level.getBlockState(pos).isAir()
                && level.getBlockState(pos.below()).is(BlockTags.LEAVES)
                && (EntitySpawnReason.ignoresLightRequirements(reason)
                || Monster.isDarkEnoughToSpawn(level, pos, random));
    }

    /** Climb → drop onto the target → strike, then climb again. */
    private final class SwoopGoal extends Goal {
        /**
         * Caps a climb at 60 ticks so an unreachable climb point cannot stall the next dive.
         */
        private int cooldown;
        private boolean climbing;
        private Vec3 climbTo;

        SwoopGoal() {
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            LivingEntity target = getTarget();
            // There is no darkness check here; whether a target exists during the day is decided
            // in customServerAiStep.
            return target != null && target.isAlive();
        }

        @Override
        public void start() {
            setPerched(false);
            // Each new target starts with a dive; any leftover cooldown or climbTo from an earlier
            // target is ignored.
            this.climbing = false;
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            LivingEntity target = getTarget();
            if (target == null) return;

            if (climbing) {
                getMoveControl().setWantedPosition(climbTo.x, climbTo.y, climbTo.z, 1.2);
                // The climb ends on timeout or within about 1.41 blocks of climbTo (squared
                // distance under 2).
                if (--cooldown <= 0 || position().distanceToSqr(climbTo) < 2.0) {
                    climbing = false;
                }
                return;
            }

            getLookControl().setLookAt(target, 30.0F, 30.0F);
            // Dive at the target's upper body.
            getMoveControl().setWantedPosition(target.getX(), target.getY(0.6), target.getZ(), 1.6);

            // A hit counts when the owl's box, widened by 0.4 on every side, overlaps the target's
            // box.
            if (getBoundingBox().inflate(0.4).intersects(target.getBoundingBox())
                    && level() instanceof ServerLevel slevel) {
                doHurtTarget(slevel, target);
                // Example: owl at (3,70,4) and target at (0,64,0) gives away (3,0,4), normalized
                // to (0.6,0,0.8), so climbTo is the target plus (4.8,7 to 10,6.4).
                Vec3 away = position().subtract(target.position()).multiply(1.0, 0.0, 1.0);
                // If the owl is almost straight above the target, the horizontal vector is near
                // zero and cannot be normalized, so it climbs toward +x.
                away = away.lengthSqr() < 0.01 ? new Vec3(1.0, 0.0, 0.0) : away.normalize();
                climbTo = target.position().add(away.scale(8.0))
                        .add(0, 7.0 + random.nextInt(4), 0);
                climbing = true;
                cooldown = 60;
            }
        }
    }

    /** Flies to a leafy spot and roosts there until it gets a target or is hurt. */
    private final class PerchGoal extends Goal {
        private BlockPos perch;
        private int searchIn;

        PerchGoal() {
            setFlags(EnumSet.of(Flag.MOVE));
        }

        @Override
        public boolean canUse() {
            if (isPerched() || getTarget() != null) return false;
            // searchIn starts at 0, so the first eligible check searches at once; after that the
            // search runs at most once per 20 ticks.
            if (--searchIn > 0) return false;
            searchIn = 20;
            this.perch = findPerch();
            return perch != null;
        }

        @Override
        public boolean canContinueToUse() {
            // Leaves are rechecked below the perch each tick, so felled leaves abort the flight.
            return perch != null && !isPerched() && getTarget() == null
                    && level().getBlockState(perch.below()).is(BlockTags.LEAVES);
        }

        @Override
        public boolean requiresUpdateEveryTick() {
            return true;
        }

        @Override
        public void tick() {
            Vec3 at = Vec3.atBottomCenterOf(perch);
            getMoveControl().setWantedPosition(at.x, at.y + 0.1, at.z, 1.0);
            // Within about 0.71 blocks it snaps onto the spot with level pitch, and the server
            // step then holds it there.
            if (position().distanceToSqr(at) < 0.5) {
                snapTo(at.x, at.y, at.z, getYRot(), 0.0F);
                setDeltaMovement(Vec3.ZERO);
                setPerched(true);
            }
        }

        @Override
        public void stop() {
            // Clearing the perch makes the next canUse search afresh instead of reusing a stale
            // spot.
            this.perch = null;
        }

        /** The highest of some random nearby two-block air gaps over leaves; drifts elsewhere if none. */
        private BlockPos findPerch() {
            Level level = level();
            BlockPos home = blockPosition();
            BlockPos best = null;
            // 24 random samples in a box 25 wide, 17 tall and 25 deep around the owl; the highest
            // valid spot wins, and ties keep the earlier one.
            for (int i = 0; i < 24; i++) {
                BlockPos p = home.offset(random.nextInt(25) - 12,
                        random.nextInt(17) - 8,
                        random.nextInt(25) - 12);
                if (level.getBlockState(p).isAir()
                        && level.getBlockState(p.above()).isAir()
                        && level.getBlockState(p.below()).is(BlockTags.LEAVES)
                        && (best == null || p.getY() > best.getY())) {
                    best = p;
                }
            }
            if (best == null) {
                // With no perch found it wanders up to 8 blocks sideways and 2 down to 4 up at
                // speed 0.8, then returns null so the goal does not start.
                Vec3 roam = position().add(random.nextInt(17) - 8,
                        random.nextInt(7) - 2, random.nextInt(17) - 8);
                getMoveControl().setWantedPosition(roam.x, roam.y, roam.z, 0.8);
            }
            return best;
        }
    }
}
