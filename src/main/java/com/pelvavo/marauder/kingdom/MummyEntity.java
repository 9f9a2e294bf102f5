/*
 * A slow melee guard that loses a target once it can no longer see it. Two things keep it from
 * ever despawning. The constructor requires persistence for every instance, and removeWhenFarAway
 * refuses removal at any distance. On death, the royal crown is dropped on top of whatever the
 * base drop logic yields.
 */
package com.pelvavo.marauder.kingdom;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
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
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The Mummy of the Sunken Tomb, who carried the Royal Crown into the desert. A slow, tough melee
 * guard placed once with his tomb; he never despawns and drops the crown when he dies.
 */
public class MummyEntity extends Monster {
    public MummyEntity(EntityType<? extends MummyEntity> type, Level level) {
        super(type, level);
        // This is done in the constructor, so it covers every mummy however it appears, not only
        // the one placed with the tomb.
        this.setPersistenceRequired();
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Slower than the pirates (0.22 against 0.35) but with more than three times their 24
        // health.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 80.0)
                .add(Attributes.ATTACK_DAMAGE, 7.0)
                .add(Attributes.MOVEMENT_SPEED, 0.22)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // The false flag makes him drop a chase once the target is out of sight, rather than
        // following it blindly.
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.0, false));
        this.goalSelector.addGoal(7, new WaterAvoidingRandomStrollGoal(this, 0.8));
        this.goalSelector.addGoal(8, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(8, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    public boolean removeWhenFarAway(double distanceSq) {
        // Distance is ignored, so a mummy far from every player stays in the world.
        return false;
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        // Exactly one crown per death, added after the usual drops. recentlyHit is not checked, so
        // the crown drops whatever killed him.
        this.spawnAtLocation(level, new ItemStack(KingdomItems.ROYAL_CROWN));
    }
}
