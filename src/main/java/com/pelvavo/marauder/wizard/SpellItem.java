package com.pelvavo.marauder.wizard;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A wand or staff. Right click casts its spell, uses one charge of durability, plays the cast
 * sound and starts the tier's cooldown.
 *
 * <p>Snow casts throw {@link #SNOWBALLS} bolts at once: the first straight ahead, the rest in a
 * small random spray.
 */
public class SpellItem extends Item {
    private static final int SNOWBALLS = 5;
    private static final float SNOW_SPREAD_DEGREES = 5.0f;

    private final Spell spell;

    public SpellItem(Spell spell, Properties properties) {
        super(properties);
        this.spell = spell;
    }

    public Spell spell() {
        return spell;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);

        // Bolts and durability are handled only on the server. The sound, cooldown and stat below
        // run on both sides.
        if (level instanceof ServerLevel serverLevel) {
            if (spell.element() == Spell.Element.SNOW) {
                for (int i = 0; i < SNOWBALLS; i++) {
                    // The first bolt flies straight. The others each get yaw and pitch offsets
                    // drawn uniformly from -5 to +5 degrees.
                    float yawOffset = i == 0 ? 0.0f : (level.getRandom().nextFloat() * 2.0f - 1.0f) * SNOW_SPREAD_DEGREES;
                    float pitchOffset = i == 0 ? 0.0f : (level.getRandom().nextFloat() * 2.0f - 1.0f) * SNOW_SPREAD_DEGREES;
                    SpellBolt.cast(serverLevel, player, spell, yawOffset, pitchOffset);
                }
            } else {
                SpellBolt.cast(serverLevel, player, spell, 0.0f, 0.0f);
            }
            // One charge per cast, even when snow throws five bolts.
            stack.hurtAndBreak(1, player, hand.asEquipmentSlot());
        }

        Vec3 at = player.getEyePosition();
        // Pitch varies between 0.9 and 1.1.
        level.playSound(null, at.x, at.y, at.z, castSound(), SoundSource.PLAYERS, 0.8f,
                0.9f + level.getRandom().nextFloat() * 0.2f);

        // Runs on both sides, so the client sees the cooldown too.
        player.getCooldowns().addCooldown(stack, spell.tier().cooldownTicks);
        player.awardStat(Stats.ITEM_USED.get(this));

        return InteractionResult.SUCCESS;
    }

    /**
     * Exhaustive over the elements, so a new element must be given a sound.
     */
    private SoundEvent castSound() {
        return switch (spell.element()) {
            case FIRE -> SoundEvents.BLAZE_SHOOT;
            case ICE, SNOW -> SoundEvents.SNOW_GOLEM_SHOOT;
            case POWER -> SoundEvents.EVOKER_CAST_SPELL;
            case LIGHTNING -> SoundEvents.ILLUSIONER_CAST_SPELL;
            case SAND -> SoundEvents.SAND_BREAK;
        };
    }
}
