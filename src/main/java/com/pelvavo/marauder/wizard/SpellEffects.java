package com.pelvavo.marauder.wizard;

import java.util.ArrayDeque;
import java.util.HashSet;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.random.WeightedList;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.SimpleExplosionDamageCalculator;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * What each spell does when its bolt hits an entity or a block: damage, freezing, knockback,
 * magic snow, lightning, sand tornadoes, fire eruptions in enclosed rooms and wind bursts.
 */
final class SpellEffects {
    /** Damage dealt to each entity caught in a lightning strike. */
    private static final float LIGHTNING_DAMAGE = 9.0f;
    /** Knockback II for the POWER slam. */
    private static final int KNOCKBACK_II = 2;

    /** Chance that a special effect (fire eruption, sand tornado) happens. */
    private static final float SPECIAL_CHANCE = 0.5f;
    /** A space spanning this many blocks or more across or up is too large for an eruption. */
    private static final int ROOM_MAX_WIDTH = 10;
    private static final int ROOM_MAX_HEIGHT = 10;

    /** The POWER staff's area blast, a wind-charge burst. */
    private static final float WIND_BURST_RADIUS = 3.5f;
    private static final float WIND_BURST_KNOCKBACK = 1.75f;

    private SpellEffects() {}

    /** An entity was struck. Applies the element's combat effect and the impact puff. */
    static void hitEntity(ServerLevel level, SpellBolt bolt, Spell spell, Entity target) {
        // The caster may be null; every damage source and the caster exclusions below accept that.
        Entity caster = bolt.getOwner();
        Spell.Tier tier = spell.tier();
        boolean staff = tier == Spell.Tier.STAFF;
        switch (spell.element()) {
            case FIRE -> {
                // Fire only sticks if the hit lands: the earlier fire ticks are restored when
                // hurtServer refuses the damage.
                int fireBefore = target.getRemainingFireTicks();
                target.igniteForSeconds(staff ? 8.0f : 5.0f);
                DamageSource source = source(level, DamageTypes.FIREBALL, bolt, caster);
                if (!target.hurtServer(level, source, tier.damage)) {
                    target.setRemainingFireTicks(fireBefore);
                }
                // A staff fireball can start an eruption inside a room (same odds as on a block hit).
                if (staff && level.getRandom().nextFloat() < SPECIAL_CHANCE) {
                    // The eruption starts from the bolt's cell, not the target's, so a hit inside
                    // a room fills that room.
                    fireEruption(level, BlockPos.containing(bolt.position()), caster);
                }
            }
            case ICE -> {
                // Freezing, like the knockback below, follows only a hit that actually dealt
                // damage.
                if (target.hurtServer(level, thrown(level, bolt, caster), tier.damage)) {
                    freeze(target);
                }
            }
            case POWER -> {
                if (target.hurtServer(level, thrown(level, bolt, caster), tier.damage)) {
                    knockBack(target, bolt, KNOCKBACK_II);
                }
                // The burst goes off even when the direct hit was refused.
                if (staff) windBurst(level, bolt);
            }
            case SNOW -> {
                target.hurtServer(level, thrown(level, bolt, caster), tier.damage);
                // Snow is placed at the target's feet whether or not the damage landed.
                MagicSnowBlock.place(level, target.blockPosition());
            }
            case LIGHTNING -> {
                target.hurtServer(level, thrown(level, bolt, caster), tier.damage);
                lightning(level, target.position(), caster);
            }
            case SAND -> {
                if (target.hurtServer(level, thrown(level, bolt, caster), tier.damage)) {
                    knockBack(target, bolt, 1);
                }
                // The tornado roll does not depend on the hit landing, and only living targets can
                // be carried.
                if (target instanceof LivingEntity living
                        && level.getRandom().nextFloat() < SPECIAL_CHANCE) {
                    SandTornado.start(level, living);
                }
            }
        }
        impactPuff(level, bolt, spell);
    }

    /** The bolt reached a block. Applies the element's terrain effect and the impact puff. */
    static void hitBlock(ServerLevel level, SpellBolt bolt, Spell spell, BlockHitResult hit) {
        // The open cell in front of the struck face, where snow and eruptions belong rather than
        // inside the solid block.
        BlockPos front = hit.getBlockPos().relative(hit.getDirection());
        Entity caster = bolt.getOwner();
        switch (spell.element()) {
            case FIRE -> {
                // A staff fireball has a 50% chance to start an eruption.
                if (spell.tier() == Spell.Tier.STAFF && level.getRandom().nextFloat() < SPECIAL_CHANCE) {
                    fireEruption(level, front, caster);
                }
            }
            case POWER -> {
                if (spell.tier() == Spell.Tier.STAFF) windBurst(level, bolt);
            }
            case SNOW -> MagicSnowBlock.place(level, front);
            case LIGHTNING -> lightning(level, hit.getLocation(), caster);
            default -> { } // ICE and SAND have no terrain effect.
        }
        impactPuff(level, bolt, spell);
    }

