// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.storage.loot;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

/**
 * Holds only these chest tables; the game's class also defines many more chest tables and its
 * fishing, archaeology and gameplay tables.
 */
public class BuiltInLootTables {
    public static final ResourceKey<LootTable> ABANDONED_MINESHAFT = chest("abandoned_mineshaft");
    public static final ResourceKey<LootTable> ANCIENT_CITY = chest("ancient_city");
    public static final ResourceKey<LootTable> BASTION_TREASURE = chest("bastion_treasure");
    public static final ResourceKey<LootTable> BURIED_TREASURE = chest("buried_treasure");
    public static final ResourceKey<LootTable> DESERT_PYRAMID = chest("desert_pyramid");
    public static final ResourceKey<LootTable> END_CITY_TREASURE = chest("end_city_treasure");
    public static final ResourceKey<LootTable> IGLOO_CHEST = chest("igloo_chest");
    public static final ResourceKey<LootTable> JUNGLE_TEMPLE = chest("jungle_temple");
    public static final ResourceKey<LootTable> PILLAGER_OUTPOST = chest("pillager_outpost");
    public static final ResourceKey<LootTable> RUINED_PORTAL = chest("ruined_portal");
    public static final ResourceKey<LootTable> SHIPWRECK_SUPPLY = chest("shipwreck_supply");
    public static final ResourceKey<LootTable> SHIPWRECK_TREASURE = chest("shipwreck_treasure");
    public static final ResourceKey<LootTable> SIMPLE_DUNGEON = chest("simple_dungeon");
    public static final ResourceKey<LootTable> STRONGHOLD_CORRIDOR = chest("stronghold_corridor");
    public static final ResourceKey<LootTable> STRONGHOLD_CROSSING = chest("stronghold_crossing");
    public static final ResourceKey<LootTable> STRONGHOLD_LIBRARY = chest("stronghold_library");
    public static final ResourceKey<LootTable> UNDERWATER_RUIN_BIG = chest("underwater_ruin_big");
    public static final ResourceKey<LootTable> VILLAGE_ARMORER = chest("village/village_armorer");
    public static final ResourceKey<LootTable> VILLAGE_FISHER = chest("village/village_fisher");
    public static final ResourceKey<LootTable> VILLAGE_PLAINS_HOUSE = chest("village/village_plains_house");
    public static final ResourceKey<LootTable> VILLAGE_WEAPONSMITH = chest("village/village_weaponsmith");
    public static final ResourceKey<LootTable> WOODLAND_MANSION = chest("woodland_mansion");
    private static ResourceKey<LootTable> chest(String path) {
        return ResourceKey.create(Registries.LOOT_TABLE, Identifier.fromNamespaceAndPath("minecraft", "chests/" + path));
    }
}
