package com.pelvavo.marauder.shotgun;

import com.pelvavo.marauder.MarauderConfig;
import com.pelvavo.marauder.hermit.HermitEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.ExplosionDamageCalculator;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * A shotgun pellet. The {@code ThrowableItemProjectile} base owns the
 * flight; this entity carries the pellet's {@link PelletEffect} and adds:
 * <ul>
 * <li><b>sweep</b> — damage to living entities next to the struck one;</li>
 * <li><b>punch through</b> — up to three natural leaf blocks;</li>
 * <li><b>plant shredder</b> — breaks up to six small plants along its path;</li>
 * <li><b>forgiving hitbox</b> — a 0.3-block margin around the flight line.</li>
 * </ul>
 */
public class ShotgunPellet extends ThrowableItemProjectile {

    // ---- Tuning constants --------------------------------------------------

    public static final float BASE_DAMAGE = 10.0F;
    /**
     * The shove and lift are both multiplied by (1 - knockback resistance) in knockBack.
     */
    private static final double KNOCKBACK = 0.30D;
    private static final double KNOCKBACK_LIFT = 0.10D;
    private static final double SWEEP_RADIUS = 1.0D;
    private static final float EXPLOSIVE_DIRECT_BONUS = 5.0F;
    private static final float EXPLOSIVE_POWER = 0.75F;
    private static final float LIGHTNING_DAMAGE = 5.0F;
    private static final float FIRE_SECONDS = 5.0F;
    /**
     * 100 ticks is five seconds at 20 ticks per second.
     */
    private static final int POISON_TICKS = 100;

    /** Age cap (ticks): a pellet that flew into the void despawns instead of ticking forever. */
    private static final int MAX_AGE_TICKS = 200;

    private static final String TAG_EFFECT = "Effect";

    /**
     * Pellets built by the entity-type factory start as NONE until readAdditionalSaveData sets the
     * saved effect.
     */
    private PelletEffect effect = PelletEffect.NONE;
    /** Per-pellet punch-through budget; a natural leaf block spends one. */
    private int leavesLeft = LEAF_PUNCH_LIMIT;
    /** Per-pellet plant-shredder budget. */
    private int plantsLeft = PLANT_SHRED_LIMIT;
    /**
     * Set by {@link #onHitBlock} when a leaf block was punched, so
     * {@link #onHit} keeps the pellet alive.
     */
    private boolean punchedThrough;
    /** Margin added around entities when looking for the forgiving hit. */
    private static final float HIT_MARGIN = 0.3F;
    private static final int LEAF_PUNCH_LIMIT = 3;
    private static final int PLANT_SHRED_LIMIT = 6;

    public ShotgunPellet(EntityType<? extends ShotgunPellet> type, Level level) {
        super(type, level);
    }

    /** Server-side spawn from the gun; {@code owner} anchors the damage attribution. */
    public ShotgunPellet(Level level, LivingEntity owner, PelletEffect effect) {
        // The iron nugget is the item stack the projectile carries.
        super(ShotgunContent.PELLET, owner, level, new ItemStack(Items.IRON_NUGGET));
        this.effect = effect;
    }

    public PelletEffect effect() {
        return effect;
    }

    // ---- Hermit ------------------------------------------------------------

    /** Pellets fired by a Hermit pass by whatever the Hermit spares. */
    private boolean sparedFromOwner(Entity entity) {
        // Only a Hermit-owned pellet spares anything. Pellets fired by players or other owners hit
        // whatever the base allows.
        return getOwner() instanceof HermitEntity
                && HermitEntity.isSpared(entity);
    }

    @Override
    protected boolean canHitEntity(Entity target) {
        return !sparedFromOwner(target) && super.canHitEntity(target);
    }

    @Override
    protected Item getDefaultItem() {
        return Items.IRON_NUGGET;
    }

    @Override
    protected double getDefaultGravity() {
        // Pellets lose 0.05 blocks per tick of vertical speed, so long shots drop.
        return 0.05D;
    }

    // ---- Flight: the base owns the physics; this only finds the forgiving hit.

