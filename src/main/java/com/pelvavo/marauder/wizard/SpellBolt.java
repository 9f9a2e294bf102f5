/*
 * Flies a spell from its caster and hands the impact to SpellEffects. cast spawns the bolt just
 * below the caster's eyes, writes the spell's ordinal into synced entity data, sets the item it
 * shows and launches it at the tier's speed. spell() decodes that ordinal on both client and
 * server, and gravity, the client trail and the hit handlers all rely on it. On the server a bolt
 * is discarded after it hits something or after 80 ticks.
 */
package com.pelvavo.marauder.wizard;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.throwableitemprojectile.ThrowableItemProjectile;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;

public class SpellBolt extends ThrowableItemProjectile {
    private static final EntityDataAccessor<Integer> DATA_SPELL = SynchedEntityData.defineId(SpellBolt.class,
            EntityDataSerializers.INT);
    private static final int MAX_AGE_TICKS = 80;

    public SpellBolt(EntityType<? extends SpellBolt> type, Level level) {
        super(type, level);
    }

    /**
     * The yaw and pitch offsets are added to the caster's view, so a caller can fan out several
     * bolts from one cast.
     */
    static void cast(ServerLevel level, Player caster, Spell spell, float yawOffset, float pitchOffset) {
        SpellBolt bolt = new SpellBolt(WizardContent.SPELL_BOLT, level);
        bolt.setOwner(caster);
        bolt.setPos(caster.getX(), caster.getEyeY() - 0.1, caster.getZ());
        // The spell is set before addFreshEntity, so the spawned bolt already carries it when it
        // is first synced and when gravity is read.
        bolt.entityData.set(DATA_SPELL, spell.ordinal());
        // Snow bolts show a plain snowball; every other element shows its orb item from
        // WizardContent.
        bolt.setItem(new ItemStack(
                spell.element() == Spell.Element.SNOW ? Items.SNOWBALL : WizardContent.orb(spell.element())));
        // Speed comes from the tier, so a staff bolt moves 2 blocks per tick and a wand bolt 1.6,
        // each with 0.5 inaccuracy.
        bolt.shootFromRotation(caster, caster.getXRot() + pitchOffset, caster.getYRot() + yawOffset, 0.0F,
                spell.tier().ballSpeed, 0.5F);
        level.addFreshEntity(bolt);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder entityData) {
        super.defineSynchedData(entityData);
        // The default of 0 decodes to FIRE_WAND until cast sets the real spell.
        entityData.define(DATA_SPELL, 0);
    }

    public Spell spell() {
        return Spell.byOrdinal(entityData.get(DATA_SPELL));
    }

    protected Item getDefaultItem() {
        return Items.SNOWBALL; // fallback only; cast always sets the item
    }

    protected double getDefaultGravity() {
        // Snow falls like a snowball; every other element flies straight.
        return spell().element() == Spell.Element.SNOW ? 0.03 : 0.0;
    }

    /** Every element but snow leaves a particle trail. */
    @Override
    public void tick() {
        super.tick();
        if (level().isClientSide()) {
            // The trail is looked up again on each tick from the synced spell, and snow returns
            // null, so no particle is added for it.
            ParticleOptions trail = trail(spell().element());
            if (trail != null) {
                level().addParticle(trail, getX(), getY() + 0.1, getZ(), 0, 0, 0);
            }
        } else if (tickCount > MAX_AGE_TICKS) {
            discard();
        }
    }

    private static ParticleOptions trail(Spell.Element element) {
        return switch (element) {
            case SNOW -> null;
            case FIRE -> ParticleTypes.FLAME;
            case ICE -> ParticleTypes.SNOWFLAKE;
            case POWER -> ParticleTypes.WHITE_SMOKE;
            case LIGHTNING -> ParticleTypes.ELECTRIC_SPARK;
            case SAND -> new BlockParticleOption(ParticleTypes.FALLING_DUST, Blocks.SAND.defaultBlockState());
        };
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        // The raw ordinal is saved; a missing key reads back as 0, which is FIRE_WAND.
        output.putInt("Spell", entityData.get(DATA_SPELL));
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        // Saved with the bolt, so a reloaded bolt keeps its spell's effect and arc.
        entityData.set(DATA_SPELL, input.getIntOr("Spell", 0));
    }

    @Override
    protected void onHitEntity(EntityHitResult hit) {
        super.onHitEntity(hit);
        // Effects run only on the server, and the client copy only flies and draws its trail.
        if (level() instanceof ServerLevel level) {
            SpellEffects.hitEntity(level, this, spell(), hit.getEntity());
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult hit) {
        super.onHitBlock(hit);
        if (level() instanceof ServerLevel level) {
            SpellEffects.hitBlock(level, this, spell(), hit);
        }
    }

    @Override
    protected void onHit(HitResult hit) {
        // The base onHit dispatches to onHitEntity or onHitBlock, so the spell effect runs before
        // the bolt is discarded here.
        super.onHit(hit);
        if (!level().isClientSide()) {
            discard();
        }
    }
}