    /**
     * The bolt is the direct entity and the caster the cause, so kills are credited to the caster.
     * getOrThrow throws if the type is not registered.
     */
    private static DamageSource source(ServerLevel level, ResourceKey<DamageType> type, Entity direct, Entity caster) {
        var registry = level.registryAccess().lookupOrThrow(Registries.DAMAGE_TYPE);
        return new DamageSource(registry.getOrThrow(type), direct, caster);
    }

    private static DamageSource thrown(ServerLevel level, SpellBolt bolt, Entity caster) {
        return level.damageSources().thrown(bolt, caster);
    }

    /** Flings the target along the bolt's path, the way a Knockback arrow does. */
    private static void knockBack(Entity target, SpellBolt bolt, int knockbackLevel) {
        // Only the horizontal heading counts; level 2 gives a push of length 1.2 along it. A
        // straight-down bolt normalizes to zero and is skipped below.
        Vec3 push = bolt.getDeltaMovement().multiply(1.0, 0.0, 1.0).normalize()
                .scale(knockbackLevel * 0.6);
        // Knockback resistance reduces the push.
        double resistance = target instanceof LivingEntity living
                ? living.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE) : 0.0;
        // Resistance 0.4 leaves 60% of the push; 1.0 or more cancels it.
        double scale = Math.max(0.0, 1.0 - resistance);
        if (push.lengthSqr() > 0.0 && scale > 0.0) {
            target.push(push.x * scale, 0.1, push.z * scale);
            // Sends the new velocity to clients.
            target.hurtMarked = true;
        }
    }

    /** Drives the entity past its freeze threshold, slowing it until it thaws. */
    private static void freeze(Entity target) {
        // Never shortens a longer freeze already in place. The extra 240 ticks are 12 seconds at
        // 20 ticks per second.
        target.setTicksFrozen(Math.max(target.getTicksFrozen(),
                target.getTicksRequiredToFreeze() + 240));
    }

    /**
     * A visual-only lightning bolt; fire and damage are applied directly to the living entities
     * around the strike, sparing the caster.
     */
    private static void lightning(ServerLevel level, Vec3 at, Entity caster) {
        // Only the visuals depend on creating the entity; the damage below is applied even when it
        // is null.
        LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.TRIGGERED);
        if (bolt != null) {
            bolt.snapTo(at.x, at.y, at.z);
            bolt.setVisualOnly(true); // visual only; the damage is applied below
            level.addFreshEntity(bolt);
        }

        // A box 3 blocks wide and 6 tall, centred on the strike point.
        AABB struck = new AABB(at, at).inflate(1.5, 3.0, 1.5);
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, struck,
                e -> e != caster && e.isAlive())) {
            // In the LIGHTNING entity case the target has just been hurt by the bolt this tick;
            // without this reset its grace period would swallow the lightning damage.
            entity.invulnerableTime = 0; // bypasses the normal hurt grace period
            entity.igniteForSeconds(8.0f);
            entity.hurtServer(level, level.damageSources().lightningBolt(), LIGHTNING_DAMAGE);
        }
    }

    /**
     * A wind-charge burst at the bolt's position with the wind-charge settings: knockback without
     * damage, triggering blocks the way a wind charge does.
     */
    private static void windBurst(ServerLevel level, SpellBolt bolt) {
        // Mirrors the wind-charge settings: blocks in the wind-charge immune tag are left alone.
        SimpleExplosionDamageCalculator behaviour = new SimpleExplosionDamageCalculator(
                true,      // explodes blocks
                false,     // deals no entity damage
                Optional.of(WIND_BURST_KNOCKBACK),
                BuiltInRegistries.BLOCK.get(BlockTags.BLOCKS_WIND_CHARGE_EXPLOSIONS)
                        .map(Function.identity()));
        Vec3 at = bolt.position();
        // No fire, and TRIGGER interaction, so blocks are activated rather than destroyed.
        level.explode(bolt, null, behaviour, at.x, at.y, at.z, WIND_BURST_RADIUS, false,
                Level.ExplosionInteraction.TRIGGER, ParticleTypes.GUST_EMITTER_SMALL,
                ParticleTypes.GUST_EMITTER_LARGE, WeightedList.of(), SoundEvents.WIND_CHARGE_BURST);
    }

    /**
     * Fills an enclosed room with flames and sets everyone inside, except the caster, alight.
     * Does nothing in the open or in a space too large to be a room.
     */
    private static void fireEruption(ServerLevel level, BlockPos origin, Entity caster) {
        Set<BlockPos> room = enclosedSpace(level, origin);
        // Null means the space is open to the sky, too large, or the origin is not open.
        if (room == null) return;

        // Flames in about a third of the room's cells.
        for (BlockPos cell : room) {
            // One cell in three on average.
            if (level.getRandom().nextInt(3) == 0) {
                level.sendParticles(ParticleTypes.FLAME,
                        cell.getX() + 0.5, cell.getY() + 0.5, cell.getZ() + 0.5,
                        2, 0.3, 0.3, 0.3, 0.02);
            }
        }

        // Everyone standing in the room is set alight.
        AABB bounds = bounds(room);
        // The box covers walls and corners of an irregular room, so occupants must also stand in a
        // flood-filled cell.
        for (LivingEntity entity : level.getEntitiesOfClass(LivingEntity.class, bounds,
                e -> e != caster && e.isAlive() && room.contains(e.blockPosition()))) {
            entity.igniteForSeconds(8.0f);
        }

        level.playSound(null, origin, SoundEvents.BLAZE_SHOOT, SoundSource.PLAYERS, 1.5f, 0.6f);
        level.playSound(null, origin, SoundEvents.FIRECHARGE_USE, SoundSource.PLAYERS, 1.5f, 0.8f);
    }

    /**
     * Flood-fills the open cells around {@code origin}. Returns null if the space reaches open sky
     * or spans {@link #ROOM_MAX_WIDTH} / {@link #ROOM_MAX_HEIGHT} blocks or more on any axis.
     */
    private static Set<BlockPos> enclosedSpace(ServerLevel level, BlockPos origin) {
        // A solid or fluid origin never forms a room.
        if (!isOpen(level, origin)) return null;

        Set<BlockPos> seen = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        seen.add(origin);
        queue.add(origin);
        int minX = origin.getX(); int maxX = minX;
        int minY = origin.getY(); int maxY = minY;
        int minZ = origin.getZ(); int maxZ = minZ;

        while (!queue.isEmpty()) {
            BlockPos pos = queue.poll();
            // One sky-exposed cell anywhere in the fill rejects the whole space.
            if (level.canSeeSky(pos)) return null; // touches the sky: exposed, not a room
            for (Direction direction : Direction.values()) {
                BlockPos next = pos.relative(direction);
                // The seen check runs first so each cell's block state is looked up at most once.
                if (seen.contains(next) || !isOpen(level, next)) continue;

                // Extents grow before the cell is queued, so an oversize space is rejected on the
                // first cell that breaks the limit.
                minX = Math.min(minX, next.getX()); maxX = Math.max(maxX, next.getX());
                minY = Math.min(minY, next.getY()); maxY = Math.max(maxY, next.getY());
                minZ = Math.min(minZ, next.getZ()); maxZ = Math.max(maxZ, next.getZ());
                // Measured as a difference: cells at x = 0..9 give 9 and pass, reaching x = 10
                // gives 10 and aborts. This also caps the fill at 10 × 10 × 10 cells.
                if (maxX - minX >= ROOM_MAX_WIDTH
                        || maxZ - minZ >= ROOM_MAX_WIDTH
                        || maxY - minY >= ROOM_MAX_HEIGHT) {
                    return null; // too large to be a room
                }

                seen.add(next);
                queue.add(next);
            }
        }
        // Includes the origin, so the set is never empty.
        return seen;
    }

    /** A loaded cell inside the world with no collision shape and no fluid. */
    private static boolean isOpen(ServerLevel level, BlockPos pos) {
        // Unloaded chunks count as walls, so the fill never loads terrain. The shift by 4 gives
        // chunk coordinates.
        if (!level.isInWorldBounds(pos)
                || !level.hasChunk(pos.getX() >> 4, pos.getZ() >> 4)) {
            return false;
        }
        BlockState state = level.getBlockState(pos);
        // Non-colliding blocks such as torches count as open. Water or lava counts as a wall.
        return state.getCollisionShape(level, pos).isEmpty() && state.getFluidState().isEmpty();
    }

    /** The smallest box containing every cell, for catching the room's occupants in one scan. */
    private static AABB bounds(Set<BlockPos> cells) {
        // Stays null only for an empty set, which enclosedSpace never returns.
        AABB box = null;
        for (BlockPos cell : cells) {
            AABB one = new AABB(cell);
            box = box == null ? one : box.minmax(one);
        }
        return box;
    }

    /** The element's particle puff at the bolt's position. */
    private static void impactPuff(ServerLevel level, SpellBolt bolt, Spell spell) {
        // A switch expression over the enum with no default, so a new element must get a particle
        // here to compile.
        SimpleParticleType particle = switch (spell.element()) {
            case FIRE -> ParticleTypes.FLAME;
            case ICE, SNOW -> ParticleTypes.SNOWFLAKE;
            case POWER, SAND -> ParticleTypes.POOF;
            case LIGHTNING -> ParticleTypes.ELECTRIC_SPARK;
        };
        // Eight particles spread 0.2 blocks each way at speed 0.05.
        level.sendParticles(particle, bolt.getX(), bolt.getY(), bolt.getZ(), 8, 0.2, 0.2, 0.2, 0.05);
    }
}
