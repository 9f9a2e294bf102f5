/*
 * Tests cast every Spell's tool at armor stands through Game.run and check damage, charges used
 * and each element's effect. Each test clears its own lane at a distinct x with the lane helper,
 * so the effects of one test stay away from the others. freshInventory empties the inventory
 * before every test. cast gives a tool only when the held item differs, so repeated casts of one
 * tool wear the same item, and its damage value counts the charges spent. Steve and the level are
 * shared by all tests.
 */
package com.pelvavo.marauder.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavo.marauder.Game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The spell tools cast bolts whose elements burn, freeze, fling, snow, strike, spin and erupt. */
class SpellToolsTest {
    private static ServerPlayer steve;
    private static ServerLevel level;

    @BeforeAll
    static void start() {
        MinecraftServer server = Game.start("normal");
        Game.run("join Steve", "time day");
        steve = server.getPlayerList().getPlayerByName("Steve");
        level = steve.level();
    }

    @BeforeEach
    void freshInventory() {
        steve.getInventory().clearContent();
        Game.run("tick 20");
    }

    /** Clears the air above the ground around x (trees) and puts Steve at z 0.5 facing south. */
    private static void lane(int x, int pitch) {
        // Clears x ± 4, z -4 to 14, up to y 90. Yaw 0 faces +z; a pitch of 0 aims level and 90
        // aims straight down.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(x - 4, 65, -4), new BlockPos(x + 4, 90, 14))) {
            level.setBlock(p, Blocks.AIR.defaultBlockState(), 3);
        }
        Game.run("tp " + x + ".5 65 0.5 0 " + pitch);
    }

    private static ArmorStand stand(double x, double z) {
        Game.run("summon armor_stand " + x + " 65 " + z);
        // Searches a zero-size box at the summon point grown by 0.1.
        return level.getEntitiesOfClass(ArmorStand.class, new AABB(x, 65, z, x, 65, z).inflate(0.1)).get(0);
    }

    private static void cast(String tool, int ticks) {
        // Compares the registry path of the held item, which is its id without the namespace, to
        // the tool name.
        if (!BuiltInRegistries.ITEM.getKey(steve.getMainHandItem().getItem()).getPath().equals(tool)) {
            Game.run("give " + tool, "hold " + tool);
        }
        Game.run("use", "tick " + ticks);
    }

    private static Block block(int x, int y, int z) {
        return level.getBlockState(new BlockPos(x, y, z)).getBlock();
    }

    @Test
    void everySpellToolCastsABoltForItsTierDamageAndOneCharge() {
        int x = 0;
        for (Spell spell : Spell.values()) {
            // Each spell gets a new lane 20 blocks further along x: 20, 40, and so on.
            lane(x += 20, 0);
            ArmorStand target = stand(x + 0.5, 5.5);
            cast(spell.id(), 15);
            // A lightning spell costs 9 more health. For a tier damage d, the stand falls from 20
            // to 20 - d - 9.
            float lightning = spell.element() == Spell.Element.LIGHTNING ? 9 : 0;
            assertEquals(20 - spell.tier().damage - lightning, target.getHealth(), 0.01, spell.id());
            // A fresh tool that has cast once has a damage value of 1.
            assertEquals(1, steve.getMainHandItem().getDamageValue(), spell.id());
        }
    }

    @Test
    void fireIceAndPowerTakeHoldOnlyWhenTheHitLands() {
        int x = 200;
        // The first pass leaves the stands vulnerable and expects every effect. The second makes
        // them invulnerable and expects none. The lanes keep moving from x 220 to 320.
        for (boolean refused : new boolean[] {false, true}) {
            ArmorStand[] targets = new ArmorStand[3];
            String[] tools = {"wand_of_fire", "wand_of_ice", "wand_of_power"};
            for (int i = 0; i < 3; i++) {
                lane(x += 20, 0);
                targets[i] = stand(x + 0.5, 5.5);
                targets[i].setInvulnerable(refused);
                cast(tools[i], 4);
            }
            assertEquals(!refused, targets[0].getRemainingFireTicks() > 0);
            assertEquals(!refused, targets[1].getTicksFrozen() > targets[1].getTicksRequiredToFreeze());
            assertEquals(!refused, targets[2].getDeltaMovement().z > 1, "flung along the bolt");
            Game.run("tick 10");
        }
    }

    @Test
    void snowRodThrowsFiveBoltsForOneChargeAndSnowsOnlyWhereNoFluidIs() {
        lane(400, 0);
        Game.run("setblock 400 65 5 short_grass", "setblock 404 65 5 water");
        stand(400.5, 5.5);
        // No ticks pass after the cast, so the five bolts are still within 3 blocks of Steve when
        // they are counted.
        cast("rod_of_snow", 0);
        assertEquals(5, level.getEntitiesOfClass(SpellBolt.class, steve.getBoundingBox().inflate(3)).size());
        Game.run("tick 15", "tp 404.5 65 0.5 0 0");
        stand(404.5, 5.5);
        cast("rod_of_snow", 15);
        // Standing at z 10.5 and looking straight down, the bolt snows on the block at his own
        // feet.
        Game.run("tp 400.5 65 10.5 0 90");
        cast("rod_of_snow", 10);
        assertEquals(WizardContent.MAGIC_SNOW, block(400, 65, 5));
        assertEquals(Blocks.WATER, block(404, 65, 5));
        assertEquals(WizardContent.MAGIC_SNOW, block(400, 65, 10));
        // Three casts of five bolts each cost 3, one charge per cast.
        assertEquals(3, steve.getMainHandItem().getDamageValue());
    }

    @Test
    void lightningStrikesAllAroundItsBoltButSparesTheCaster() {
        // Steve looks straight down, and the bystander stands one block east of him.
        lane(440, 90);
        ArmorStand bystander = stand(441.5, 0.5);
        cast("rod_of_lightning", 2);
        LightningBolt flash = level.getEntitiesOfClass(LightningBolt.class, steve.getBoundingBox().inflate(3)).get(0);
        assertTrue(flash.isVisualOnly());
        // The stand drops from 20 to 11, the same 9 that the first test allows for lightning.
        assertEquals(11, bystander.getHealth(), 0.01);
        assertTrue(bystander.getRemainingFireTicks() > 0);
        assertEquals(20, steve.getHealth(), 0.01);
        assertEquals(0, steve.getRemainingFireTicks());
    }

    @Test
    void sandStaffSpinsItsTargetUpForTwentyFourTicksWhetherOrNotTheHitLands() {
        lane(480, 0);
        ArmorStand target = stand(480.5, 5.5);
        target.setInvulnerable(true);
        // Recasts until the target has risen above y 66, at most 12 times, waiting 16 ticks after
        // any cast that did not lift it.
        for (int i = 0; i < 12 && target.getY() < 66; i++) {
            cast("staff_of_sand", 4);
            if (target.getY() < 66) Game.run("tick 16");
        }
        float yaw = target.getYRot();
        Game.run("tick 1");
        // Adding 360 before the modulo keeps a wrapped turn positive. For example, a turn from
        // 350° to 35° gives (35 - 350 + 360) % 360 = 45.
        assertEquals(45, (target.getYRot() - yaw + 360) % 360, 0.01);
        Game.run("tick 20");
        assertTrue(target.getY() > 73, "lifted to " + target.getY());
        double top = target.getY();
        Game.run("tick 10");
        assertTrue(target.getY() < top, "falls again");
    }

    @Test
    void fireStaffEruptsOnlyInAnEnclosedRoom() {
        lane(520, 0);
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(517, 64, -2), new BlockPos(523, 68, 6))) {
            // Builds a stone shell over x 517 to 523, y 64 to 68 and z -2 to 6, hollow inside,
            // that encloses Steve at x 520.5, z 0.5.
            boolean inside = p.getX() > 517 && p.getX() < 523 && p.getY() > 64 && p.getY() < 68 && p.getZ() > -2 && p.getZ() < 6;
            level.setBlock(p, (inside ? Blocks.AIR : Blocks.STONE).defaultBlockState(), 3);
        }
        ArmorStand bystander = stand(518.5, 3.5);
        // Recasts up to 10 times until the bystander burns, since a single cast is not relied on
        // to erupt.
        for (int i = 0; i < 10 && bystander.getRemainingFireTicks() == 0; i++) {
            cast("staff_of_fire", 20);
        }
        assertTrue(bystander.getRemainingFireTicks() > 0, "the room erupted");
        assertEquals(0, steve.getRemainingFireTicks());
        // Opening one roof block breaks the enclosure. After that, none of the 8 casts may set the
        // bystander alight.
        Game.run("setblock 520 68 2 air");
        bystander.setRemainingFireTicks(0);
        for (int i = 0; i < 8; i++) {
            cast("staff_of_fire", 20);
        }
        assertEquals(0, bystander.getRemainingFireTicks(), "no eruption under open sky");
    }

    @Test
    void powerStaffBurstFlingsBystandersWithoutHurtingThemOrTheGround() {
        lane(560, 0);
        stand(560.5, 5.5);
        // The first stand is the bolt's target. The bystander stands two blocks east of it, and it
        // must end up beyond x 563 with full health while the grass below the target stays.
        ArmorStand bystander = stand(562.5, 5.5);
        cast("staff_of_power", 4);
        assertEquals(20, bystander.getHealth(), 0.01);
        assertTrue(bystander.getX() > 563, "flung away: " + bystander.getX());
        assertEquals(Blocks.GRASS_BLOCK, block(560, 64, 5));
    }
}
