/*
 * Tests drive a running server through Game.run command strings and check that a chest of parts on
 * a cobblestone frame becomes a SentryTurret, names any missing parts, shoots only at zombies
 * among the mobs summoned here, and drops parts when destroyed. The frame helper builds and clears
 * a site, and fill operates that site's chest, so fill must follow a frame call at the same x and
 * z. The assemble helper chains both. A static level and the MUZZLES list are shared by every
 * test, and MUZZLES is filled by a listener registered once in start.
 */
package com.pelvavo.marauder.sentry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavo.marauder.Game;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.Container;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** A chest of parts on a tower frame becomes a sentry turret that shoots hostile mobs. */
class SentryTest {
    /**
     * Holds the spawn position of every arrow tagged with SentryTurret.BOLT_TAG. The listener is
     * never removed, so the list keeps growing across tests, and a test must clear it just before
     * the ticks it measures.
     */
    private static final List<Vec3> MUZZLES = new ArrayList<>();
    private static ServerLevel level;

    @BeforeAll
    static void start() {
        level = Game.start("normal").overworld();
        // The position is read when the arrow loads, which is where it spawned, so the shooting
        // test can treat each entry as a barrel's muzzle point.
        ServerEntityEvents.ENTITY_LOAD.register((entity, at) -> {
            if (entity instanceof Arrow arrow && arrow.getTags().contains(SentryTurret.BOLT_TAG)) {
                MUZZLES.add(arrow.position());
            }
        });
        Game.run("join Steve");
    }

    /** Fells the trees around x, z and builds a frame there: 2x2 walls on a 2x2 base, a chest on top. */
    private static void frame(int x, int z) {
        BlockPos corner = new BlockPos(x, 65, z);
        // Clears a 25 by 25 column, 16 blocks high, centred on the corner. For x 100 and z 0 that
        // is x 88 to 112, y 65 to 80, z -12 to 12. Flag 3 updates neighbours and sends the change
        // to clients.
        for (BlockPos pos : BlockPos.betweenClosed(corner.offset(-12, 0, -12), corner.offset(12, 15, 12))) {
            level.setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
        }
        // Each of the four columns x..x+1, z..z+1 gets cobblestone at y 65 and a wall at y 66, so
        // the chest at (x+1, 67, z+1) sits on the wall of the far corner.
        for (int dx = 0; dx < 2; dx++) {
            for (int dz = 0; dz < 2; dz++) {
                Game.run("setblock " + (x + dx) + " 65 " + (z + dz) + " cobblestone",
                        "setblock " + (x + dx) + " 66 " + (z + dz) + " cobblestone_wall");
            }
        }
        // The player stands on the same x, six blocks toward -z.
        Game.run("setblock " + (x + 1) + " 67 " + (z + 1) + " chest", "tp " + x + " 65 " + (z - 6));
    }

    /** Opens the chest on the frame at x, z, puts the items in, closes it and lets a tick pass. */
    private static String fill(int x, int z, String... puts) {
        // The open coordinates match the chest placed by frame. Each item is given before it is
        // put, so the player holds what goes in. The returned text is the output of every command,
        // and the tests search it for the tower messages.
        List<String> lines = new ArrayList<>(List.of("open " + (x + 1) + " 67 " + (z + 1)));
        for (String put : puts) {
            lines.add("give " + put);
            lines.add("put " + put);
        }
        lines.add("close");
        lines.add("tick 1");
        return Game.run(lines.toArray(String[]::new));
    }

    private static SentryTurret assemble(int x, int z) {
        frame(x, z);
        // This is exactly the quota: 2 crossbows, 10 redstone, 10 lapis and 1 observer. The first
        // test adds 12 redstone and sees 2 spill out.
        fill(x, z, "crossbow 2", "redstone 10", "lapis_lazuli 10", "observer 1");
        // Searches the base corner block grown by 2. get(0) throws if no turret was assembled.
        return level.getEntitiesOfClass(SentryTurret.class, new AABB(new BlockPos(x, 65, z)).inflate(2)).get(0);
    }

    /**
     * Sums stack counts per item over all item entities within 3 blocks, so two stacks of redstone
     * add up to one entry.
     */
    private static Map<Item, Integer> drops(BlockPos at) {
        Map<Item, Integer> counts = new HashMap<>();
        for (ItemEntity drop : level.getEntitiesOfClass(ItemEntity.class, new AABB(at).inflate(3))) {
            counts.merge(drop.getItem().getItem(), drop.getItem().getCount(), Integer::sum);
        }
        return counts;
    }

