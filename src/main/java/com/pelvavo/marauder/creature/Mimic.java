/*
 * A monster that passes for a chest, with its mode held in the synced AWAKE flag. While disguised,
 * customServerAiStep drops any target, stops pathing, pins its rotation to the stored facing and
 * asks MimicStalk each tick for a player to pounce on. Pouncing, a player interaction or damage
 * from an entity all go through wake, which starts the hunt and resets the idle counter and the
 * stalk state. Once awake it climbs walls through the CLIMBING flag that tick sets. After
 * SETTLE_TICKS without a live target, and only while on the ground, it centres on its block and
 * calls disguise.
 */
package com.pelvavo.marauder.creature;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LeapAtTargetGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WallClimberNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.Vec3;

/**
 * A monster that sits disguised as a chest. While disguised it holds still
 * and lets {@link MimicStalk} decide when to pounce; it also wakes when
 * interacted with or hurt. Once awake it climbs walls and hunts players,
 * and settles back into a chest after losing its target for a while.
 */
public class Mimic extends Monster {
    /**
     * Synced to clients so isAwake gives the same answer on both sides; mobInteract relies on this
     * when it runs client-side. It defaults to false, so a new mimic starts disguised.
     */
    private static final EntityDataAccessor<Boolean> AWAKE =
            SynchedEntityData.defineId(Mimic.class, EntityDataSerializers.BOOLEAN);
    /**
     * Only the server computes this, in tick; onClimbable reads the synced value so client
     * movement agrees with the server.
     */
    private static final EntityDataAccessor<Boolean> CLIMBING =
            SynchedEntityData.defineId(Mimic.class, EntityDataSerializers.BOOLEAN);

    private static final String TAG_AWAKE = "Awake";
    private static final String TAG_FACING = "Facing";

    // Ticks without a target before it settles back into a chest (30 seconds).
    private static final int SETTLE_TICKS = 600;

    /**
     * Always horizontal, because disguise replaces UP and DOWN with SOUTH; it is saved as its 2D
     * data value.
     */
    private Direction facing = Direction.SOUTH;
    /**
     * Counts consecutive awake server ticks without a live target; wake and any tick with a live
     * target reset it.
     */
    private int idleTicks;
    /**
     * Per-mimic watch state; wake clears it through forget, so a fresh disguise starts watching
     * from scratch.
     */
    private final MimicStalk stalk = new MimicStalk(this);

