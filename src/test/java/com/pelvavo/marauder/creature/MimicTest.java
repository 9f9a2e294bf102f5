/*
 * Exercises mimic placement and behaviour on one normal-world overworld, with Steve joined once
 * for the class. Placement is driven either by moving Steve into fresh land or by firing the
 * Fabric chunk-load event by hand; the mimics found near loot chests are then checked for facing
 * and count. mimicAt summons a mimic and returns the one found within a block of that spot. The
 * behaviour tests drive it with teleports that also set Steve's yaw, with ticks, and with interact
 * and attack commands, then read isAwake and the target.
 */
package com.pelvavo.marauder.creature;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavo.marauder.Game;

import java.util.List;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Mimics placed beside loot chests as chunks load; stalking, pouncing, waking, settling, treasure. */
class MimicTest {
    private static ServerLevel level;

    @BeforeAll
    static void start() {
        level = Game.start("normal").overworld();
        Game.run("join Steve");
    }

    private static Mimic mimicAt(int x, int z) {
        Game.run("summon marauder:mimic " + x + " 65 " + z);
        // The search box is the block at (x, 65, z) grown by one each way, so mimics left
        // elsewhere by other tests are not picked up; get(0) throws if the summon produced
        // nothing.
        return level.getEntitiesOfClass(Mimic.class, new AABB(new BlockPos(x, 65, z)).inflate(1), m -> true).get(0);
    }

    @Test
    void mimicsWaitBesideLootChestsInNewChunks() {
        // One tick at (230, 65, 200) lets those chunks load and place their mimics; Steve is then
        // moved 1200 blocks away before the search.
        Game.run("tp 230 65 200", "tick 1", "tp 230 65 -1000");
        // Searches 96 blocks around where Steve stood, covering the chunks that loaded there.
        List<Mimic> mimics = level.getEntitiesOfClass(Mimic.class, new AABB(new BlockPos(230, 65, 200)).inflate(96), m -> true);
        assertFalse(mimics.isEmpty());
        for (Mimic mimic : mimics) {
            assertFalse(mimic.isAwake());
            boolean besideChest = false;
            // A mimic passes if any horizontally adjacent block is a chest with a loot table;
            // every such chest must face the same way as the mimic, compared by y-rotation to
            // within 0.01 degrees.
            for (Direction side : Direction.Plane.HORIZONTAL) {
                BlockPos pos = mimic.blockPosition().relative(side);
                if (level.getBlockEntity(pos) instanceof ChestBlockEntity chest && chest.getLootTable() != null) {
                    BlockState state = level.getBlockState(pos);
                    assertEquals(state.getValue(ChestBlock.FACING).toYRot(), mimic.getYRot(), 0.01F);
                    besideChest = true;
                }
            }
            // The failure message is the mimic's block position, so a stray mimic can be found in
            // the world.
            assertTrue(besideChest, mimic.blockPosition().toShortString());
        }
    }

    @Test
    void aRowOfLootChestsAlongXRollsEachChestForItself() {
        // Sixteen loot chests along x in one fresh chunk, then the chunk's load is reported again.
        Game.run("tp 1608 65 1620", "tick 1");
        // x 1600 to 1615 is exactly chunk x 100 (1600 / 16 = 100, 1615 / 16 = 100.9), and z 1608
        // lies in chunk z 100, the chunk whose load is reported below.
        for (int x = 1600; x < 1616; x++) {
            Game.run("setblock " + x + " 65 1608 chest");
            ((ChestBlockEntity) level.getBlockEntity(new BlockPos(x, 65, 1608))).setLootTable(BuiltInLootTables.SIMPLE_DUNGEON);
        }
        // The chests were set after the chunk first loaded, so the load event is fired again by
        // hand for the chunk as it now stands.
        ServerChunkEvents.CHUNK_LOAD.invoker().onChunkLoad(level, level.getChunk(100, 100), false);
        Game.run("tick 1");
        // Grown by 12 around (1608, 65, 1608), the box spans x 1596 to 1621 and holds every chest
        // in the row.
        int mimics = level.getEntitiesOfClass(Mimic.class, new AABB(new BlockPos(1608, 65, 1608)).inflate(12), m -> true).size();
        // A count strictly between 0 and 16 shows the chests were not decided all together: one
        // shared roll would give either none or all sixteen.
        assertTrue(mimics > 0 && mimics < 16, mimics + " mimics");
    }

    @Test
    void disguisedMimicCreepsUpThenPouncesOnATurnedBackAndDropsTreasure() {
        // Summoned at the block corner (20, 65, 44), with its z starting at 44.
        Mimic mimic = mimicAt(20, 44);
        // Backing away while facing it: it slides a couple of blocks closer, still a chest.
        Game.run("tp 20 65 38 0 0", "tick 11", "tp 20 65 37 0 0", "tick 20");
        assertFalse(mimic.isAwake());
        // Starting at z 44, a z under 43 means it moved more than a block toward Steve.
        assertTrue(mimic.getZ() < 43.0, "no slide: " + mimic.position());
        // Walking away with the back turned: it pounces.
        Game.run("tick 60", "tp 20 65 34 180 0", "tick 11", "tp 20 65 32 180 0", "tick 12");
        assertTrue(mimic.isAwake());
        assertTrue(mimic.getTarget() instanceof Player);
        // The treasure check runs a tick after the 100-point hit and looks within three blocks of
        // the mimic's block for at least one emerald or gold nugget.
        mimic.hurtServer(level, level.damageSources().generic(), 100.0F);
        Game.run("tick 1");
        assertTrue(level.getEntitiesOfClass(ItemEntity.class, new AABB(mimic.blockPosition()).inflate(3),
                i -> i.getItem().is(Items.EMERALD) || i.getItem().is(Items.GOLD_NUGGET)).size() >= 1);
    }

    @Test
    void touchedMimicWakesAndSettlesBackWhenLeftAlone() {
        Mimic mimic = mimicAt(80, 44);
        // Standing two blocks away, an interaction alone must wake it.
        Game.run("tp 80 65 42", "interact marauder:mimic");
        assertTrue(mimic.isAwake());
        // With Steve gone for 620 ticks nobody is near, and it must be asleep again when he
        // rejoins.
        Game.run("leave Steve", "tick 620", "join Steve");
        assertFalse(mimic.isAwake());
        // Settling snaps its yaw to one of the four horizontal directions: turning the yaw into a
        // Direction and back must give the same angle.
        assertEquals(Direction.fromYRot(mimic.getYRot()).toYRot(), mimic.getYRot(), 0.01F);
        // Steve is placed two blocks north of the mimic's current block, since it may have moved
        // while awake.
        Game.run("tp 80 65 " + (mimic.getBlockZ() - 2), "attack marauder:mimic");
        assertTrue(mimic.isAwake());
        assertTrue(mimic.getTarget() instanceof Player);
        // Woken by a hit, it lets the attacker go once he is far off and settles half a minute later.
        Game.run("tp 80 65 300", "tick 660");
        assertFalse(mimic.isAwake());
    }
}
