/*
 * Checks each kind of ammunition for the rigged crossbow, with Steve holding one from start
 * onward. Each test first clears its own area with clear at a separate x (100 to 400), leaving
 * Steve facing +z. It then loads with charge, places targets with zombie or summon, fires with use
 * and some ticks, and reads effects, health, motion, block counts through count, or dropped items.
 * Steve, his inventory and the level are shared by all the tests.
 */
package com.pelvavo.marauder.crossbow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavo.marauder.Game;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The rigged crossbow loads improvised ammunition, and each shot has its own effect. */
class RiggedCrossbowTest {
    private static ServerLevel level;
    /**
     * Looked up by name once, after he joins, and used by every test to check the held crossbow
     * and his inventory.
     */
    private static ServerPlayer steve;

    @BeforeAll
    static void start() {
        level = Game.start("normal").overworld();
        Game.run("join Steve", "give rigged_crossbow", "hold rigged_crossbow");
        steve = level.getServer().getPlayerList().getPlayerByName("Steve");
    }

    /** Fells the trees around x, 0 and stands Steve there, facing +z. */
    private static void clear(int x) {
        // Empties a 21-block-wide box from z -10 to 16 and y 65 to 79, so shots and targets ahead
        // of Steve in +z have open air.
        for (int dx = -10; dx <= 10; dx++) {
            for (int z = -10; z <= 16; z++) {
                for (int y = 65; y < 80; y++) {
                    level.setBlock(new BlockPos(x + dx, y, z), Blocks.AIR.defaultBlockState(), 3);
                }
            }
        }
        // Yaw 0 and pitch 0 stand Steve centred in his block, looking level along +z.
        Game.run("tp " + x + ".5 65 0.5 0 0");
    }

    /** Charges the crossbow with one of the ammunition item. */
    private static void charge(String ammo) {
        Game.run("give " + ammo, "use");
        // A non-empty charged-projectiles component shows the ammunition loaded; otherwise the
        // test fails here.
        assertFalse(steve.getMainHandItem().get(DataComponents.CHARGED_PROJECTILES).isEmpty());
    }

    private static Mob zombie(double x, double z) {
        return summon("zombie", x, z);
    }

    private static Mob summon(String type, double x, double z) {
        Game.run("summon " + type + " " + x + " 65 " + z);
        // The mob is found in a 0.2-wide, one-block-tall box at the exact summon point; get(0)
        // throws if none was made.
        return level.getEntitiesOfClass(Mob.class, new AABB(x - 0.1, 65, z - 0.1, x + 0.1, 66, z + 0.1)).get(0);
    }

    private static int count(BlockPos from, BlockPos to, net.minecraft.world.level.block.Block block) {
        int n = 0;
        for (BlockPos pos : BlockPos.betweenClosed(from, to)) {
            n += level.getBlockState(pos).is(block) ? 1 : 0;
        }
        return n;
    }

    @Test
    void snowballShotLoadsOnlyInTheRiggedCrossbowAndSlowsWhatItHits() {
        clear(100);
        Game.run("give crossbow", "hold crossbow", "give snowball");
        // The plain crossbow must refuse the snowball, which the command output reports as FAIL.
        assertTrue(Game.run("use").contains("FAIL"));
        // With the rigged crossbow held, use loads the snowball and takes it from the inventory.
        Game.run("hold rigged_crossbow", "use");
        assertFalse(steve.getInventory().contains(Items.SNOWBALL));
        Mob zombie = zombie(100.5, 8.5);
        // The second use fires at the zombie eight blocks ahead.
        Game.run("use", "tick 4");
        // Amplifier 1 is the second level of Slowness.
        assertEquals(1, zombie.getEffect(MobEffects.SLOWNESS).getAmplifier());
        assertTrue(steve.getMainHandItem().get(DataComponents.CHARGED_PROJECTILES).isEmpty());
        zombie.discard();
    }

    @Test
    void gunpowderShotBlowsACraterWhereItLands() {
        clear(200);
        charge("gunpowder");
        // Pitch 30 tilts the shot downward, so some block in x 198 to 202, y 63 to 64, z 1 to 6
        // must turn to air.
        Game.run("tp 200.5 65 0.5 0 30", "use", "tick 3");
        assertTrue(count(new BlockPos(198, 63, 1), new BlockPos(202, 64, 6), Blocks.AIR) > 0);
    }

    @Test
    void stringShotSpinsARowOfFiveWebsFromWhatItHits() {
        clear(300);
        charge("string");
        Mob zombie = zombie(300.5, 8.5);
        Game.run("use", "tick 4");
        BlockPos at = zombie.blockPosition();
        // Five webs run from the zombie's block four more blocks along +z, away from Steve.
        assertEquals(5, count(at, at.offset(0, 0, 4), Blocks.COBWEB));
        zombie.discard();
        // Against a wall the row runs back toward the shooter instead.
        for (int y = 65; y < 68; y++) {
            // A stone wall three high at z 10, just behind the next zombie at z 9.5.
            Game.run("setblock 300 " + y + " 10 stone");
        }
        charge("string");
        zombie = zombie(300.5, 9.5);
        Game.run("use", "tick 4");
        // With the wall behind it, the webs now fill z 5 to 9, from the zombie's block back toward
        // Steve.
        assertEquals(5, count(new BlockPos(300, 65, 5), new BlockPos(300, 65, 9), Blocks.COBWEB));
        zombie.discard();
    }

    @Test
    void copperNuggetStrikesHarderAfterAFallAndDropsWhereItLands() {
        clear(400);
        charge("copper_nugget");
        Mob skeleton = summon("skeleton", 400.5, 8.5);
        Game.run("use", "tick 4");
        // A skeleton's 20 health minus the shot leaves 14, so a level shot deals 6.
        assertEquals(14.0F, skeleton.getHealth());
        skeleton.discard();
        // Fired straight down from high above, the nugget smashes its target and shoves bystanders.
        charge("copper_nugget");
        Mob smashed = zombie(400.5, 8.5);
        Mob bystander = zombie(402.5, 8.5);
        // From y 78, thirteen blocks above, pitch 90 fires straight down on the first zombie; the
        // bystander two blocks east must be moving east at more than 0.1 per tick.
        Game.run("tp 400.5 78 8.5 0 90", "use", "tick 5");
        assertTrue(smashed.isDeadOrDying());
        assertTrue(bystander.getDeltaMovement().x > 0.1, bystander.getDeltaMovement().toString());
        bystander.discard();
        // Into the ground, the nugget drops for its owner to pick up again.
        charge("copper_nugget");
        // Yaw 180 and pitch 30 fire down into the ground on the -z side, where the box x 395 to
        // 406, z -8 to 0 must hold exactly one drop, the copper nugget.
        Game.run("tp 400.5 65 0.5 180 30", "use", "tick 2");
        List<ItemEntity> drops = level.getEntitiesOfClass(ItemEntity.class, new AABB(395, 60, -8, 406, 70, 0));
        assertEquals(1, drops.size());
        assertTrue(drops.get(0).getItem().is(Items.COPPER_NUGGET));
    }
}
