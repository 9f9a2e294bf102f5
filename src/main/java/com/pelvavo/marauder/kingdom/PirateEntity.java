/*
 * Melee pirate built on the Vindicator. Whether it is a captain comes from its entity type, not
 * from stored state. That choice sets its sword at spawn and the plunder it drops, which is handed
 * to PirateGunnerEntity.dropPlunder.
 */
package com.pelvavo.marauder.kingdom;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.monster.illager.Vindicator;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** Melee pirate; the captain variant is a separate entity type. */
public class PirateEntity extends Vindicator {
    public PirateEntity(EntityType<? extends PirateEntity> type, Level level) {
        super(type, level);
    }

    /** Captains get a bigger blade and a richer pouch. */
    public boolean isCaptain() {
        // Compares the type by identity, so this one class serves both the plain pirate type and
        // the captain type.
        return getType() == KingdomCreatures.PIRATE_CAPTAIN;
    }

    @Override
    protected void populateDefaultEquipmentSlots(RandomSource random, DifficultyInstance difficulty) {
        // super is not called, so this sword is the only default equipment.
        setItemSlot(EquipmentSlot.MAINHAND,
                new ItemStack(isCaptain() ? Items.DIAMOND_SWORD : Items.IRON_SWORD));
    }

    // Pirates never join raids.
    @Override
    public boolean canJoinRaid() {
        // Returning false keeps pirates out of raids.
        return false;
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean killedByPlayer) {
        // super runs first so the base drops stay, and the plunder is added after them.
        super.dropCustomDeathLoot(level, source, killedByPlayer);
        PirateGunnerEntity.dropPlunder(this, level, isCaptain());
    }
}
