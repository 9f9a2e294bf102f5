/*
 * Checks tool and gear artifacts in a shared overworld: mining and chopping drops, the staff's
 * fireball, night veil and crop growth, and the effects the boots give when worn. A helper joins
 * each player at level 30 with the artifact. Tests then read drops, block states, mob targets and
 * player stats directly from the level.
 */
package com.pelvavo.marauder.artifact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavo.marauder.Game;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CropBlock;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Tools and gear: Brokkr's pickaxe, Paul Bunyan's axe, Merlin's staff and the boots of Mercury. */
class ArtifactToolsTest {
    private static MinecraftServer server;
    private static ServerLevel level;

    @BeforeAll
    static void start() {
        server = Game.start("normal");
        level = server.overworld();
    }

    private static ServerPlayer bearer(String name, int x, int z, String artifact) {
        Game.run("join " + name, "tp " + x + " 65 " + z + " 0 0", "/xp set " + name + " 30 levels",
                "/artifact give " + name + " " + artifact, "tick 10");
        return server.getPlayerList().getPlayerByName(name);
    }

    private static String drops(int x, int z) {
        // Takes only the first live item within one block of the broken block's cell and prints it
        // as count and id, or nothing if none.
        List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, new AABB(new BlockPos(x, 65, z)).inflate(1), ItemEntity::isAlive);
        return items.isEmpty() ? "nothing" : items.get(0).getItem().toString();
    }

    @Test
    void brokkrsPickaxeKeepsSilkTouchOnlyWhenSneakingAndBunyansAxeTriplesLogs() {
        bearer("Ann", 100, 0, "brokkrs_pickaxe");
        // Blocks are set and broken three apart so each drop lands near its own spot: plain stone,
        // stone while sneaking, a log with the axe, and a log with a plain diamond pickaxe as the
        // baseline.
        Game.run("/artifact give Ann paul_bunyans_axe", "setblock 103 65 0 stone", "break 103 65 0",
                "sneak", "setblock 106 65 0 stone", "break 106 65 0", "sneak off",
                "hold paul_bunyans_axe", "setblock 109 65 0 oak_log", "break 109 65 0",
                "give diamond_pickaxe", "hold diamond_pickaxe", "setblock 112 65 0 oak_log", "break 112 65 0");
        assertEquals("1 minecraft:cobblestone", drops(103, 0));
        assertEquals("1 minecraft:stone", drops(106, 0));
        assertEquals("3 minecraft:oak_log", drops(109, 0));
        assertEquals("1 minecraft:oak_log", drops(112, 0));
        Game.run("leave Ann");
    }

    @Test
    void merlinsStaffCastsFireballsAndVeilsItsBearerAtNight() {
        ServerPlayer mia = bearer("Mia", -100, 0, "merlins_staff");
        Game.run("time day", "summon zombie -99.5 65 8", "tp -99.5 65 0.5 0 0");
        // The zombie summoned eight blocks south of Mia, in the line she faces.
        Mob struck = level.getEntitiesOfClass(Mob.class, new AABB(-100, 64, 7, -99, 67, 9), Mob::isAlive).get(0);
        String out = Game.run("use", "tick 10");
        assertTrue(out.contains("marauder:merlins_staff: SUCCESS"), out);
        // The fireball leaves it near 6 health, give or take half a point, and burning.
        assertEquals(6.0F, struck.getHealth(), 0.5F);
        assertTrue(struck.isOnFire());
        // At night a zombie that has not touched or been hurt by Mia does not see her.
        Game.run("time night", "summon zombie -120 65 0.5", "tick 40");
        Mob blind = level.getEntitiesOfClass(Mob.class, new AABB(-125, 64, -5, -110, 67, 5), Mob::isAlive).get(0);
        assertTrue(Game.run("entities 1").contains("effect invisibility ("));
        assertNull(blind.getTarget());
        // The zombie she struck still targets her.
        assertSame(mia, struck.getTarget());
        // With the sword in hand instead of the staff, the veil lifts and the other zombie finds
        // her.
        Game.run("give diamond_sword", "hold diamond_sword", "tick 20");
        assertSame(mia, blind.getTarget());
        Game.run("leave Mia", "time day");
        // Both zombies are removed so they do not linger in the shared level.
        struck.discard();
        blind.discard();
    }

    @Test
    void merlinsStaffMakesGardensGrowAroundItsBearer() {
        // Two fields of 256 wheat: one where the bearer stands, one five chunks east.
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // Flag 3 updates neighbours and sends the change to clients.
                level.setBlock(new BlockPos(1000 + x, 65, 1000 + z), Blocks.WHEAT.defaultBlockState(), 3);
                level.setBlock(new BlockPos(1080 + x, 65, 1000 + z), Blocks.WHEAT.defaultBlockState(), 3);
            }
        }
        bearer("Tom", 1008, 1008, "merlins_staff");
        // 1200 ticks, one minute, with Tom in the middle of the near field.
        Game.run("tp 1008 66 1008", "tick 1200");
        int near = 0;
        int far = 0;
        for (int x = 0; x < 16; x++) {
            for (int z = 0; z < 16; z++) {
                // Wheat age runs 0 to 7, so each field sums to at most 256 times 7, which is 1792.
                near += level.getBlockState(new BlockPos(1000 + x, 65, 1000 + z)).getValue(CropBlock.AGE);
                far += level.getBlockState(new BlockPos(1080 + x, 65, 1000 + z)).getValue(CropBlock.AGE);
            }
        }
        // Integer arithmetic: with far at 400, near must pass 600.
        assertTrue(near > far * 3 / 2, near + " vs " + far);
        Game.run("leave Tom");
    }

    @Test
    void bootsOfMercuryAreWornForSpeedRestHealingAndNoHunger() {
        ServerPlayer hal = bearer("Hal", 0, 100, "boots_of_mercury");
        // Using the boots puts them on.
        Game.run("use", "tick 1");
        assertTrue(ArtifactPowers.worn(hal, ArtifactContent.MERCURY_BOOTS));
        assertEquals(1.0, hal.getAttributeValue(Attributes.MOVEMENT_EFFICIENCY));
        hal.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 200, 0));
        hal.setHealth(10.0F);
        // Half health, slowness and 40 exhaustion, which drains food.
        hal.causeFoodExhaustion(40.0F);
        // After 81 ticks slowness is gone, food is full at 20 and health has risen by at least 2.
        Game.run("tick 81");
        assertTrue(!hal.hasEffect(MobEffects.SLOWNESS));
        assertEquals(20, hal.getFoodData().getFoodLevel());
        assertTrue(hal.getHealth() >= 12.0F, "" + hal.getHealth());
        Game.run("leave Hal");
    }
}
