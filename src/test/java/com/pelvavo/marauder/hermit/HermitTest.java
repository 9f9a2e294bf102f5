/*
 * Drives a running game through `Game.start` and `Game.run` command strings to check the hermit.
 * It covers the `/hermit spawn` report against what actually stands near the hut, huts found in
 * freshly generated land, and the hermit hunting on his grounds while sparing chickens and cats.
 * It also covers the shotgun's pellet fans, and healing, walking home and dropping his weapon on
 * death. All tests share one overworld and one player, Steve, set up once before any test. Each
 * hut sits at coordinates hundreds of blocks from the others, which keeps one test's creatures out
 * of another's searches.
 */
package com.pelvavo.marauder.hermit;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavo.marauder.Game;
import com.pelvavo.marauder.shotgun.ShotgunContent;
import com.pelvavo.marauder.shotgun.ShotgunPellet;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.animal.chicken.Chicken;
import net.minecraft.world.entity.animal.feline.Cat;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** /hermit spawn, huts in generated land, and the hermit keeping his grounds. */
class HermitTest {
    /**
     * Shared by every test; set once in start and read by near and by the checks on blocks and
     * block entities.
     */
    private static ServerLevel level;

    @BeforeAll
    static void start() {
        // Steve joins once here, so every later tp, open and close in any test moves or acts for
        // him.
        level = Game.start("normal").overworld();
        Game.run("join Steve");
    }

    /**
     * Returns the living entities of the class whose boxes meet the block's own one-block box
     * grown by r on every side; r 4 around 0, 65, -600 covers x -4 to 5.
     */
    private static <T extends Entity> List<T> near(Class<T> type, BlockPos at, double r) {
        return level.getEntitiesOfClass(type, new AABB(at).inflate(r), e -> e.isAlive());
    }

    /** Builds a hut where Steve stands, then walks him 70 blocks off, out of the hermit's reach. */
    private static HermitEntity hut(int x, int z, String weapon) {
        Game.run("tp " + x + " 65 " + z, "/hermit spawn " + weapon, "tp " + x + " 65 " + (z - 70));
        // Takes the first hermit within 4 blocks of the centre; get(0) throws if none was built,
        // failing the test right there.
        return near(HermitEntity.class, new BlockPos(x, 65, z), 4).get(0);
    }

    @Test
    void spawnCommandBuildsAHutWithHermitsChestsAndAnimals() {
        // The second spawn asks for "sword", which is refused; "ShotGun" still gives
        // HermitWeapon.SHOTGUN below, so the weapon name is matched whatever its case.
        String out = Game.run("tp 0 65 -600", "/hermit spawn ShotGun", "/hermit spawn sword");
        // Each (\d) captures one digit, so the report's counts are parsed back and compared with
        // what is found around the centre rather than fixed in the test.
        Matcher m = Pattern.compile("Built a hermit hut at 0, 65, -600: (\\d) hermit\\(s\\), (\\d) chicken\\(s\\), "
                + "(\\d) cat\\(s\\), (\\d) chests\\.").matcher(out);
        assertTrue(m.find(), out);
        assertTrue(out.contains("Weapon must be crossbow or shotgun."), out);
        BlockPos centre = new BlockPos(0, 65, -600);
        List<HermitEntity> hermits = near(HermitEntity.class, centre, 4);
        // Hermits are counted within 4 blocks, but chickens and cats within 10, since the hut's
        // animals may stand farther from the centre.
        assertEquals(Integer.parseInt(m.group(1)), hermits.size());
        assertEquals(Integer.parseInt(m.group(2)), near(Chicken.class, centre, 10).size());
        assertEquals(Integer.parseInt(m.group(3)), near(Cat.class, centre, 10).size());
        HermitEntity hermit = hermits.get(0);
        assertEquals(HermitWeapon.SHOTGUN, hermit.weapon());
        assertTrue(hermit.getMainHandItem().is(ShotgunContent.SHOTGUN));
        // The home is the hut centre itself, and the door check below counts from it: 3 blocks
        // south, at 0, 65, -597.
        assertEquals(centre, hermit.getHomePosition());
        assertEquals(Integer.parseInt(m.group(4)), hermit.hutChests().size());
        for (BlockPos chest : hermit.hutChests()) {
            // The cast throws ClassCastException if any other block entity stands on a chest spot.
            assertEquals(HermitHut.CHEST_LOOT, ((RandomizableContainerBlockEntity) level.getBlockEntity(chest)).getLootTable());
        }
        assertTrue(level.getBlockState(centre.offset(0, 0, 3)).is(Blocks.SPRUCE_DOOR));
    }

    @Test
    void hutsGenerateInNewOverworldLand() {
        // One tick at 230, 65, 200 is all the new land gets before Steve leaves for z -1000; any
        // hermit then found within 96 blocks came with that generation.
        Game.run("tp 230 65 200", "tick 1", "tp 230 65 -1000");
        List<HermitEntity> hermits = near(HermitEntity.class, new BlockPos(230, 65, 200), 96);
        assertFalse(hermits.isEmpty());
        for (HermitEntity hermit : hermits) {
            BlockPos home = hermit.getHomePosition();
            assertTrue(level.getBlockState(home.offset(0, 0, 3)).is(Blocks.SPRUCE_DOOR), home.toShortString());
            // Every generated hut must have a weapon picked and at least three chests.
            assertTrue(hermit.weapon() != null && hermit.hutChests().size() >= 3);
        }
    }

