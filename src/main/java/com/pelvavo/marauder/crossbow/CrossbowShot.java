/*
 * Implements the fired shot. Each tick it records the highest Y reached, and on hitting an entity
 * or a block it picks a behaviour from its carried item through ShotType, falling back to snowball
 * for unmatched items. Effects run only on the server, and the shot is discarded after any hit.
 * Snowballs slow and shove, gunpowder makes a small explosion, and string lays a short row of
 * cobwebs along the flight heading. Copper nuggets deal damage that grows with the drop from the
 * apex, with a knockback shockwave on a large drop, or fall back out as an item when they strike a
 * block.
 */
package com.pelvavo.marauder.crossbow;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The projectile fired by a {@link RiggedCrossbowItem}. The loaded stack is the projectile's
 * item, and on impact it applies that item's effect.
 */
public class CrossbowShot extends ThrowableItemProjectile {

    /**
     * With ExplosionInteraction.MOB, the world's mob-griefing rule decides whether this blast
     * breaks blocks.
     */
    private static final float GUNPOWDER_POWER = 0.75F;
    /**
     * Caps the cobwebs per shot and also bounds the forward and backward scans.
     */
    private static final int WEB_PATCH_SIZE = 5;
    private static final double SNOWBALL_KNOCKBACK = 0.8D;
    /**
     * 60 ticks is three seconds of slowness.
     */
    private static final int SNOWBALL_SLOW_TICKS = 60;
    private static final float SNOWBALL_DAMAGE_CHANCE = 0.25F;

    /** Damage dealt on every copper hit. */
    private static final float COPPER_BASE_DAMAGE = 6.0F;

    /** Minimum descent for a smash. */
    private static final double SMASH_MIN_DROP = 1.5D;

    /**
     * Used both to grow the search box and as the distance cut-off, so entities in the box corners
     * beyond 3.5 blocks are skipped.
     */
    private static final double SMASH_RADIUS = 3.5D;

    /** Highest Y reached in flight, used to measure the drop on impact. */
    private double apexY = Double.NaN;

    /**
     * apexY stays NaN here until the first tick sets it.
     */
    public CrossbowShot(EntityType<? extends CrossbowShot> type, Level level) {
        super(type, level);
    }

    public CrossbowShot(Level level, LivingEntity owner, ItemStack heldItem) {
        super(CrossbowContent.CROSSBOW_SHOT, owner, level, heldItem);
        // Starts the apex at the launch height set by the superclass constructor.
        this.apexY = this.getY();
    }

    @Override
    protected Item getDefaultItem() {
        return Items.SNOWBALL;
    }