    @Test
    void closingAChestOfPartsOnAFrameAssemblesATurret() {
        frame(100, 0);
        String out = fill(100, 0, "crossbow 2", "redstone 12", "lapis_lazuli 10", "observer 1");
        assertTrue(out.contains("Sentry tower assembled."), out);
        List<SentryTurret> turrets = level.getEntitiesOfClass(SentryTurret.class, new AABB(100, 64, 0, 102, 68, 2));
        assertEquals(1, turrets.size());
        SentryTurret turret = turrets.get(0);
        // The two base columns span x 100 to 102 and z 0 to 2, so the turret stands at their
        // centre (101, 65, 1) on the base level.
        assertEquals(new Vec3(101, 65, 1), turret.position());
        assertTrue(turret.baseBlock().is(Blocks.COBBLESTONE) && turret.wallBlock().is(Blocks.COBBLESTONE_WALL));
        // Base, walls and chest are all removed, checked over the whole 2x2x3 box.
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(100, 65, 0), new BlockPos(101, 67, 1))) {
            assertTrue(level.getBlockState(pos).isAir(), pos.toString());
        }
        // Only the surplus spills from the chest.
        assertEquals(Map.of(Items.REDSTONE, 2), drops(new BlockPos(101, 67, 1)));
    }

    @Test
    void missingPartsAreNamedAndNothingIsTakenOffAnIncompleteFrame() {
        frame(200, 0);
        // Against the quota, 1 of 2 crossbows leaves 1 needed, 3 of 10 lapis leaves 7, and the
        // observer is absent. Redstone is met, so the message does not name it.
        String out = fill(200, 0, "crossbow 1", "redstone 10", "lapis_lazuli 3");
        assertTrue(out.contains("This sentry tower still needs 1 crossbow, 7 lapis lazuli, 1 observer."), out);
        Container chest = (Container) level.getBlockEntity(new BlockPos(201, 67, 1));
        assertFalse(chest.isEmpty());
        assertTrue(level.getBlockState(new BlockPos(200, 66, 0)).is(Blocks.COBBLESTONE_WALL));
        // With one base block gone the frame is no frame: the chest stays a chest, silently.
        Game.run("setblock 200 65 0 dirt");
        // These items complete the quota, so a turret would form here if the frame were still
        // whole.
        out = fill(200, 0, "crossbow 1", "lapis_lazuli 7", "observer 1");
        assertFalse(out.contains("sentry tower"), out);
        assertTrue(level.getEntitiesOfClass(SentryTurret.class, new AABB(195, 60, -5, 205, 70, 5)).isEmpty());
    }

    @Test
    void turretTurnsToHostileMobsAndShootsThemFromBothBarrels() {
        SentryTurret turret = assemble(300, 0);
        // None of these three may draw a bolt during the 60 ticks that follow.
        Game.run("summon pig 301 65 8", "summon enderman 297 65 6", "summon zombified_piglin 305 65 6");
        MUZZLES.clear();
        Game.run("tick 60");
        assertTrue(MUZZLES.isEmpty(), MUZZLES.toString());
        // The filter keeps the turret, which is itself a Mob, out of the discard.
        level.getEntitiesOfClass(Mob.class, new AABB(290, 60, -10, 310, 70, 10), m -> m != turret)
                .forEach(Mob::discard);
        Game.run("summon zombie 301 65 12");
        Mob zombie = level.getEntitiesOfClass(Mob.class, new AABB(300, 64, 11, 302, 67, 13)).get(0);
        Game.run("tick 10");
        // Yaw 0 faces +z, so the angle from atan2(dz, dx) is shifted by -90. Here the turret is at
        // (301, 1) and the zombie at (301, 12): atan2(11, 0) is 90°, which gives a yaw of 0.
        float towardZombie = (float) (Mth.atan2(zombie.getZ() - turret.getZ(), zombie.getX() - turret.getX())
                * Mth.RAD_TO_DEG) - 90.0F;
        assertTrue(Math.abs(Mth.degreesDifference(turret.getYHeadRot(), towardZombie)) < 10.0F,
                turret.getYHeadRot() + " vs " + towardZombie);
        Game.run("tick 120");
        assertTrue(zombie.isDeadOrDying());
        assertEquals(turret, zombie.getLastHurtByMob());
        assertTrue(MUZZLES.size() >= 2, MUZZLES.toString());
        // The first two spawns are taken as one shot from each barrel, so they must lie 2 ×
        // BARREL_SPREAD apart, within 0.2 blocks.
        assertEquals(2.0 * SentryTurret.BARREL_SPREAD, MUZZLES.get(0).distanceTo(MUZZLES.get(1)), 0.2);
    }

    @Test
    void aDestroyedTurretDropsItsParts() {
        SentryTurret turret = assemble(400, 0);
        // 500 generic damage kills it. The following tick lets the removal and the drops happen.
        turret.hurtServer(level, level.damageSources().generic(), 500.0F);
        Game.run("tick 1");
        assertTrue(turret.isRemoved());
        Map<Item, Integer> drops = drops(turret.blockPosition());
        // Of the parts, one of the two crossbows, 3 to 6 of the 10 redstone and of the 10 lapis,
        // and at least one base block and one wall must come back.
        assertEquals(1, drops.get(Items.CROSSBOW));
        assertTrue(drops.get(Items.REDSTONE) >= 3 && drops.get(Items.REDSTONE) <= 6, drops.toString());
        assertTrue(drops.get(Items.LAPIS_LAZULI) >= 3 && drops.get(Items.LAPIS_LAZULI) <= 6, drops.toString());
        assertTrue(drops.get(Blocks.COBBLESTONE.asItem()) >= 1, drops.toString());
        assertTrue(drops.get(Blocks.COBBLESTONE_WALL.asItem()) >= 1, drops.toString());
    }
}