    @Override
    public void tick() {
        // All hit logic, shredding and the age cap run on the server. The client only adds the
        // smoke trail and runs the base tick.
        if (!(level() instanceof ServerLevel serverLevel)) {
            // Client: smoke trail, then the base tick.
            level().addParticle(ParticleTypes.SMOKE, getX(), getY(), getZ(), 0.0D, 0.0D, 0.0D);
            super.tick();
            return;
        }

        // A forgiving hit returns before super.tick. The pellet neither moves on nor is hit-tested
        // a second time this tick.
        if (forgivingEntityHit(serverLevel)) {
            return;
        }

        // The position before the base moves the pellet is the start of this tick's shredding
        // path.
        Vec3 from = position();
        super.tick(); // regular hits, gravity and movement
        // Skipped once the base tick removed the pellet on a hit, so a dead pellet shreds nothing.
        if (!isRemoved()) {
            shredPlantsAlong(serverLevel, from, position());
        }

        // Age cap: a pellet that hit nothing and fell out of the world.
        if (tickCount > MAX_AGE_TICKS && !isRemoved()) {
            // More than 200 ticks is ten seconds of flight.
            discard();
        }
    }

    /**
     * Forgiving hitbox: before the base tick, looks for an entity within
     * {@link #HIT_MARGIN} of this tick's path (cut short at the first wall)
     * and resolves that hit itself.
     */
    private boolean forgivingEntityHit(ServerLevel level) {
        Vec3 motion = getDeltaMovement();
        Vec3 from = position();
        Vec3 to = from.add(motion);
        // The search path stops at the first collider block, so entities behind a wall are not hit
        // through it.
        BlockHitResult wall = level.clip(new ClipContext(
                from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
        if (wall.getType() != HitResult.Type.MISS) {
            to = wall.getLocation();
        }
        // The candidate box is the path inflated by 1 block. Each candidate's own box is then
        // grown by HIT_MARGIN, so a line passing 0.3 blocks beside an entity still hits.
        EntityHitResult hit = ProjectileUtil.getEntityHitResult(
                level, this, from, to,
                getBoundingBox().expandTowards(motion).inflate(1.0D),
                this::canHitEntity, HIT_MARGIN);
        if (hit == null) {
            return false;
        }
        // Move to the impact point, then let the base handle the hit or a deflection.
        setPos(hit.getLocation());
        // Reached through the base hit handling, which ends in onHit and discards the pellet
        // unless it deflects.
        hitTargetOrDeflectSelf(hit);
        return true;
    }

    // ---- Primary hit: the main pellet ---------------------------------------

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        super.onHitEntity(hit);
        if (!(level() instanceof ServerLevel serverLevel)) {
            return;
        }
        Entity target = hit.getEntity();
        // Sweep only when the pellet's own damage landed.
        if (strike(serverLevel, target)) {
            sweep(serverLevel, target);
        }
        // Explosive pellets also blow up on entities, leaving the struck one out of the blast.
        if (effect == PelletEffect.EXPLOSIVE) {
            // Runs whether or not the direct damage landed.
            explode(serverLevel, target);
        }
        // Crit sparks on impact.
        serverLevel.sendParticles(ParticleTypes.CRIT,
                getX(), getY(), getZ(),
                4, 0.1D, 0.1D, 0.1D, 0.1D);
    }

    /**
     * One pellet strike: damage, knockback, effects. Returns whether the
     * damage actually landed.
     */
    private boolean strike(ServerLevel level, Entity target) {
        // A thrown damage source with the pellet as the direct cause and the owner as the
        // attacker.
        if (!target.hurtServer(level, damageSources().thrown(this, getOwner()), damageAgainst(target))) {
            return false; // the damage didn't land
        }
        knockBack(target);
        applyEffect(level, target);
        return true;
    }

    /**
     * Base 10. DOUBLE gives 20. PIG_BANE gives 20 against pigkin and 10 against others. LIGHTNING
     * gives 15. EXPLOSIVE gives 15 plus the blast. A pellet has one effect, so at most one
     * modifier applies.
     */
    private float damageAgainst(Entity target) {
        float damage = BASE_DAMAGE;
        if (effect == PelletEffect.DOUBLE
                || (effect == PelletEffect.PIG_BANE && isPigkin(target))) {
            damage *= 2.0F;
        }
        if (effect == PelletEffect.LIGHTNING) {
            damage += LIGHTNING_DAMAGE;
        }
        if (effect == PelletEffect.EXPLOSIVE) {
            damage += EXPLOSIVE_DIRECT_BONUS;
        }
        return damage;
    }

    /** Strikes living entities next to the primary target. */
    private void sweep(ServerLevel level, Entity primary) {
        // Reaches 1 block sideways and 0.25 blocks up and down beyond the primary target's box.
        AABB box = primary.getBoundingBox().inflate(SWEEP_RADIUS, 0.25D, SWEEP_RADIUS);
        for (LivingEntity nearby : level.getEntitiesOfClass(LivingEntity.class, box)) {
            // Skip the primary target, the shooter, the dead, and whatever the shooter spares.
            if (nearby == primary || nearby == getOwner() || !nearby.isAlive()
                    || sparedFromOwner(nearby)) {
                continue;
            }
            // Swept entities take a full strike with the same damage, knockback and effect. strike
            // never sweeps, so the sweep does not chain.
            strike(level, nearby);
        }
        level.sendParticles(ParticleTypes.SWEEP_ATTACK,
                primary.getX(), primary.getY(0.5D), primary.getZ(),
                1, 0.0D, 0.0D, 0.0D, 0.0D);
    }

    // ---- Block contact --------------------------------------------------------

    @Override
    protected void onHitBlock(BlockHitResult hit) {
        super.onHitBlock(hit);
        if (!(level() instanceof ServerLevel serverLevel)) {
            return;
        }
        // Explosive pellets never punch leaves. Each pellet punches at most three natural leaf
        // blocks, and only while mayShred allows it.
        BlockState state = serverLevel.getBlockState(hit.getBlockPos());

        // Punch through: break a natural leaf block and keep flying.
        if (effect != PelletEffect.EXPLOSIVE && leavesLeft > 0
                && isNaturalLeaves(state) && mayShred()) {
            // The leaves drop items and the break is credited to the owner.
            serverLevel.destroyBlock(hit.getBlockPos(), true, getOwner());
            leavesLeft--;
            // onHit reads this flag after super.onHit has dispatched here.
            punchedThrough = true; // swallow this block-hit resolution as a pass-through
            return;
        }

        if (effect == PelletEffect.EXPLOSIVE) {
            explode(serverLevel, null);
        } else {
            serverLevel.sendParticles(ParticleTypes.SMOKE,
                    getX(), getY(), getZ(),
                    2, 0.05D, 0.05D, 0.05D, 0.01D);
        }
    }

    @Override
    protected void onHit(HitResult hit) {
        super.onHit(hit);
        // Checked after super.onHit because onHitBlock sets the flag inside that call. Clearing it
        // makes the next hit discard the pellet as usual.
        if (punchedThrough) {
            // Leaf pass-through: keep the pellet alive.
            punchedThrough = false;
            return;
        }
        if (level() instanceof ServerLevel) {
            // Removal happens on the server; the client copy goes when the server removes the
            // entity.
            discard(); // pellets never stick
        }
    }

    // ---- Plant shredder ---------------------------------------------------------

    private void shredPlantsAlong(ServerLevel level, Vec3 from, Vec3 to) {
        // The six-plant budget covers the pellet's whole flight, not each tick.
        if (effect == PelletEffect.EXPLOSIVE || plantsLeft <= 0 || !mayShred()) {
            return;
        }
        // Sample the path every 0.25 blocks so a corner graze cannot skip a
        // block; each block is checked once.
        int steps = Math.max(1, Mth.ceil(from.distanceTo(to) / 0.25D));
        // A 1.6-block step gives ceil(6.4) = 7 steps, so 8 samples including both ends. A
        // zero-length step still samples once at each end.
        BlockPos last = null;
        for (int i = 0; i <= steps && plantsLeft > 0; i++) {
            BlockPos pos = BlockPos.containing(from.lerp(to, i / (double) steps));
            if (pos.equals(last)) {
                continue;
            }
            last = pos;
            if (isSoftPlant(level.getBlockState(pos))) {
                // Plants drop items and the break is credited to the owner.
                level.destroyBlock(pos, true, getOwner());
                plantsLeft--;
            }
        }
    }

    /** Config switch plus the owner rule: a player's shells spare ground they may not build on. */
    private boolean mayShred() {
        // The config switch comes first; when it is off, nothing is shredded or punched whatever
        // the owner.
        if (!MarauderConfig.get().shotgunShredsPlants) {
            return false;
        }
        // Non-player owners, and a missing owner, may always shred. Players only where mayBuild is
        // true.
        return !(getOwner() instanceof Player player) || player.mayBuild();
    }

    /** Natural (non-persistent) leaves only: placed leaves are never punched. */
    static boolean isNaturalLeaves(BlockState state) {
        // Leaves-tag blocks without a PERSISTENT property count as natural.
        return state.is(BlockTags.LEAVES)
                && (!state.hasProperty(LeavesBlock.PERSISTENT) || !state.getValue(LeavesBlock.PERSISTENT));
    }

    /** Small plants: flowers, grasses, ferns, bushes and vines. */
    static boolean isSoftPlant(BlockState state) {
        return state.is(BlockTags.FLOWERS)
                || state.is(Blocks.SHORT_GRASS)
                || state.is(Blocks.TALL_GRASS)
                || state.is(Blocks.SHORT_DRY_GRASS)
                || state.is(Blocks.TALL_DRY_GRASS)
                || state.is(Blocks.FERN)
                || state.is(Blocks.LARGE_FERN)
                || state.is(Blocks.DEAD_BUSH)
                || state.is(Blocks.BUSH)
                || state.is(Blocks.FIREFLY_BUSH)
                || state.is(Blocks.VINE);
    }

    // ---- Effects ------------------------------------------------------------------

    private void applyEffect(ServerLevel level, Entity target) {
        switch (effect) {
            // Any entity is set alight, living or not.
            case FIRE -> target.igniteForSeconds(FIRE_SECONDS);
            case POISON -> {
                // Targets that are not living get no poison.
                if (target instanceof LivingEntity living) {
                    // Poison II for five seconds.
                    living.addEffect(new MobEffectInstance(MobEffects.POISON, POISON_TICKS, 1),
                            getOwner());
                }
            }
            case LIGHTNING -> callLightning(level, target);
            default -> {
                // NONE / DOUBLE / PIG_BANE / EXPLOSIVE: the damage is the effect.
            }
        }
    }

    /**
     * Cosmetic lightning: a visual-only bolt on the target. The extra
     * damage comes from {@link #damageAgainst}.
     */
    private void callLightning(ServerLevel level, Entity target) {
        // create can return null; then no bolt appears and the extra lightning damage still
        // applies.
        LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.TRIGGERED);
        if (bolt != null) {
            bolt.snapTo(target.getX(), target.getY(), target.getZ());
            // Visual only, so the bolt itself neither damages nor sets fire.
            bolt.setVisualOnly(true);
            level.addFreshEntity(bolt);
        }
    }

