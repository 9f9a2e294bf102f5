/*
 * Checks the generated Fallen Kingdom on one "kingdom" server with one player. It covers the chunk
 * generator and biomes, roads, the bridge and rivers, and landmarks with their spawners, loot and
 * creatures. It also covers the first spawn and its sign, the /kingdom command, boss drops, relic
 * items and the shape of a few built interiors. Blocks are read either from the "block" command's
 * text or straight from the level, most often after a teleport and one tick at the place. Only the
 * last test has an @Order, so all the others run before it, and most begin with their own teleport
 * rather than relying on where another test left Steve.
 */
package com.pelvavo.marauder.kingdom;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavo.marauder.Game;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SpawnerBlockEntity;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/** The Fallen Kingdom's world, landmarks, first spawn, /kingdom, bosses and relics. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class KingdomWorldTest {
    private static MinecraftServer server;
    private static ServerLevel level;
    private static ServerPlayer steve;
    /**
     * The join's output, kept so the first test can check the village reported at first spawn.
     */
    private static String joined;

    @BeforeAll
    static void start() {
        server = Game.start("kingdom");
        level = server.overworld();
        joined = Game.run("join Steve");
        steve = server.getPlayerList().getPlayerByName("Steve");
    }

    /**
     * Living entities of the class inside a cube of half-width r centred on the exact point given.
     */
    private static <T extends LivingEntity> List<T> near(Class<T> type, double x, double y, double z, double r) {
        return level.getEntitiesOfClass(type, new AABB(x - r, y - r, z - r, x + r, y + r, z + r), LivingEntity::isAlive);
    }

    private static void kill(LivingEntity victim) {
        // playerAttack(steve) makes Steve the killer, so any drop tied to a player kill can
        // happen.
        victim.hurtServer(level, level.damageSources().playerAttack(steve), 1000f);
    }

    private static int dropped(Item item, BlockPos at) {
        // A column 12 blocks wide running from the world's bottom to its top, so items that fell
        // or flew up still count; the counts of all matching stacks are summed.
        AABB column = new AABB(at.getX() - 6, -64, at.getZ() - 6, at.getX() + 6, 320, at.getZ() + 6);
        return level.getEntitiesOfClass(ItemEntity.class, column, e -> e.getItem().is(item))
                .stream().mapToInt(e -> e.getItem().getCount()).sum();
    }

    @Test
    void theLandIsShapedFromTheLayoutWithVillagesAtTheirFixedSpots() {
        assertInstanceOf(KingdomChunkGenerator.class, level.getChunkSource().getGenerator());
        assertTrue(level.getBiome(new BlockPos(-600, 70, 600)).is(Biomes.DESERT));
        assertTrue(level.getBiome(new BlockPos(5, 70, -300)).is(Biomes.PLAINS));
        // x 2000 lies past the map's edge at x 1023.
        assertTrue(level.getBiome(new BlockPos(2000, 60, 0)).is(Biomes.DEEP_OCEAN), "beyond the map");
        // block prints each spot as "x, y, z: Block{id}", which the checks below search for.
        String out = Game.run("block 10 70 -80", "block 2000 62 0", "block 10 -64 -80");
        assertTrue(out.contains("10, 70, -80: Block{minecraft:dirt_path}"), "the King's Road: " + out);
        assertTrue(out.contains("2000, 62, 0: Block{minecraft:water}"), "open sea beyond the map: " + out);
        assertTrue(out.contains("10, -64, -80: Block{minecraft:bedrock}"), out);
        // The join output already named the capital village near spawn, at 23, 68, -41.
        assertTrue(joined.contains("village_plains at 23, 68, -41"), "the capital by the first spawn: " + joined);
        out = Game.run("/kingdom tp northwatch");
        assertTrue(out.contains("village_taiga at -105, 68, -681"), out);
    }

    @Test
    void theEastRoadBridgesTheRiverFromTheLake() {
        // The bridge deck at y 64 over water at y 62, with the river's clay bed at y 56, nine
        // blocks north at z -262.
        String out = Game.run("tp 420 66 -253", "block 420 64 -253", "block 420 62 -253", "block 420 56 -262");
        // The spot is classed ROAD in the layout even though it crosses the river.
        assertEquals(KingdomLayout.ROAD, KingdomLayout.classAt(420, -253));
        assertTrue(out.contains("420, 64, -253: Block{minecraft:spruce_planks}"), "the bridge deck: " + out);
        assertTrue(out.contains("420, 62, -253: Block{minecraft:water}"), "over water: " + out);
        assertTrue(out.contains("420, 56, -262: Block{minecraft:clay}"), "the river bed: " + out);
        assertTrue(level.getBiome(new BlockPos(420, 62, -262)).is(Biomes.RIVER));
        assertTrue(level.getBiome(new BlockPos(360, 62, -800)).is(Biomes.FROZEN_RIVER));
    }

    @Test
    void landmarksBringTheirBlocksLootSpawnersAndCreatures() {
        // The Witch King is sought within 8 blocks of 748, 118, -842, and at least six witches
        // within 30 blocks of 748, 100, -844.
        Game.run("/kingdom tp witches_tower", "tick 1");
        List<WitchKingEntity> witchKing = near(WitchKingEntity.class, 748, 118, -842, 8);
        assertEquals(1, witchKing.size());
        // Persistence keeps the boss from despawning when no player is near.
        assertTrue(witchKing.getFirst().isPersistenceRequired());
        assertTrue(near(net.minecraft.world.entity.monster.Witch.class, 748, 100, -844, 30).size() >= 6);

        // Two places in one run: a spawner at 823, 77, 529, then the horde vault chest at 953, 84,
        // 426, opened from 953, 85, 424; open prints its contents.
        String out = Game.run("tp 823 80 531", "tick 1", "block 823 77 529", "tp 953 85 424", "tick 1", "open 953 84 426", "close");
        assertTrue(out.contains("823, 77, 529: Block{minecraft:spawner}"), out);
        assertEquals(EntityTypes.SKELETON, ((SpawnerBlockEntity) level.getBlockEntity(new BlockPos(823, 77, 529))).getEntityType());
        assertTrue(out.contains("marauder:royal_key") && out.contains("minecraft:gold_ingot"), "the horde vault's loot: " + out);

        // Back at the King's cell, the iron door at x -32 lies west of where he stands.
        out = Game.run("tp -28 60 -364", "tick 1", "block -32 60 -366");
        assertEquals(1, near(KingEntity.class, -28, 60, -366, 3).size(), "the King waits in his cell");
        assertTrue(out.contains("-32, 60, -366: Block{minecraft:iron_door}"), "behind an iron door: " + out);
    }

    @Test
    void aNewWorldStartsOnTheRoadFacingTheSign() {
        var spawn = level.getRespawnData();
        // One block above the ground at 10, -80, on the road, facing yaw 180, which is north.
        assertEquals(new BlockPos(10, KingdomTerrain.height(10, -80) + 1, -80), spawn.pos());
        assertEquals(180f, spawn.yaw());
        int y = KingdomTerrain.height(13, -84) + 1;
        String out = Game.run("block 13 " + y + " -84");
        // The four sign lines joined by "|" and marked glowing; the front and back must read the
        // same.
        String text = "[The King is|a prisoner in|his own|castle.] glowing";
        assertTrue(out.contains("oak_sign") && out.contains("front " + text + ", back " + text), out);
    }

    @Test
    void kingdomCommandSendsPlayersFindsTheKingAndDrawsTheMap() throws Exception {
        String out = Game.run("/kingdom quest", "/kingdom tp witches_tower", "/kingdom tp nowhere", "/kingdom set 11",
                "/kingdom king", "/kingdom preview");
        assertTrue(out.contains("held prisoner in the castle's dungeon"), out);
        assertTrue(out.contains("Off to witches tower."), out);
        // The witches tower send puts Steve at the block centre 748.5, -827.5.
        assertEquals(748.5, steve.getX());
        assertEquals(-827.5, steve.getZ());
        assertTrue(out.contains("Unknown place 'nowhere'."), out);
        // set 11 is refused, since the stage runs from 0 to 10.
        assertTrue(out.contains("Integer must be between 0 and 10, found 11"), out);
        assertTrue(out.contains("The King is at -28, 60, -366."), out);
        // The preview image written to the game folder must be over 10,000 bytes.
        assertTrue(Files.size(Game.dir.resolve("kingdom_preview.png")) > 10_000, out);
    }

    @Test
    void theWitchKingCastsAndTheKingdomsFoesDropTheirSpoils() {
        // Summoned four blocks from Steve; in 100 ticks his first spell must bring exactly two
        // vexes.
        Game.run("tp 10 71 -80", "summon witch_king 14 71 -80", "tick 100");
        WitchKingEntity witchKing = near(WitchKingEntity.class, 14, 71, -80, 4).getFirst();
        List<Vex> vexes = near(Vex.class, 14, 71, -80, 12);
        assertEquals(2, vexes.size(), "his first spell summons two vexes");
        // Both vexes name him as owner, so they came from his spell.
        assertTrue(vexes.stream().allMatch(v -> v.getOwner() == witchKing));
        kill(witchKing);
        BlockPos at = witchKing.blockPosition();
        assertEquals(1, dropped(KingdomItems.ROYAL_SCEPTER, at));
        assertTrue(dropped(Items.EMERALD, at) >= 6);

        Game.run("/kingdom tp mummys_domain", "tick 1");
        MummyEntity mummy = near(MummyEntity.class, -730, 50, 334, 4).getFirst();
        kill(mummy);
        assertEquals(1, dropped(KingdomItems.ROYAL_CROWN, mummy.blockPosition()), "the Mummy drops the Royal Crown");

        Game.run("/kingdom tp pirate_cove", "tick 1");
        // Pirates within 40 blocks of the cove; isCaptain tells the captain from his crew, and the
        // captain must hold a diamond sword and the rest iron ones.
        PirateEntity captain = near(PirateEntity.class, -962, 64, -360, 40).stream().filter(PirateEntity::isCaptain).findFirst().orElseThrow();
        assertTrue(captain.getMainHandItem().is(Items.DIAMOND_SWORD));
        assertTrue(near(PirateEntity.class, -962, 64, -360, 40).stream().filter(p -> !p.isCaptain())
                .allMatch(p -> p.getMainHandItem().is(Items.IRON_SWORD)));
        // At least three gunners guard the cove.
        assertTrue(near(PirateGunnerEntity.class, -962, 64, -360, 40).size() >= 3);
        kill(captain);
        assertTrue(dropped(KingdomItems.RUBY, captain.blockPosition()) >= 4, "a captain's pouch holds rubies");
    }

    @Test
    void relicsNeverAgeTowardDespawningButRubiesDo() {
        // The two bodies are 2 blocks apart; 20 ticks later, every item within x 50 to 70 and z
        // -90 to -70 is gathered from both.
        Game.run("tp 10 71 -40", "summon mummy 60 90 -80", "summon pirate_captain 62 90 -80");
        kill(near(MummyEntity.class, 60, 90, -80, 1).getFirst());
        kill(near(PirateEntity.class, 62, 90, -80, 1).getFirst());
        Game.run("tick 20");
        AABB around = new AABB(50, -64, -90, 70, 320, -70);
        List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, around, e -> true);
        assertTrue(items.stream().anyMatch(e -> e.getItem().is(KingdomItems.ROYAL_CROWN)));
        assertTrue(items.stream().anyMatch(e -> e.getItem().is(KingdomItems.RUBY)));
        for (ItemEntity item : items) {
            // A relic's age is below zero and any other item's is not, which keeps relics from
            // counting up toward despawning.
            assertEquals(KingdomItems.isRelic(item.getItem()), item.getAge() < 0, item.getItem().toString());
        }
        // In lava the relics, being fire resistant, stay; everything else burns.
        for (ItemEntity item : items) {
            // Lava is set at each item's own block.
            Game.run("setblock " + item.getBlockX() + " " + item.getBlockY() + " " + item.getBlockZ() + " lava");
        }
        Game.run("tick 40");
        for (ItemEntity item : items) {
            // After 40 ticks, each item is alive exactly when it is a relic.
            assertEquals(KingdomItems.isRelic(item.getItem()), item.isAlive(), item.getItem().toString());
        }
    }

    /** The nether ruins' iron door keeps its outer button, so it opens from the corridor side too. */
    @Test
    void theNetherRuinsIronDoorHasAButtonOnTheCorridorSide() {
        // The button stands one block east, up and south of the door's lower half.
        String out = Game.run("tp 22 31 -362", "tick 1", "block 21 30 -365", "block 22 31 -364");
        assertTrue(out.contains("21, 30, -365: Block{minecraft:iron_door}[facing=south"), "the door: " + out);
        assertTrue(out.contains("22, 31, -364: Block{minecraft:stone_button}[facing=south,face=wall"), "its outer button: " + out);
    }

    /** The catacomb passages cross the Long Gallery without sealing it, and the hall chests stand clear of the pillars. */
    @Test
    void catacombPassagesLeaveTheLongGalleryOpenAndHallChestsHaveRoomToOpen() {
        Game.run("tp 5 51 -298", "tick 1");
        // Both side walls of each passage, where they cross the gallery's bore (y 50..52, z -299..-297).
        for (int x : new int[]{-37, -33, 3, 7, 43, 47}) {
            // Each wall's 3 by 3 crossing with the bore must be air: 9 blocks for each x.
            for (BlockPos at : BlockPos.betweenClosed(new BlockPos(x, 50, -299), new BlockPos(x, 52, -297))) {
                assertTrue(level.getBlockState(at).isAir(), "the Long Gallery sealed at " + at.toShortString());
            }
        }
        // The West and East Crypts', the Bone Chapel's, the Plague Vault's and the Weeping Hall's chests.
        for (BlockPos chest : List.of(new BlockPos(-38, 50, -326), new BlockPos(48, 50, -318), new BlockPos(2, 50, -270),
                new BlockPos(48, 50, -270), new BlockPos(-56, 50, -302))) {
            // A chest with a solid block above it cannot be opened, so the block over each one
            // must be air.
            assertTrue(level.getBlockState(chest).is(Blocks.CHEST), "no chest at " + chest.toShortString());
            assertTrue(level.getBlockState(chest.above()).isAir(), "a block over the chest at " + chest.toShortString());
        }
    }

    /** The pyramid's outdoor stair and tomb stairwell are whole, and the Great Cave's spawners stand on its floor. */
    @Test
    // Last: a crypt loaded earlier lets the Mummy stroll off the spot where the boss test looks for him.
    @Order(Integer.MAX_VALUE)
    void pyramidStairsStayWholeAndGreatCaveSpawnersStandOnTheCaveFloor() {
        // The pyramid at -730, 315 has its base at 66 and its crypt floor at 50.
        Game.run("tp -706 70 315", "tick 1");
        // Four outdoor steps climb west, step i at x -709 - i and y 67 + i: step 1 at -710, 68 and
        // step 4 at -713, 71, each with two air blocks above.
        for (int i = 1; i <= 4; i++) {
            BlockPos step = new BlockPos(-709 - i, 67 + i, 315);
            assertTrue(level.getBlockState(step).is(Blocks.SANDSTONE_STAIRS), "outdoor step " + i + " at " + step);
            assertTrue(level.getBlockState(step.above()).isAir() && level.getBlockState(step.above(2)).isAir(),
                    "headroom over outdoor step " + i);
        }
        // The stair's foot at x -710 must leave the passage at z 320 open.
        assertTrue(level.getBlockState(new BlockPos(-710, 67, 320)).isAir() && level.getBlockState(new BlockPos(-710, 68, 320)).isAir(),
                "the entrance passage still opens on the east face");
        // Seventeen stairwell steps, each one down and one south, from -732, 66, 309 to -732, 50,
        // 325 on the crypt floor.
        for (int i = 0; i <= 16; i++) {
            BlockPos step = new BlockPos(-732, 66 - i, 309 + i);
            assertTrue(level.getBlockState(step).is(Blocks.SANDSTONE_STAIRS), "stairwell step " + i + " at " + step);
            assertTrue(level.getBlockState(step.above()).isAir() && level.getBlockState(step.above(2)).isAir(),
                    "headroom over stairwell step " + i);
        }
        // Each Great Cave spawner needs air above it and blackstone below.
        Game.run("tp 953 85 424", "tick 1");
        for (BlockPos p : KingdomSites.HORDE_SPAWNERS.get("the Great Cave")) {
            assertTrue(level.getBlockState(p).is(Blocks.SPAWNER), "spawner at " + p);
            assertTrue(level.getBlockState(p.above()).isAir() && level.getBlockState(p.below()).is(Blocks.BLACKSTONE),
                    "open cave above and blackstone floor below the spawner at " + p);
        }
    }
}
