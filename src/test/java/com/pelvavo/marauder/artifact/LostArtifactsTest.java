/*
 * Checks where a lost artifact goes. A holder far off at x and z 9000 drops below level 25, and
 * the boots raise themselves into a chest on a beacon dais guarded by creepers. The beacon goes
 * out when the player comes within range. The chest position is read from the announcement, and
 * every other position is taken relative to it.
 */
package com.pelvavo.marauder.artifact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavo.marauder.Game;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A lost artifact rises in a guarded chest on a beacon dais, whose light goes out when someone comes near. */
class LostArtifactsTest {
    private static ServerLevel level;

    @BeforeAll
    static void start() {
        level = Game.start("normal").overworld();
    }

    @Test
    void aLostArtifactRisesOnADaisAndTheBeaconFlashesOutNearAPlayer() {
        Game.run("join Dee", "/xp set Dee 30 levels", "/artifact give Dee boots_of_mercury", "tick 10",
                "tp 9000 65 9000");
        // Losing the levels releases the boots; the announcement gives the chest's x, y and z.
        String out = Game.run("/xp set Dee 0 levels", "tick 10");
        Matcher m = Pattern.compile("raised itself in a chest at (-?\\d+), (-?\\d+), (-?\\d+)").matcher(out);
        assertTrue(m.find(), out);
        assertTrue(out.contains("Boots of Mercury calls out! A pillar of light rises over the land"), out);
        BlockPos chest = new BlockPos(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
        // The beacon stands two blocks west of the chest.
        BlockPos beacon = chest.offset(-2, 0, 0);
        // Slot 13 is the middle of a single chest's 27 slots.
        ItemStack boots = ((ChestBlockEntity) level.getBlockEntity(chest)).getItem(13);
        assertTrue(boots.is(ArtifactContent.MERCURY_BOOTS));
        assertEquals(2, Artifacts.serialOf(boots));
        assertTrue(level.getBlockState(beacon).is(Blocks.BEACON));
        // An iron block lies under the beacon one block east and one north, as part of the dais.
        assertTrue(level.getBlockState(beacon.offset(1, -1, -1)).is(Blocks.IRON_BLOCK));
        // Five guarding creepers, all persistent, within 6 blocks sideways and 30 up or down.
        assertEquals(5, level.getEntitiesOfClass(Creeper.class, new AABB(chest).inflate(6, 30, 6),
                Creeper::isPersistenceRequired).size());
        // Far away the light stays; within 300 blocks it goes out and the ground comes back.
        Game.run("tick 40");
        assertTrue(level.getBlockState(beacon).is(Blocks.BEACON));
        // 250 blocks east of the beacon is within 300, so 25 ticks later a visual lightning shows
        // and the beacon and the block above it are gone.
        out = Game.run("tp " + (beacon.getX() + 250) + " 80 " + beacon.getZ(), "tick 25");
        assertTrue(out.contains("lightning (visual)"), out);
        assertTrue(level.getBlockState(beacon).isAir());
        assertTrue(level.getBlockState(beacon.above()).isAir());
        // The block under the beacon now matches the block two north at the same depth.
        assertEquals(level.getBlockState(beacon.offset(0, -1, -2)), level.getBlockState(beacon.below()), "the land's own ground");
        assertTrue(level.getBlockState(chest).is(Blocks.CHEST));
    }
}
