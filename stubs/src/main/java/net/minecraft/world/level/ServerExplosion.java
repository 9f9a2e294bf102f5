// Stand-in for the host game, not the real thing.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ServerExplosion implements Explosion {
    private final Level level;
    private final Entity source;
    private final DamageSource damage;
    private final ExplosionDamageCalculator calc;
    private final Vec3 center;
    private final float radius;
    private final boolean fire;
    private final Level.ExplosionInteraction interaction;
    private final List<BlockPos> toBlow = new ArrayList<>();

    public ServerExplosion(Level level, Entity source, DamageSource damage, ExplosionDamageCalculator calc, Vec3 center, float radius, boolean fire, Level.ExplosionInteraction interaction) {
        this.level = level; this.source = source; this.center = center; this.radius = radius; this.fire = fire; this.interaction = interaction;
        this.calc = calc == null ? new ExplosionDamageCalculator() : calc;
        this.damage = damage != null ? damage : level.damageSources().explosion(source, getIndirectSourceEntity());
    }
    @Override public Vec3 center() { return center; }
    @Override public float radius() { return radius; }
    @Override public Entity getDirectSourceEntity() { return source; }
    @Override public Entity getIndirectSourceEntity() { return source instanceof Projectile p && p.getOwner() != null ? p.getOwner() : source instanceof LivingEntity ? source : null; }
    public List<BlockPos> getToBlow() { return toBlow; }
    public boolean destroysBlocks() {
        return switch (interaction) {
            case NONE, TRIGGER -> false;
            case MOB -> !(level instanceof ServerLevel s) || s.getGameRules().get(GameRules.MOB_GRIEFING);
            default -> true;
        };
    }

    /**
     * Unlike the game's explode, this emits no explosion game event.
     */
    public void explode() {
        if (radius < 0.1F) return;
        if (destroysBlocks()) collectBlocks();
        hurtEntities();
        if (!toBlow.isEmpty()) blowBlocks();
    }

    private void collectBlocks() {
        Set<BlockPos> set = new LinkedHashSet<>();
        for (int i = 0; i < 16; i++) for (int j = 0; j < 16; j++) for (int k = 0; k < 16; k++) {
            if (i != 0 && i != 15 && j != 0 && j != 15 && k != 0 && k != 15) continue;
            double dx = i / 15.0 * 2 - 1, dy = j / 15.0 * 2 - 1, dz = k / 15.0 * 2 - 1, len = Math.sqrt(dx * dx + dy * dy + dz * dz);
            dx = dx / len * 0.3; dy = dy / len * 0.3; dz = dz / len * 0.3;
            float power = radius * (0.7F + level.random.nextFloat() * 0.6F);
            double x = center.x, y = center.y, z = center.z;
            for (; power > 0; power -= 0.225F) {
                BlockPos p = BlockPos.containing(x, y, z);
                if (!level.isInWorldBounds(p)) break;
                BlockState s = level.getBlockState(p);
                if (!s.isAir() || !s.getFluidState().isEmpty()) power -= (calc.getBlockExplosionResistance(this, level, p, s) + 0.3F) * 0.3F;
                if (power > 0 && !s.isAir() && calc.shouldBlockExplode(this, level, p, s, power)) set.add(p);
                x += dx; y += dy; z += dz;
            }
        }
        toBlow.addAll(set);
    }

    private void hurtEntities() {
        float d = radius * 2;
        AABB box = new AABB(center.x - d - 1, center.y - d - 1, center.z - d - 1, center.x + d + 1, center.y + d + 1, center.z + d + 1);
        // The game also skips entities whose ignoreExplosion check is true, but this stub hurts
        // and pushes every entity in the box, other than the source, that passes the distance
        // check.
        for (Entity e : level.getEntities(source, box)) {
            double dist = Math.sqrt(e.distanceToSqr(center)) / d;
            if (dist > 1) continue;
            Vec3 dir = new Vec3(e.getX() - center.x, (e instanceof LivingEntity ? e.getEyeY() : e.getY()) - center.y, e.getZ() - center.z);
            double len = dir.length();
            if (len == 0) continue;
            dir = dir.scale(1 / len);
            float exposure = exposure(e);
            if (calc.shouldDamageEntity(this, e) && level instanceof ServerLevel s) e.hurtServer(s, damage, calc.getEntityDamageAmount(this, e, exposure));
            double push = (1 - dist) * exposure * calc.getKnockbackMultiplier(e);
            if (e instanceof LivingEntity l) push *= 1 - l.getAttributeValue(Attributes.EXPLOSION_KNOCKBACK_RESISTANCE);
            e.push(dir.x * push, dir.y * push, dir.z * push);
        }
    }

    private float exposure(Entity e) {
        AABB b = e.getBoundingBox();
        int seen = 0, all = 0;
        for (double fx = 0; fx <= 1; fx += 0.5) for (double fy = 0; fy <= 1; fy += 0.5) for (double fz = 0; fz <= 1; fz += 0.5) {
            Vec3 p = new Vec3(b.minX + (b.maxX - b.minX) * fx, b.minY + (b.maxY - b.minY) * fy, b.minZ + (b.maxZ - b.minZ) * fz);
            if (level.clip(new ClipContext(p, center, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, e)).getType() == HitResult.Type.MISS) seen++;
            all++;
        }
        return (float) seen / all;
    }

    private void blowBlocks() {
        boolean decay = interaction != Level.ExplosionInteraction.TNT;
        // Blocks are only dropped and set to air, and the block's own wasExploded hook is never
        // called, so TNT caught in the blast is removed here rather than primed as in the game.
        for (BlockPos p : toBlow) {
            BlockState s = level.getBlockState(p);
            if (s.isAir()) continue;
            if (!decay || level.random.nextFloat() < 1.0F / radius) Block.dropResources(s, level, p, level.getBlockEntity(p), source, ItemStack.EMPTY);
            if (level.getBlockEntity(p) instanceof net.minecraft.world.Container c) level.dropContents(p, c);
            level.setBlock(p, Blocks.AIR.defaultBlockState(), 3);
        }
        if (fire) for (BlockPos p : toBlow)
            if (level.random.nextInt(3) == 0 && level.getBlockState(p).isAir() && !level.getBlockState(p.below()).getCollisionShape(level, p.below()).isEmpty() && level.getServer() != null)
                level.setBlock(p, Blocks.FIRE.defaultBlockState(), 3);
    }
}
