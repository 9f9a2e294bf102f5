/*
 * Checks the artifact ledger from pickup to release on one shared server. The plain give command
 * hands out an item that the mod then stamps with a serial and records in the ledger, and below
 * level 25 the item is left on the ground. Later tests take the artifact away by death, by wear
 * and by the void. Helpers find nearby dropped items of an artifact type and ask the ledger
 * whether a type is in the world.
 */
package com.pelvavo.marauder.artifact;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavo.marauder.Game;

import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The ledger sweep, the level 25 gate at pickup, and release on death, wear-out and the void. */
class ArtifactsTest {
    private static MinecraftServer server;

    @BeforeAll
    static void start() {
        server = Game.start("normal");
    }

    private static ServerPlayer join(String name, int x, int z) {
        Game.run("join " + name, "tp " + x + " 65 " + z + " 0 0");
        return server.getPlayerList().getPlayerByName(name);
    }

    private static List<ItemEntity> dropped(ServerPlayer near, ArtifactType type) {
        return near.level().getEntitiesOfClass(ItemEntity.class, near.getBoundingBox().inflate(8),
                e -> e.isAlive() && Artifacts.typeOf(e.getItem()) == type);
    }

    private static boolean inWorld(ArtifactType type) {
        return ArtifactState.get(server).entry(type).inWorld();
    }

    @Test
    void aFoundArtifactGetsASerialButStaysOnTheGroundBelowLevel25() {
        ServerPlayer alex = join("Alex", 40, 0);
        // The plain item give, not the mod's give command, so the item comes in as if found.
        String out = Game.run("give marauder:merlins_staff", "tick 10");
        assertTrue(out.contains("Merlin's Staff has been found by Alex!"), out);
        assertTrue(out.contains("will not stay with you. Reach level 25"), out);
        ItemEntity item = dropped(alex, ArtifactType.MERLIN_STAFF).get(0);
        // The found staff is stamped with serial 1, and the ledger counts it in the world.
        assertEquals(1, Artifacts.serialOf(item.getItem()));
        assertTrue(inWorld(ArtifactType.MERLIN_STAFF));
        // Standing on it once its pickup delay is over: refused, and told again only after 40 ticks.
        Game.run("tick 30");
        out = Game.run("tp " + item.getX() + " 65 " + item.getZ(), "tick 60");
        // Splitting with limit -1 keeps the trailing piece, so pieces minus one counts the
        // refusals: over 60 ticks on the item the warning shows exactly twice.
        assertEquals(2, out.split("too mighty for you - reach level 25", -1).length - 1, out);
        assertTrue(item.isAlive());
        out = Game.run("/xp set Alex 25 levels", "tick 10");
        ItemStack staff = alex.getInventory().getItem(0);
        assertTrue(staff.is(ArtifactContent.MERLIN_STAFF), out);
        // The picked-up staff carries exactly the canonical enchantments, and the ledger names
        // Alex as holder.
        assertEquals(Artifacts.canonicalEnchantments(server.registryAccess(), ArtifactType.MERLIN_STAFF),
                staff.get(DataComponents.ENCHANTMENTS));
        assertEquals("Alex", ArtifactState.get(server).entry(ArtifactType.MERLIN_STAFF).holder());
        // A second unserialed staff is an echo; falling below 25 makes the bearer's staff vanish.
        out = Game.run("give marauder:merlins_staff", "tick 10");
        assertTrue(out.contains("was only an echo of the true artifact, and crumbles to dust."), out);
        out = Game.run("/xp set Alex 24 levels", "tick 10");
        // Dropping to 24 empties slot 0, leaves nothing on the ground, and the staff calls out.
        assertTrue(out.contains("slips from your grasp and vanishes"), out);
        assertTrue(alex.getInventory().getItem(0).isEmpty());
        assertTrue(dropped(alex, ArtifactType.MERLIN_STAFF).isEmpty());
        assertTrue(out.contains("Merlin's Staff calls out!"), out);
    }

    @Test
    void deathTakesTheArtifactAndReleasesIt() {
        ServerPlayer bob = join("Bob", -40, 0);
        Game.run("/xp set Bob 30 levels", "/artifact give Bob excalibur", "tick 10");
        // A fall from y 300 kills Bob; the sword vanishes with him, leaves no drop and calls out.
        String out = Game.run("tp -40 300 0", "tick 200");
        assertTrue(out.contains("Bob died"), out);
        assertTrue(out.contains("Excalibur vanishes as you fall."), out);
        assertTrue(out.contains("Excalibur has vanished from the world."), out);
        assertTrue(dropped(bob, ArtifactType.EXCALIBUR).isEmpty());
        assertTrue(out.contains("Excalibur calls out!"), out);
    }

    @Test
    void wearingOutOrFallingIntoTheVoidReleasesIt() {
        ServerPlayer cid = join("Cid", 0, -40);
        Game.run("/xp set Cid 30 levels", "/artifact give Cid holy_avenger", "tick 10", "summon zombie 0.5 65 -38");
        ItemStack sword = cid.getInventory().getItem(0);
        // With one point of durability left, a single hit wears the sword out.
        sword.setDamageValue(sword.getMaxDamage() - 1);
        String out = Game.run("attack zombie");
        assertTrue(out.contains("Holy Avenger is worn out, and fades away."), out);
        assertFalse(inWorld(ArtifactType.HOLY_AVENGER));
        // Below level 25 the given hammer is dropped where Cid stands, under the world.
        out = Game.run("/xp set Cid 0 levels", "tp 0 -150 -40", "/artifact give Cid mjolnir", "tick 10", "tick 3");
        // The hammer dropped under the world is struck from the ledger like the worn sword.
        assertTrue(out.contains("Mjolnir has vanished from the world."), out);
        assertFalse(inWorld(ArtifactType.MJOLNIR));
    }
}