    @Test
    void hermitShootsQuarryOnHisGroundsAndStoresItsDrops() {
        HermitEntity hermit = hut(0, 600, "crossbow");
        BlockPos home = hermit.getHomePosition();
        // Opening a chest that has a loot table unpacks that loot into it, so doing this first
        // keeps a later unpack from refilling the slots written below.
        for (BlockPos chest : hermit.hutChests()) {
            Game.run("open " + chest.getX() + " 65 " + chest.getZ(), "close");
        }
        // The first chest has room for one porkchop only; the rest of a drop goes on to the next one.
        Item porkchop = Items.byId(Identifier.withDefaultNamespace("porkchop"));
        Container first = (Container) level.getBlockEntity(hermit.hutChests().getFirst());
        for (int i = 0; i < first.getContainerSize(); i++) {
            // With 63 of 64 in slot 0 and 64 stone in every other slot, one porkchop fits; the
            // later check for 64 in slot 0 shows the drop filled it.
            first.setItem(i, i == 0 ? new ItemStack(porkchop, 63) : new ItemStack(Blocks.STONE.asItem(), 64));
        }
        // Chickens and cats are counted before any pig appears; the last check widens the radius
        // to 20 so that animals which wander a little still count as spared.
        int spared = near(Chicken.class, home, 12).size() + near(Cat.class, home, 12).size();
        // A pig in plain sight 60 blocks off is beyond his grounds; the one in his hut is not.
        Game.run("summon pig 0.5 65 660.5", "tick 40");
        assertNull(hermit.getTarget());
        // The second pig is at 1.5, 599.5, about a block and a half from the centre; 300 ticks are
        // allowed for the kill and the storing.
        Game.run("summon pig 1.5 65 599.5", "tick 300");
        // Only pigs with z under 640 are checked, so the far pig at z 660 may still be alive.
        assertTrue(level.getEntities(EntityTypes.PIG, e -> e.isAlive() && e.getZ() < 640).isEmpty(), "the pig lives");
        assertEquals(64, first.getItem(0).getCount());
        // skip(1) leaves the first chest out, so a porkchop must have reached a later chest.
        assertTrue(hermit.hutChests().stream().skip(1).map(level::getBlockEntity).anyMatch(chest -> {
            Container c = (Container) chest;
            for (int i = 0; i < c.getContainerSize(); i++) {
                if (c.getItem(i).is(porkchop)) {
                    return true;
                }
            }
            return false;
        }));
        // Fewer chickens or cats than at the start would mean he shot the animals of his own hut.
        assertEquals(spared, near(Chicken.class, home, 20).size() + near(Cat.class, home, 20).size());
    }

    @Test
    void shotgunHermitFiresFansOfFivePellets() {
        List<Entity> pellets = new ArrayList<>();
        // Registered before the hut exists and kept for the whole server; it keeps only pellets
        // owned by the hermit homed at -600, 65, 0, so other hermits' pellets do not count.
        ServerEntityEvents.ENTITY_LOAD.register((entity, l) -> {
            if (entity instanceof ShotgunPellet pellet && pellet.getOwner() instanceof HermitEntity owner
                    && owner.getHomePosition().equals(new BlockPos(-600, 65, 0))) {
                pellets.add(entity);
            }
        });
        hut(-600, 0, "shotgun");
        // The pig at -598.5, -0.5 stands about two blocks from the hut centre; 60 ticks must bring
        // at least one volley.
        Game.run("summon pig -598.5 65 -0.5", "tick 60");
        assertFalse(pellets.isEmpty());
        // A multiple of five shows each shot added exactly five pellets: two shots give 10, and
        // one stray pellet would leave a remainder.
        assertEquals(0, pellets.size() % 5);
        // Only pigs west of x -550 are checked, which takes in this pig and no other hut's.
        assertTrue(level.getEntities(EntityTypes.PIG, e -> e.isAlive() && e.getX() < -550).isEmpty(), "the pig lives");
    }

    @Test
    void hermitHealsWalksHomeAndDropsHisWeapon() {
        HermitEntity hermit = hut(600, 600, "crossbow");
        // After this 20-point wound and 400 ticks, he must be back to at least 29 health.
        hermit.hurtServer(level, level.damageSources().generic(), 20.0F);
        // snapTo leaves him at z 630.5, 30 blocks from his home at z 600, so isNearHut only passes
        // if he walks back.
        hermit.snapTo(600.5, 65, 630.5, 0.0F, 0.0F);
        Game.run("tick 400");
        assertTrue(hermit.getHealth() >= 29.0F, "health " + hermit.getHealth());
        assertTrue(hermit.isNearHut(), hermit.position().toString());
        // Two ticks after this 100-point hit, a crossbow item must lie within 3 blocks of his last
        // block position.
        hermit.hurtServer(level, level.damageSources().generic(), 100.0F);
        Game.run("tick 2");
        assertTrue(near(ItemEntity.class, hermit.blockPosition(), 3).stream().anyMatch(i -> i.getItem().is(Items.CROSSBOW)));
    }
}