    /**
     * Small explosion at the pellet, without fire. An entity hit directly
     * is left out of the blast damage; it already took the direct-hit
     * bonus.
     */
    private void explode(ServerLevel level, Entity directHit) {
        // With no direct hit the calculator stays null and default explosion damage applies to
        // everyone.
        ExplosionDamageCalculator calculator = directHit == null ? null : new ExplosionDamageCalculator() {
            @Override
            public boolean shouldDamageEntity(Explosion explosion, Entity entity) {
                return entity != directHit && super.shouldDamageEntity(explosion, entity);
            }
        };
        // The pellet is the explosion source. It starts no fire, and block damage follows the MOB
        // interaction rules.
        level.explode(this, null, calculator,
                getX(), getY(), getZ(),
                EXPLOSIVE_POWER, false, Level.ExplosionInteraction.MOB);
    }

    // ---- Knockback ------------------------------------------------------------------

    /** Horizontal shove along the flight direction, scaled down by knockback resistance. */
    private void knockBack(Entity target) {
        // Horizontal only, so the pitch of the flight doesn't change the shove.
        Vec3 heading = new Vec3(getDeltaMovement().x, 0.0D, getDeltaMovement().z);
        // A squared length below 1e-4 is a horizontal speed under 0.01 blocks per tick.
        if (heading.lengthSqr() < 1.0e-4D) {
            return; // a pellet that barely had horizontal momentum pushes nothing
        }
        double resist = target instanceof LivingEntity living
                ? living.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE)
                : 0.0D;
        // Resistance 0.6 gives a 0.12 shove and a 0.04 lift. Resistance 1 or more gives no push.
        double scale = KNOCKBACK * Math.max(0.0D, 1.0D - resist);
        if (scale <= 0.0D) {
            return;
        }
        heading = heading.normalize();
        // hurtMarked sends the new motion to the client.
        target.push(heading.x * scale, KNOCKBACK_LIFT * Math.max(0.0D, 1.0D - resist), heading.z * scale);
        target.hurtMarked = true;
    }

    /**
     * Only PIG_BANE pellets use this, to double their damage.
     */
    static boolean isPigkin(Entity entity) {
        EntityType<?> type = entity.getType();
        return type == EntityTypes.PIG
                || type == EntityTypes.PIGLIN
                || type == EntityTypes.PIGLIN_BRUTE
                || type == EntityTypes.ZOMBIFIED_PIGLIN;
    }

    // ---- Persistence -----------------------------------------------------------------

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // Stored by constant name, so renaming a PelletEffect constant loads older pellets as
        // NONE.
        output.putString(TAG_EFFECT, effect.name());
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // A missing tag loads as NONE.
        effect = PelletEffect.byName(input.getStringOr(TAG_EFFECT, PelletEffect.NONE.name()));
    }
}
