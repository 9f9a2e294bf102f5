/*
 * Starts the game and reads the Combat and Ingredients creative tab listings through the console.
 * It checks that the mod's items appear as unbroken runs in a set order.
 */
package com.pelvavo.marauder;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The mod's items are listed in the Combat and Ingredients creative tabs, in place. */
class CreativeTabsTest {
    @Test
    void combatAndIngredientsTabsListTheModsItems() {
        Game.start("normal");
        String combat = Game.run("tab combat");
        // The shotgun run must sit right after the vanilla crossbow and right before the arrow, so
        // its place in the tab is checked as well as its order.
        assertTrue(combat.contains("minecraft:crossbow, marauder:rigged_crossbow, marauder:double_barrel_shotgun, "
                + "marauder:shotgun_shell, marauder:arcane_shotgun_shell, marauder:incendiary_shotgun_shell, "
                + "marauder:explosive_shotgun_shell, marauder:golden_shotgun_shell, marauder:diamond_shotgun_shell, "
                + "minecraft:arrow"), combat);
        assertTrue(combat.contains("marauder:wand_of_fire, marauder:wand_of_ice, marauder:wand_of_power, "
                + "marauder:rod_of_power, marauder:rod_of_snow, marauder:rod_of_lightning, marauder:staff_of_fire, "
                + "marauder:staff_of_power, marauder:staff_of_sand, marauder:meteor_swarm"), combat);
        String ingredients = Game.run("tab ingredients");
        assertTrue(ingredients.contains("marauder:ruby, marauder:royal_crown, marauder:royal_key, marauder:royal_scepter"),
                ingredients);
    }
}
