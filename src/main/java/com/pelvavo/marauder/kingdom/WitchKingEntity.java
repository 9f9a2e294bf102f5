/*
 * Runs a witch boss whose boss bar and spell casting are driven from the server AI step: each step
 * updates bar progress, then counts down a cooldown only while a live target is within range, and
 * casts the next spell in a fixed rotation when it expires. The three spell methods share no state
 * beyond the entity's random source. Players are added to and removed from the bar as they start
 * and stop tracking the entity, and the death-loot hook adds the scepter and emeralds to the
 * witch's normal drops.
 */
package com.pelvavo.marauder.kingdom;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.BossEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * The Witch King: a persistent witch boss with a boss bar. While a target is
 * within range he cycles through three spells (summon vexes, lightning, a hex
 * of slowness, weakness and darkness). Drops the Royal Scepter and emeralds.
 */
public class WitchKingEntity extends Witch {
    /**
     * Counted in in-range AI steps, and reset after every cast, including a summon that was
     * withheld.
     */
    private static final int SPELL_INTERVAL = 140; // ~7s between spells
    /**
     * Compared squared against distanceToSqr, so the cast range is a 20-block sphere.
     */
    private static final double SPELL_RANGE = 20.0;

    private final ServerBossEvent bossBar;
    /**
     * The first spell comes after 60 in-range steps; steps spent without a target in range don't
     * count down.
     */
    private int spellCooldown = 60;
    /**
     * Grows by one per cast; taken modulo 3 it gives the rotation vexes, lightning, hex.
     */
    private int nextSpell;

    public WitchKingEntity(EntityType<? extends WitchKingEntity> type, Level level) {
        super(type, level);
        this.xpReward = 80;
        this.setPersistenceRequired();
        // The bar gets its own random UUID from the entity's random source, separate from the
        // entity UUID.
        this.bossBar = new ServerBossEvent(Mth.createInsecureUUID(this.random),
                Component.translatable("entity.marauder.witch_king"),
                BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.NOTCHED_10);
    }

    @Override
    public boolean removeWhenFarAway(double distanceSq) {
        return false; // a king awaits; he does not wander off
    }

    public boolean canJoinRaid() {
        return false;
    }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        // Set before the target check, so the bar follows health even when he has no one to fight.
        this.bossBar.setProgress(this.getHealth() / this.getMaxHealth());

        LivingEntity target = this.getTarget();
        if (target == null || !target.isAlive() || this.distanceToSqr(target) > SPELL_RANGE * SPELL_RANGE) {
            return;
        }
        // With the pre-decrement, a cooldown of 60 reaches zero on the 60th call and casts then,
        // not on the 61st.
        if (--this.spellCooldown > 0) {
            return;
        }
        this.spellCooldown = SPELL_INTERVAL;

        switch (this.nextSpell++ % 3) {
            case 0 -> this.summonVexes(level);
            case 1 -> this.lightning(level, target);
            default -> this.hex(level, target);
        }
    }

    private void summonVexes(ServerLevel level) {
        // keep the spam sane: the King withholds if his minions still live
        if (level.getEntitiesOfClass(Vex.class, this.getBoundingBox().inflate(24.0)).size() >= 4) {
            return;
        }
        level.playSound(null, this.blockPosition(), SoundEvents.EVOKER_PREPARE_SUMMON,
                SoundSource.HOSTILE, 1.0F, 0.8F);
        for (int i = 0; i < 2; i++) {
            // Each vex spawns one block up at a random x and z offset from -2 to 2.
            BlockPos pos = this.blockPosition().offset(this.random.nextInt(5) - 2, 1, this.random.nextInt(5) - 2);
            Vex vex = EntityTypes.VEX.create(level, EntitySpawnReason.MOB_SUMMONED);
            if (vex != null) {
                vex.snapTo(pos, 0.0F, 0.0F);
                vex.finalizeSpawn(level, level.getCurrentDifficultyAt(pos),
                        EntitySpawnReason.MOB_SUMMONED, null);
                vex.setOwner(this);
                vex.setBoundOrigin(pos);
                // Lifetime in ticks: 20 × (20 to 39) gives 400 to 780 ticks, about 20 to 39
                // seconds.
                vex.setLimitedLife(20 * (20 + this.random.nextInt(20)));
                level.addFreshEntity(vex);
            }
        }
    }

    private void lightning(ServerLevel level, LivingEntity target) {
        LightningBolt bolt = EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.MOB_SUMMONED);
        if (bolt != null) {
            bolt.snapTo(target.getX(), target.getY(), target.getZ());
            bolt.setVisualOnly(true); // visual theatre; damage handled below (no fire, no grief)
            level.addFreshEntity(bolt);
        }
        // The damage is dealt even if the bolt entity could not be created, since it does not
        // depend on the bolt.
        target.hurtServer(level, this.damageSources().indirectMagic(this, this), 7.0F);
    }

    private void hex(ServerLevel level, LivingEntity target) {
        level.playSound(null, target.blockPosition(), SoundEvents.EVOKER_CAST_SPELL,
                SoundSource.HOSTILE, 1.0F, 0.7F);
        level.sendParticles(ParticleTypes.WITCH, target.getX(), target.getY() + 1.0, target.getZ(),
                30, 0.4, 0.6, 0.4, 0.05);
        // Amplifier 1 is Slowness II for 120 ticks (6 s); weakness lasts as long at level I,
        // darkness 80 ticks (4 s).
        target.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 120, 1), this);
        target.addEffect(new MobEffectInstance(MobEffects.WEAKNESS, 120, 0), this);
        target.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 80, 0), this);
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean recentlyHit) {
        super.dropCustomDeathLoot(level, source, recentlyHit);
        this.spawnAtLocation(level, new ItemStack(KingdomItems.ROYAL_SCEPTER));
        // nextInt(5) yields 0 to 4, so each death drops 6 to 10 emeralds.
        this.spawnAtLocation(level, new ItemStack(Items.EMERALD, 6 + this.random.nextInt(5)));
    }

    /**
     * Bar visibility follows entity tracking, so only players the server syncs this witch to see
     * the bar.
     */
    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        this.bossBar.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        this.bossBar.removePlayer(player);
    }
}
