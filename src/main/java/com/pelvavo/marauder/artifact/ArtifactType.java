/*
 * Defines the fixed set of artifact kinds, each bundling a string id, how it must be held for its
 * aura, the mob types it attracts and a chance per loot table. The id is the key under which
 * ArtifactState stores each kind's entry and the suffix of its translation key, and byId maps a
 * stored id back to its constant. The enchantments switch supplies each kind's enchantment levels,
 * separate from the constructor data.
 */
package com.pelvavo.marauder.artifact;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * The artifacts. Each has an aura possession, the mobs it attracts, its loot-table chances and its
 * enchantment set; all share the {@value #REQUIRED_LEVEL}-level requirement.
 */
public enum ArtifactType {
    /**
     * Every loot map is built with Map.of, so listing the same table twice in one constant throws
     * when the enum class initialises and makes every artifact unusable.
     */
    EXCALIBUR("excalibur", Possession.CARRIED, List.of(EntityTypes.ZOMBIE, EntityTypes.WITCH), Map.of(
            BuiltInLootTables.STRONGHOLD_CORRIDOR, 0.12,
            BuiltInLootTables.STRONGHOLD_CROSSING, 0.12,
            BuiltInLootTables.WOODLAND_MANSION, 0.10
    )),
    WILL_TREATY_BOW("bow_of_will_treaty", Possession.CARRIED, List.of(EntityTypes.SKELETON), Map.of(
            BuiltInLootTables.PILLAGER_OUTPOST, 0.12,
            BuiltInLootTables.JUNGLE_TEMPLE, 0.12,
            BuiltInLootTables.WOODLAND_MANSION, 0.08
    )),
    /**
     * Several constants list the same mob or loot table; the lists and maps are independent per
     * constant, so a table such as the ancient city can carry a different chance for each
     * artifact.
     */
    MJOLNIR("mjolnir", Possession.IN_HAND, List.of(EntityTypes.CREEPER), Map.of(
            BuiltInLootTables.END_CITY_TREASURE, 0.08,
            BuiltInLootTables.BASTION_TREASURE, 0.12,
            BuiltInLootTables.ANCIENT_CITY, 0.06
    )),
    BUNYAN_AXE("paul_bunyans_axe", Possession.IN_HAND, List.of(EntityTypes.SPIDER), Map.of(
            BuiltInLootTables.WOODLAND_MANSION, 0.10,
            BuiltInLootTables.PILLAGER_OUTPOST, 0.08,
            BuiltInLootTables.IGLOO_CHEST, 0.25
    )),
    BROKKR_PICKAXE("brokkrs_pickaxe", Possession.IN_HAND, List.of(EntityTypes.CREEPER, EntityTypes.SPIDER), Map.of(
            BuiltInLootTables.ABANDONED_MINESHAFT, 0.03,
            BuiltInLootTables.BASTION_TREASURE, 0.10,
            BuiltInLootTables.ANCIENT_CITY, 0.06
    )),
    MERLIN_STAFF("merlins_staff", Possession.CARRIED, List.of(EntityTypes.WITCH, EntityTypes.SKELETON, EntityTypes.SPIDER), Map.of(
            BuiltInLootTables.STRONGHOLD_LIBRARY, 0.25,
            BuiltInLootTables.WOODLAND_MANSION, 0.08,
            BuiltInLootTables.ANCIENT_CITY, 0.06
    )),
    /**
     * An empty attracts list means these boots draw no mobs, so code reading attracts() must
     * handle the empty case rather than expect at least one entry.
     */
    MERCURY_BOOTS("boots_of_mercury", Possession.WORN, List.of(), Map.of(
            BuiltInLootTables.DESERT_PYRAMID, 0.08,
            BuiltInLootTables.JUNGLE_TEMPLE, 0.12,
            BuiltInLootTables.RUINED_PORTAL, 0.05
    )),
    NEPTUNE_TRIDENT("neptunes_trident", Possession.IN_HAND, List.of(EntityTypes.DROWNED), Map.of(
            BuiltInLootTables.BURIED_TREASURE, 0.15,
            BuiltInLootTables.SHIPWRECK_TREASURE, 0.08,
            BuiltInLootTables.UNDERWATER_RUIN_BIG, 0.10
    )),
    /**
     * This is the longest attracts list, seven types, all passed through List.of, which rejects
     * null elements.
     */
    HOLY_AVENGER("holy_avenger", Possession.CARRIED,
            List.of(EntityTypes.ZOMBIE, EntityTypes.SKELETON, EntityTypes.HUSK, EntityTypes.STRAY,
                    EntityTypes.DROWNED, EntityTypes.ZOMBIE_VILLAGER, EntityTypes.BOGGED), Map.of(
            BuiltInLootTables.SIMPLE_DUNGEON, 0.06,
            BuiltInLootTables.STRONGHOLD_CROSSING, 0.08,
            BuiltInLootTables.WOODLAND_MANSION, 0.06
    ));

    /**
     * This single level applies to every constant; the class Javadoc pulls in its value, so
     * changing it here changes the documentation too.
     */
    public static final int REQUIRED_LEVEL = 25;

    /** How the artifact must be possessed for its aura. */
    public enum Possession {
        CARRIED,
        IN_HAND,
        WORN
    }

    /**
     * Ids must stay unique and stable: byId returns the first match, and renaming one leaves the
     * old key's saved entry in ArtifactState unreached while a fresh entry starts at serial 0.
     */
    private final String id;
    private final Possession auraPossession;
    /**
     * The getters hand out these immutable collections directly, so callers cannot modify the
     * shared per-constant data.
     */
    private final List<EntityType<?>> attracts;
    private final Map<ResourceKey<LootTable>, Double> lootChances;

    ArtifactType(String id, Possession auraPossession, List<EntityType<?>> attracts,
                 Map<ResourceKey<LootTable>, Double> lootChances) {
        this.id = id;
        this.auraPossession = auraPossession;
        this.attracts = attracts;
        this.lootChances = lootChances;
    }

    public String id() {
        return id;
    }

    public Possession auraPossession() {
        return auraPossession;
    }

    public List<EntityType<?>> attracts() {
        return attracts;
    }

    public Map<ResourceKey<LootTable>, Double> lootChances() {
        return lootChances;
    }

    /**
     * For example, MJOLNIR yields "item.marauder.mjolnir".
     */
    public String translationKey() {
        return "item.marauder." + id;
    }

    /** The enchantments and levels each artifact carries. */
    public Map<ResourceKey<Enchantment>, Integer> enchantments() {
        // The switch has no default, so adding a constant without a case here fails to compile,
        // which keeps every artifact's enchantments defined.
        return switch (this) {
            case EXCALIBUR, HOLY_AVENGER -> Map.of(
                    Enchantments.KNOCKBACK, 2,
                    Enchantments.SHARPNESS, 5,
                    Enchantments.SMITE, 5,
                    Enchantments.MENDING, 1,
                    Enchantments.UNBREAKING, 3);
            case WILL_TREATY_BOW -> Map.of(
                    Enchantments.POWER, 5,
                    Enchantments.INFINITY, 1,
                    Enchantments.PUNCH, 2,
                    Enchantments.UNBREAKING, 3,
                    Enchantments.MENDING, 1);
            case MJOLNIR -> Map.of(
                    ArtifactEnchantments.CLEAVING, 3,
                    Enchantments.MENDING, 1,
                    Enchantments.UNBREAKING, 3,
                    Enchantments.KNOCKBACK, 2);
            case BUNYAN_AXE -> Map.of(
                    Enchantments.UNBREAKING, 3,
                    Enchantments.MENDING, 1,
                    Enchantments.BANE_OF_ARTHROPODS, 5,
                    ArtifactEnchantments.CLEAVING, 3,
                    Enchantments.FORTUNE, 3);
            // Brokkr's pickaxe carries both silk touch and fortune; ArtifactTools.toolForDrops
            // removes silk touch from a copy unless the breaking player sneaks, so fortune applies
            // by default.
            case BROKKR_PICKAXE -> Map.of(
                    Enchantments.UNBREAKING, 3,
                    Enchantments.MENDING, 1,
                    Enchantments.SILK_TOUCH, 1,
                    Enchantments.FORTUNE, 3,
                    Enchantments.EFFICIENCY, 5);
            case MERLIN_STAFF -> Map.of(
                    Enchantments.UNBREAKING, 3,
                    Enchantments.MENDING, 1,
                    Enchantments.KNOCKBACK, 2,
                    Enchantments.SMITE, 5,
                    Enchantments.LOOTING, 3,
                    ArtifactEnchantments.NIGHT_VEIL, 1);
            // Nine pairs sit close to the ten that Map.of accepts, so adding two more enchantments
            // here needs Map.ofEntries instead.
            case MERCURY_BOOTS -> Map.of(
                    Enchantments.DEPTH_STRIDER, 3,
                    Enchantments.FEATHER_FALLING, 4,
                    Enchantments.BLAST_PROTECTION, 4,
                    Enchantments.FIRE_PROTECTION, 4,
                    Enchantments.PROJECTILE_PROTECTION, 4,
                    Enchantments.UNBREAKING, 3,
                    Enchantments.MENDING, 1,
                    Enchantments.FROST_WALKER, 2,
                    Enchantments.SOUL_SPEED, 3);
            case NEPTUNE_TRIDENT -> Map.of(
                    Enchantments.UNBREAKING, 3,
                    Enchantments.MENDING, 1,
                    Enchantments.IMPALING, 5,
                    Enchantments.RIPTIDE, 3,
                    Enchantments.LOYALTY, 3);
        };
    }

    /**
     * A linear scan over values() is enough for nine constants; an unknown, empty or null id falls
     * through to null, which callers must check before use.
     */
    public static ArtifactType byId(String id) {
        for (ArtifactType type : values()) {
            if (type.id.equals(id)) {
                return type;
            }
        }
        return null;
    }
}
