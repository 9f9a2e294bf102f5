/*
 * Ranged pirate built on the Pillager. It is kept out of raids and adds plunder when it dies. It
 * also holds dropPlunder, which both pirate classes use for their death loot.
 */
package com.pelvavo.marauder.kingdom;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.illager.Pillager;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/** Ranged pirate; drops the common pirate plunder. */
public class PirateGunnerEntity extends Pillager {
    public PirateGunnerEntity(EntityType<? extends PirateGunnerEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public boolean canJoinRaid() {
        // Returning false keeps gunners out of raids, the same as melee pirates.
        return false;
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean killedByPlayer) {
        super.dropCustomDeathLoot(level, source, killedByPlayer);
        // Gunners always drop the rank-and-file haul, never the captain's.
        dropPlunder(this, level, false);
    }

    /** Shared pirate haul: a few nuggets always, rubies and emeralds for captains, a
     * ruby one time in four from the rank and file. */
    static void dropPlunder(Mob pirate, ServerLevel level, boolean captain) {
        // Uses the mob's own random source, so the amounts follow that entity's random state.
        RandomSource random = pirate.getRandom();
        // nextInt(5) gives 0 to 4, so 2 to 6 nuggets drop.
        pirate.spawnAtLocation(level, new ItemStack(Items.GOLD_NUGGET, 2 + random.nextInt(5)));
        if (captain) {
            // Captains drop 4 to 6 rubies here and 3 to 5 emeralds on the next line.
            pirate.spawnAtLocation(level, new ItemStack(KingdomItems.RUBY, 4 + random.nextInt(3)));
            pirate.spawnAtLocation(level, new ItemStack(Items.EMERALD, 3 + random.nextInt(3)));
        } else if (random.nextInt(4) == 0) {
            // Reached only by non-captains, when nextInt(4) returns 0, so one time in four. Then a
            // single ruby drops.
            pirate.spawnAtLocation(level, new ItemStack(KingdomItems.RUBY));
        }
    }
}