    @Override
    public void tick() {
        // Runs before super.tick moves the shot and checks for hits, so a shot that is still
        // rising when it hits records a drop of about zero.
        if (Double.isNaN(apexY) || getY() > apexY) {
            apexY = getY();
        }
        super.tick();
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        super.onHitEntity(hit);

        if (!(this.level() instanceof ServerLevel level)) return;

        Entity target = hit.getEntity();
        switch (typeOrDefault()) {
            case SNOWBALL -> snowballHit(level, target);
            case GUNPOWDER -> explode(level);
            case WEB -> spreadWebs(level, target.blockPosition());
            case COPPER_NUGGET -> copperHit(level, target);
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult hit) {
        super.onHitBlock(hit);

        if (!(this.level() instanceof ServerLevel level)) return;

        switch (typeOrDefault()) {
            case SNOWBALL -> puff(level, ParticleTypes.ITEM_SNOWBALL);
            case GUNPOWDER -> explode(level);
            // Webs start in the cell in front of the struck face, which is the open side the shot
            // came from.
            case WEB -> spreadWebs(level, hit.getBlockPos().relative(hit.getDirection()));
            case COPPER_NUGGET -> dropNugget(level);
        }
    }

    @Override
    protected void onHit(HitResult hit) {
        super.onHit(hit);
        // super.onHit has already dispatched to onHitEntity or onHitBlock, so the effects run
        // before the shot is removed.
        if (this.level() instanceof ServerLevel) this.discard();
    }

    private ShotType typeOrDefault() {
        // Any item outside ShotType behaves as a snowball, matching the default item.
        ShotType type = ShotType.of(this.getItem());
        return type != null ? type : ShotType.SNOWBALL;
    }

    // Snowball

    private void snowballHit(ServerLevel level, Entity target) {
        if (this.random.nextFloat() < SNOWBALL_DAMAGE_CHANCE) {
            target.hurtServer(level, this.damageSources().thrown(this, getOwner()), 1.0F);
        }
        if (target instanceof LivingEntity living) {
            // Amplifier 1 gives Slowness II, credited to the shooter.
            living.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, SNOWBALL_SLOW_TICKS, 1), getOwner());
        }
        shove(target, SNOWBALL_KNOCKBACK);
        puff(level, ParticleTypes.ITEM_SNOWBALL);
    }

    // Gunpowder

    private void explode(ServerLevel level) {
        level.explode(this, this.getX(), this.getY(), this.getZ(), GUNPOWDER_POWER,
                Level.ExplosionInteraction.MOB);
    }

    // String

    private void spreadWebs(ServerLevel level, BlockPos anchor) {
        // Shooters who may not build place nothing.
        if (getOwner() instanceof Player player && !player.mayBuild()) return;

        // The web strand runs along the shot's horizontal heading.
        Vec3 horizontal = this.getDeltaMovement();
        horizontal = new Vec3(horizontal.x, 0.0D, horizontal.z);
        // A shot falling straight down gets a zero heading, so every step maps to the anchor and
        // the duplicate check keeps one web.
        Vec3 direction = horizontal.lengthSqr() < 1.0E-4 ? Vec3.ZERO : horizontal.normalize();

        List<BlockPos> spots = new ArrayList<>();
        for (int step = 0; step < WEB_PATCH_SIZE; step++) {
            // Stops at the first blocked step so the row never skips across a wall.
            BlockPos spot = findWebSpot(level, offset(anchor, direction, step));
            if (spot == null) break;
            if (!spots.contains(spot)) spots.add(spot);
        }
        // If the forward run stopped short, extend the row backward
        for (int step = 1; spots.size() < WEB_PATCH_SIZE && step < WEB_PATCH_SIZE; step++) {
            // Example: if the forward run finds 2 spots and then hits a wall, steps -1 to -3 fill
            // the row to 5; at most 4 backward steps are tried.
            BlockPos spot = findWebSpot(level, offset(anchor, direction, -step));
            if (spot == null) break;
            if (!spots.contains(spot)) spots.add(spot);
        }

        BlockState web = Blocks.COBWEB.defaultBlockState();
        for (BlockPos pos : spots) level.setBlockAndUpdate(pos, web);
        if (!spots.isEmpty()) {
            // One placement sound for the whole row, at pitch 0.8.
            level.playSound(null, anchor, web.getSoundType().getPlaceSound(), SoundSource.BLOCKS, 1.0F, 0.8F);
        }
    }

    private static BlockPos offset(BlockPos anchor, Vec3 direction, int steps) {
        // Steps from the cell centre and floors. On a diagonal heading of 0.707, step 1 gives
        // 1.207 (cell +1) and step 2 gives 1.914 (still +1), so a diagonal row repeats cells and
        // the duplicate check drops them.
        return BlockPos.containing(
                anchor.getX() + 0.5D + direction.x * steps,
                anchor.getY() + 0.5D,
                anchor.getZ() + 0.5D + direction.z * steps);
    }

    private static BlockPos findWebSpot(ServerLevel level, BlockPos origin) {
        // Trying one above and one below lets the row follow a one-block slope.
        for (BlockPos candidate : new BlockPos[] {origin, origin.above(), origin.below()}) {
            BlockState state = level.getBlockState(candidate);
            // Needs a replaceable block with no fluid, so webs never displace water or waterlogged
            // blocks.
            if (state.canBeReplaced() && state.getFluidState().isEmpty()) return candidate;
        }
        return null;
    }

    // Copper nugget
    // Bonus damage scales with the drop from the shot's highest point.

    private void copperHit(ServerLevel level, Entity target) {
        // A NaN apex counts as no drop, and max clamps a shot that rose since its apex to zero.
        double drop = Double.isNaN(apexY) ? 0.0D : Math.max(0.0D, apexY - this.getY());
        boolean smash = drop > SMASH_MIN_DROP;
        // Example: a drop of 4 gives a bonus of 12 + 2 × 1 = 14, for 20 damage in all.
        float damage = COPPER_BASE_DAMAGE + (smash ? maceFallBonus(drop) : 0.0F);

        target.hurtServer(level, this.damageSources().thrown(this, getOwner()), damage);

        if (smash) {
            // The heavy sound plays for drops over 5 blocks.
            level.playSound(null, target.blockPosition(),
                    drop > 5.0D
                            ? SoundEvents.MACE_SMASH_GROUND_HEAVY : SoundEvents.MACE_SMASH_GROUND,
                    SoundSource.PLAYERS, 1.0F, 1.0F);
            shockwave(level, target);
        }
        puff(level, ParticleTypes.CRIT);
    }

    /** Fall bonus following the mace's damage curve. */
    static float maceFallBonus(double drop) {
        // 4 per block up to 3 blocks, then 2 per block up to 8, then 1 per block. The pieces meet
        // at 12 and 22, so the curve has no jumps. From copperHit the drop always exceeds 1.5, so
        // the bonus is over 6.
        if (drop <= 3.0D) return (float) (4.0D * drop);
        if (drop <= 8.0D) return (float) (12.0D + 2.0D * (drop - 3.0D));
        return (float) (22.0D + (drop - 8.0D));
    }

    private void shockwave(ServerLevel level, Entity struck) {
        AABB area = struck.getBoundingBox().inflate(SMASH_RADIUS);
        for (LivingEntity nearby : level.getEntitiesOfClass(LivingEntity.class, area)) {
            // The struck target, the shooter and dead entities get no shockwave.
            if (nearby == struck || nearby == getOwner() || !nearby.isAlive()) continue;
            Vec3 away = nearby.position().subtract(struck.position());
            Vec3 horizontal = new Vec3(away.x, 0.0D, away.z);
            double distance = away.length();
            // Distance is measured in 3D, but the push is horizontal, so an entity almost exactly
            // above or below the target is skipped.
            if (distance > SMASH_RADIUS || horizontal.lengthSqr() < 1.0E-4) continue;
            // Falls off linearly from 0.7 at the centre to 0 at the radius. At 1.75 blocks it is
            // 0.35, with a fixed lift of 0.3.
            double strength = 0.7D * (1.0D - distance / SMASH_RADIUS);
            push(nearby, horizontal.normalize(), strength, 0.3D);
        }
    }

    private void dropNugget(ServerLevel level) {
        // Creative-mode players get no nugget back, so there is no free duplicate.
        if (!(getOwner() instanceof Player player) || !player.getAbilities().instabuild) {
            spawnAtLocation(level, getItem().copyWithCount(1));
        }
        puff(level, ParticleTypes.CRIT);
    }

    // Shared helpers

    private void shove(Entity target, double strength) {
        Vec3 flight = this.getDeltaMovement();
        Vec3 horizontal = new Vec3(flight.x, 0.0D, flight.z);
        // A shot with almost no horizontal speed has no heading to push along, so the shove is
        // skipped.
        if (horizontal.lengthSqr() < 1.0E-4) return;
        push(target, horizontal.normalize(), strength, 0.15D);
    }

    private static void push(Entity target, Vec3 direction, double strength, double lift) {
        double resist = target instanceof LivingEntity living
                ? living.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE) : 0.0D;
        // Resistance of 0.4 scales both the push and the lift to 60%, and resistance of 1 or more
        // cancels them.
        double scale = Math.max(0.0D, 1.0D - resist);
        if (scale <= 0.0D) return;
        target.push(direction.x * strength * scale, lift * scale, direction.z * strength * scale);
        // Marks the entity so its new velocity is sent to clients.
        target.hurtMarked = true;
    }

    private void puff(ServerLevel level, SimpleParticleType particle) {
        // Eight particles with a 0.1 spread on each axis and speed 0.05.
        level.sendParticles(particle, this.getX(), this.getY(), this.getZ(), 8, 0.1D, 0.1D, 0.1D, 0.05D);
    }
}