    public Mimic(EntityType<? extends Mimic> type, net.minecraft.world.level.Level level) {
        super(type, level);
        this.xpReward = 10;
        // Together with removeWhenFarAway returning false, this keeps placed mimics from
        // despawning.
        this.setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 32.0)
                .add(Attributes.MOVEMENT_SPEED, 0.30)
                .add(Attributes.FOLLOW_RANGE, 16.0);
    }

    @Override
    protected PathNavigation createNavigation(net.minecraft.world.level.Level level) {
        // Lets paths run up walls; the actual climbing depends on onClimbable returning true.
        return new WallClimberNavigation(this, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(AWAKE, false);
        builder.define(CLIMBING, false);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(1, new FloatGoal(this));
        goalSelector.addGoal(3, new LeapAtTargetGoal(this, 0.4f));
        goalSelector.addGoal(4, new MeleeAttackGoal(this, 1.0, true));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // The predicate rejects every player while disguised, so only HurtByTargetGoal or wake can
        // give a sleeping mimic a target, and customServerAiStep clears even that each tick.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, 10, true, false,
                (target, level) -> isAwake()));
    }

    public boolean isAwake() {
        return entityData.get(AWAKE);
    }

    /** Settle back into looking like a chest, facing the given way. */
    public void disguise(Direction facing) {
        // A vertical facing has no useful yaw, so it falls back to SOUTH.
        this.facing = facing.getAxis().isHorizontal() ? facing : Direction.SOUTH;
        entityData.set(AWAKE, false);
        holdStill();
    }

    private void holdStill() {
        // Setting current, previous, body and head yaw together stops any visible turning or
        // interpolation, so the disguise sits square like a block.
        float yaw = facing.toYRot();
        this.setYRot(yaw);
        this.yRotO = yaw;
        this.setYBodyRot(yaw);
        this.setYHeadRot(yaw);
        this.setXRot(0.0f);
    }

    private void wake(LivingEntity target) {
        // Sounds play only on the disguised-to-awake change; later calls, such as each further
        // hit, only reset the counters and retarget.
        if (!isAwake()) {
            entityData.set(AWAKE, true);
            level().playSound(null, blockPosition(), SoundEvents.CHEST_OPEN, SoundSource.HOSTILE, 1.0f, 0.6f);
            playSound(SoundEvents.SPIDER_AMBIENT, 1.0f, 0.6f);
        }
        idleTicks = 0;
        stalk.forget();
        if (target != null) {
            setTarget(target);
        }
    }

    /** Wake and leap toward the player. */
    private void pounce(Player player) {
        wake(player);
        // Flattened to horizontal. Example: a player 3 east and 4 south gives (3,0,4), which
        // normalises to (0.6,0,0.8) and scales to (0.36,0,0.48), plus 0.45 upward; the yaw is
        // atan2(-0.6,0.8), about -36.9 degrees.
        Vec3 toward = player.position().subtract(position()).multiply(1.0, 0.0, 1.0);
        // Skips the leap when the player is almost directly above, because normalising a near-zero
        // vector would give no usable direction.
        if (toward.lengthSqr() > 0.0001) {
            toward = toward.normalize().scale(0.6);
            setDeltaMovement(toward.x, 0.45, toward.z);
            setYRot((float) (Math.atan2(-toward.x, toward.z) * 180.0 / Math.PI));
        }
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        if (!isAwake() && !player.isCreative() && !player.isSpectator()) {
            // Only the server wakes it, but both sides return SUCCESS so the interaction is
            // consumed. Creative and spectator players fall through to the default handling.
            if (!level().isClientSide()) {
                wake(player);
            }
            return InteractionResult.SUCCESS;
        }
        return super.mobInteract(player, hand);
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // getEntity is the responsible entity, so an arrow wakes it against the shooter; damage
        // with no entity behind it does not wake it.
        if (source.getEntity() instanceof LivingEntity attacker) {
            wake(attacker);
        }
        return super.hurtServer(level, source, amount);
    }

    @Override
    public void tick() {
        super.tick();
        if (!level().isClientSide()) {
            // True only while awake and pressed against a wall, which is when onClimbable lets it
            // climb.
            entityData.set(CLIMBING, isAwake() && horizontalCollision);
        }
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        if (!isAwake()) {
            setTarget(null);
            getNavigation().stop();
            holdStill();
            Player prey = stalk.tick(level);
            if (prey != null) {
                pounce(prey);
            }
            return;
        }
        // Once it has lost interest for half a minute, latch shut and
        // settle back down where it stands.
        if (getTarget() != null && getTarget().isAlive()) {
            idleTicks = 0;
        } else if (++idleTicks > SETTLE_TICKS && onGround()) {
            BlockPos here = blockPosition();
            // Centres on the block it stands in and levels its pitch so it looks placed.
            this.snapTo(here.getX() + 0.5, here.getY(), here.getZ() + 0.5, this.getYRot(), 0.0f);
            level().playSound(null, here, SoundEvents.CHEST_CLOSE, SoundSource.HOSTILE, 1.0f, 0.6f);
            // fromYRot rounds the yaw to the nearest horizontal direction, so the chest faces
            // roughly the way the mimic was looking.
            disguise(Direction.fromYRot(this.getYRot()));
        }
    }

    @Override
    public boolean onClimbable() {
        return entityData.get(CLIMBING);
    }

    @Override
    public void makeStuckInBlock(BlockState state, Vec3 speedMultiplier) {
        // Cobwebs are skipped so they never slow it; every other block behaves as normal.
        if (!state.is(Blocks.COBWEB)) {
            super.makeStuckInBlock(state, speedMultiplier);
        }
    }

    @Override
    public boolean isPushable() {
        // A disguised mimic neither gets pushed nor pushes others, so it stays put like a block.
        return isAwake() && super.isPushable();
    }

    @Override
    protected void doPush(Entity entity) {
        if (isAwake()) {
            super.doPush(entity);
        }
    }

    @Override
    public boolean removeWhenFarAway(double distanceSqr) {
        return false;
    }

    @Override
    public boolean causeFallDamage(double fallDistance, float damageModifier, DamageSource damageSource) {
        // No fall damage, so leaps and drops from walls cost it nothing.
        return false;
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        // The bite sound plays whether or not the hit lands.
        playSound(SoundEvents.CHEST_CLOSE, 0.8f, 1.4f);
        return super.doHurtTarget(level, target);
    }

    private record Loot(Item item, int count) {
    }

    // Extra death drops: one of these sets, picked at random.
    private static final java.util.List<java.util.List<Loot>> HOARDS = java.util.List.of(
            java.util.List.of(new Loot(Items.GOLD_NUGGET, 6), new Loot(Items.EMERALD, 1)),
            java.util.List.of(new Loot(Items.EMERALD, 2), new Loot(Items.DIAMOND, 1)),
            java.util.List.of(new Loot(Items.GOLD_INGOT, 2), new Loot(Items.EMERALD, 1)),
            java.util.List.of(new Loot(Items.GOLD_NUGGET, 9), new Loot(Items.LAPIS_LAZULI, 4)),
            java.util.List.of(new Loot(Items.EMERALD, 3)),
            java.util.List.of(new Loot(Items.DIAMOND, 1), new Loot(Items.GOLD_NUGGET, 4)),
            java.util.List.of(new Loot(Items.GOLD_INGOT, 1), new Loot(Items.IRON_INGOT, 3), new Loot(Items.EMERALD, 1)),
            java.util.List.of(new Loot(Items.GOLDEN_APPLE, 1), new Loot(Items.EMERALD, 2)));

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean killedByPlayer) {
        super.dropCustomDeathLoot(level, source, killedByPlayer);
        var random = getRandom();
        // One hoard is picked uniformly from the eight, with nextInt(8) giving 0 to 7. It is
        // dropped on top of the usual drops whether or not a player made the kill.
        for (Loot loot : HOARDS.get(random.nextInt(HOARDS.size()))) {
            spawnAtLocation(level, new net.minecraft.world.item.ItemStack(loot.item(), loot.count()));
        }
    }

    @Override
    protected SoundEvent getAmbientSound() {
        // Silent while disguised.
        return isAwake() ? SoundEvents.SPIDER_AMBIENT : null;
    }

    @Override
    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.WOOD_HIT;
    }

    @Override
    protected SoundEvent getDeathSound() {
        return SoundEvents.CHEST_CLOSE;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState state) {
        playSound(SoundEvents.SPIDER_STEP, 0.15f, 0.8f);
    }

    @Override
    public float getVoicePitch() {
        // Scaled by 0.6, the same pitch factor used for its other sounds.
        return super.getVoicePitch() * 0.6f;
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean(TAG_AWAKE, isAwake());
        output.putInt(TAG_FACING, facing.get2DDataValue());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing facing reads as SOUTH. idleTicks and the stalk state are not saved, so they
        // restart from zero after loading.
        facing = Direction.from2DDataValue(input.getIntOr(TAG_FACING, Direction.SOUTH.get2DDataValue()));
        entityData.set(AWAKE, input.getBooleanOr(TAG_AWAKE, false));
    }
}
