/*
 * Tests craft a wand through "craft" commands, where a blaze rod and eight lapis make one of three
 * wands, and then count what is left in Steve's inventory. Before each test, stock empties the
 * inventory and gives 2 blaze rods and 20 lapis, so the expected counts always start from those
 * numbers. The count helper sums one item over every slot, and wands adds count over the three
 * wand items.
 */
package com.pelvavo.marauder.wizard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.pelvavo.marauder.Game;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The counted wand recipe takes each part's full count from the crafting grid. */
class CountedRecipeTest {
    private static ServerPlayer steve;

    @BeforeAll
    static void start() {
        MinecraftServer server = Game.start("normal");
        Game.run("join Steve");
        steve = server.getPlayerList().getPlayerByName("Steve");
    }

    @BeforeEach
    void stock() {
        steve.getInventory().clearContent();
        Game.run("give blaze_rod 2", "give lapis_lazuli 20");
    }

    /**
     * Adds the stack sizes of every matching slot, so items split across slots still give one
     * total.
     */
    private static int count(Item item) {
        Inventory inventory = steve.getInventory();
        int n = 0;
        for (int i = 0; i < inventory.getContainerSize(); i++) {
            n += inventory.getItem(i).is(item) ? inventory.getItem(i).getCount() : 0;
        }
        return n;
    }

    /**
     * The recipe yields any one of the three wands, so all three are summed.
     */
    private static int wands() {
        return count(WizardContent.tool(Spell.FIRE_WAND)) + count(WizardContent.tool(Spell.ICE_WAND))
                + count(WizardContent.tool(Spell.POWER_WAND));
    }

    @Test
    void aBlazeRodAndEightLapisCraftOneOfTheThreeWands() {
        String out = Game.run("craft blaze_rod lapis_lazuli 8");
        assertTrue(out.contains("crafted 1 marauder:wand_of_"), out);
        assertEquals(1, wands());
        assertEquals(1, count(Items.BLAZE_ROD));
        // Eight of the 20 lapis are used, leaving 12.
        assertEquals(12, count(Items.LAPIS_LAZULI));
    }

    @Test
    void countsAddUpAcrossSlotsAndOnlyTheQuotaIsTaken() {
        // The nine lapis are split 3 and 6 over two slots. They add up to meet the quota of eight,
        // and only eight are taken: 20 - 8 leaves 12.
        Game.run("craft lapis_lazuli 3 blaze_rod - lapis_lazuli 6");
        assertEquals(1, wands());
        assertEquals(12, count(Items.LAPIS_LAZULI), "the ninth lapis comes back");
        // Each grid must fail. It has only 7 lapis, or an extra feather, or no rod, so the wand
        // and lapis counts stay at 1 and 12. The given feather supplies the second grid.
        for (String grid : new String[] {"blaze_rod lapis_lazuli 7", "blaze_rod lapis_lazuli 8 feather", "lapis_lazuli 8"}) {
            Game.run("give feather", "craft " + grid);
            assertEquals(1, wands(), grid);
            assertEquals(12, count(Items.LAPIS_LAZULI), grid);
        }
    }

    @Test
    void shiftClickCraftsWhileTheGridHoldsFullCounts() {
        Game.run("craft shift blaze_rod 2 lapis_lazuli 20");
        int crafted = wands();
        assertTrue(crafted >= 1, "at least one wand");
        assertEquals(2 - crafted, count(Items.BLAZE_ROD));
        // With two rods, at most two wands can be made. Two crafts leave 0 rods and 20 - 16 = 4
        // lapis.
        assertEquals(20 - 8 * crafted, count(Items.LAPIS_LAZULI));
    }
}
