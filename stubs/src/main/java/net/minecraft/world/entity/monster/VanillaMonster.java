// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity.monster;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LeapAtTargetGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.RangedAttackGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class VanillaMonster extends Monster implements RangedAttackMob {
    public VanillaMonster(EntityType<? extends Monster> type, Level level) { super(type, level); }

    private String kind() { return getType().key() == null ? "" : getType().key().identifier().getPath(); }
    public boolean isArcher() { String k = kind(); return k.equals("skeleton") || k.equals("stray") || k.equals("bogged"); }
    public boolean isSpider() { return kind().endsWith("spider"); }
    /**
     * Endermen here fight back only when hurt; in the game an enderman also turns on a player who
     * looks at it.
     */
    public boolean isNeutral() { String k = kind(); return k.equals("zombified_piglin") || k.equals("enderman"); }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        if (isArcher()) goalSelector.addGoal(2, new RangedAttackGoal(this, 1.0, 20, 40, 15.0F));
        else {
            if (isSpider()) goalSelector.addGoal(3, new LeapAtTargetGoal(this, 0.4F));
            goalSelector.addGoal(4, new MeleeAttackGoal(this, 1.0, true));
        }
        goalSelector.addGoal(6, new WaterAvoidingRandomStrollGoal(this, 0.8));
        goalSelector.addGoal(7, new LookAtPlayerGoal(this, Player.class, 8.0F));
        goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        if (!isNeutral()) targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override public boolean onClimbable() { return isSpider() && horizontalCollision; }

    @Override
    public void performRangedAttack(LivingEntity target, float power) {
        if (!(level() instanceof ServerLevel level)) return;
        AbstractArrow arrow = ProjectileUtil.getMobArrow(this, new ItemStack(Items.ARROW), power, getMainHandItem());
        double dx = target.getX() - getX(), dz = target.getZ() - getZ();
        double dy = target.getY(0.3333) - arrow.getY();
        arrow.shoot(dx, dy + Math.sqrt(dx * dx + dz * dz) * 0.2, dz, 1.6F, 14 - level.getDifficulty().getId() * 4);
        level.addFreshEntity(arrow);
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        boolean hit = super.doHurtTarget(level, target);
        // Poison is a fixed 140 ticks here on every difficulty; in the game a cave spider gives
        // none on easy and a longer poison on hard.
        if (hit && kind().equals("cave_spider") && target instanceof LivingEntity living) living.addEffect(new MobEffectInstance(MobEffects.POISON, 140, 0), this);
        return hit;
    }
}
