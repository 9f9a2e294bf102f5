/*
 * Registers the artifact items and the entity types for the thrown hammer, the thrown trident and
 * the staff fireball, all held in static fields that are set when the class is initialised. Each
 * item goes through register, which adds the shared properties, puts the item in the built-in item
 * registry and records it in two maps, so lookups work both ways: by type through item and by item
 * through typeOf. Static initialisers run top to bottom, so the maps, tool materials and tags are
 * declared above the item fields that register needs them for. init, whose first call triggers
 * that initialisation, then hooks up artifact events and the /artifact command.
 */
package com.pelvavo.marauder.artifact;

import com.pelvavo.marauder.MarauderMod;

import java.util.EnumMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ToolMaterial;
import net.minecraft.world.item.TridentItem;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.item.equipment.ArmorMaterials;
import net.minecraft.world.item.equipment.ArmorType;
import net.minecraft.world.level.block.Block;

/**
 * Registers the artifact items and their thrown/projectile entity types. Every
 * artifact is single-stack, epic rarity and fire-resistant, and carries a
 * description line plus a requirement line as lore.
 */
public final class ArtifactContent {
    private ArtifactContent() {
    }

    /**
     * Shared by both tool materials, the bow and the trident, so all of them last the same number
     * of uses.
     */
    private static final int TOOL_DURABILITY = 1561;
    // Iron-tier mining and iron repair material.
    private static final ToolMaterial ARTIFACT_IRON = new ToolMaterial(
            BlockTags.INCORRECT_FOR_IRON_TOOL, TOOL_DURABILITY, 6.0F, 2.0F, 14, ItemTags.IRON_TOOL_MATERIALS);
    // Brokkr's gold tier mines like diamond but repairs with gold.
    private static final ToolMaterial DWARVEN_GOLD = new ToolMaterial(
            BlockTags.INCORRECT_FOR_DIAMOND_TOOL, TOOL_DURABILITY, 12.0F, 0.0F, 22, ItemTags.GOLD_TOOL_MATERIALS);

    /**
     * Block tags in the mod's namespace; the hammer and the staff use them as their mineable sets,
     * so which blocks they mine quickly comes from tag data rather than from this code.
     */
    public static final TagKey<Block> HAMMER_MINEABLE = TagKey.create(Registries.BLOCK, MarauderMod.id("mineable/hammer"));
    public static final TagKey<Block> STAFF_MINEABLE = TagKey.create(Registries.BLOCK, MarauderMod.id("mineable/staff"));

    /**
     * Filled only by register; EnumMap holds one item per type, so registering the same type twice
     * would replace the first mapping.
     */
    private static final Map<ArtifactType, Item> ITEMS = new EnumMap<>(ArtifactType.class);
    /**
     * Keyed by identity because each registered Item is a single instance, so a lookup only
     * succeeds with that same object.
     */
    private static final Map<Item, ArtifactType> TYPES = new IdentityHashMap<>();

    /**
     * The lore has two lines: the type's own description under its translation key plus .desc, and
     * a shared requirement line that gets REQUIRED_LEVEL as its argument. The item is keyed in the
     * mod namespace with the type's id as path, so each id must be unique, because the registry
     * rejects a key registered twice.
     */
    private static Item register(ArtifactType type, Function<Item.Properties, Item> factory) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, MarauderMod.id(type.id()));
        Item.Properties props = new Item.Properties()
                .setId(key)
                .stacksTo(1)
                .rarity(Rarity.EPIC)
                .fireResistant()
                .component(DataComponents.LORE, new ItemLore(List.of(
                        Component.translatable(type.translationKey() + ".desc")
                                .withStyle(ChatFormatting.GRAY),
                        Component.translatable("item.marauder.artifact.requirement", ArtifactType.REQUIRED_LEVEL)
                                .withStyle(ChatFormatting.DARK_PURPLE))));
        // The factory receives the prepared properties and can add more, as the sword, tool and
        // armor helpers do, before the item is built.
        Item item = Registry.register(BuiltInRegistries.ITEM, key, factory.apply(props));
        ITEMS.put(type, item);
        TYPES.put(item, type);
        return item;
    }

    /**
     * Returns null for a type that was never passed to register.
     */
    public static Item item(ArtifactType type) {
        return ITEMS.get(type);
    }

    /** The artifact type of an item, or null if it isn't an artifact. */
    public static ArtifactType typeOf(Item item) {
        return TYPES.get(item);
    }

    /**
     * For swords, tools and the axe the last two numbers are base attack damage and the attack
     * speed modifier; Excalibur and Holy Avenger share the same stats.
     */
    public static final Item EXCALIBUR        = register(ArtifactType.EXCALIBUR,        p -> new Item(p.sword(ARTIFACT_IRON, 5.0F, -2.4F)));
    public static final Item HOLY_AVENGER     = register(ArtifactType.HOLY_AVENGER,     p -> new Item(p.sword(ARTIFACT_IRON, 5.0F, -2.4F)));
    public static final Item WILL_TREATY_BOW  = register(ArtifactType.WILL_TREATY_BOW,  p -> new WillTreatyBowItem(p.durability(TOOL_DURABILITY).enchantable(1)));
    /**
     * Tool properties take the item's own block tag, and the last number is how many seconds a hit
     * disables a shield: 5 for Mjolnir and 0 for the staff.
     */
    public static final Item MJOLNIR          = register(ArtifactType.MJOLNIR,          p -> new MjolnirItem(p.tool(ARTIFACT_IRON, HAMMER_MINEABLE, 6.0F, -3.0F, 5.0F)));
    public static final Item BUNYAN_AXE       = register(ArtifactType.BUNYAN_AXE,       p -> new AxeItem(ARTIFACT_IRON, 6.0F, -3.1F, p));
    /**
     * Uses the gold-repaired material, which has diamond-level mining and a mining speed of 12,
     * twice that of ARTIFACT_IRON.
     */
    public static final Item BROKKR_PICKAXE   = register(ArtifactType.BROKKR_PICKAXE,   p -> new Item(p.pickaxe(DWARVEN_GOLD, 1.0F, -2.8F)));
    public static final Item MERLIN_STAFF     = register(ArtifactType.MERLIN_STAFF,     p -> new MerlinStaffItem(p.tool(ARTIFACT_IRON, STAFF_MINEABLE, 3.0F, -2.4F, 0.0F)));
    /**
     * durability is called after humanoidArmor so that it replaces the durability that call
     * derives from the gold armor material.
     */
    public static final Item MERCURY_BOOTS   = register(ArtifactType.MERCURY_BOOTS,   p -> new Item(p.humanoidArmor(ArmorMaterials.GOLD, ArmorType.BOOTS).durability(481)));
    /**
     * Reuses the vanilla trident attributes and tool component; Weapon(1) takes one durability
     * point per attack.
     */
    public static final Item NEPTUNE_TRIDENT = register(ArtifactType.NEPTUNE_TRIDENT, p -> new NeptuneTridentItem(p.durability(TOOL_DURABILITY).attributes(TridentItem.createAttributes()).component(DataComponents.TOOL, TridentItem.createToolProperties()).enchantable(1).component(DataComponents.WEAPON, new Weapon(1))));

    // --- The thrown hammer entity. ----------------

    public static final ResourceKey<EntityType<?>> THROWN_MJOLNIR_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE, MarauderMod.id("thrown_mjolnir"));
    /**
     * Half-block hitbox, tracked by clients within 4 chunks and sent in position updates every 20
     * ticks, with no loot table.
     */
    public static final EntityType<ThrownMjolnir> THROWN_MJOLNIR = Registry.register(BuiltInRegistries.ENTITY_TYPE,
            THROWN_MJOLNIR_KEY,
            EntityType.Builder.of(ThrownMjolnir::new, MobCategory.MISC)
                    .noLootTable()
                    .sized(0.5F, 0.5F)
                    .eyeHeight(0.13F)
                    .clientTrackingRange(4)
                    .updateInterval(20)
                    .build(THROWN_MJOLNIR_KEY));

    // The thrown Neptune's trident, sized and tracked like the thrown hammer.
    public static final ResourceKey<EntityType<?>> THROWN_NEPTUNE_TRIDENT_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE, MarauderMod.id("thrown_neptunes_trident"));
    /**
     * The same key is passed to build and to Registry.register, and it is public so other code can
     * refer to this entity type by key.
     */
    public static final EntityType<ThrownNeptuneTrident> THROWN_NEPTUNE_TRIDENT = Registry.register(BuiltInRegistries.ENTITY_TYPE,
            THROWN_NEPTUNE_TRIDENT_KEY,
            EntityType.Builder.of(ThrownNeptuneTrident::new, MobCategory.MISC)
                    .noLootTable()
                    .sized(0.5F, 0.5F)
                    .eyeHeight(0.13F)
                    .clientTrackingRange(4)
                    .updateInterval(20)
                    .build(THROWN_NEPTUNE_TRIDENT_KEY));

    // The fireball projectile of Merlin's staff.
    public static final ResourceKey<EntityType<?>> STAFF_FIREBALL_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE, MarauderMod.id("staff_fireball"));
    /**
     * The fireball has a 0.3125-block hitbox and no eye height setting, and it sends position
     * updates every 10 ticks, twice as often as the thrown weapons.
     */
    public static final EntityType<StaffFireball> STAFF_FIREBALL = Registry.register(BuiltInRegistries.ENTITY_TYPE,
            STAFF_FIREBALL_KEY,
            EntityType.Builder.of(StaffFireball::new, MobCategory.MISC)
                    .noLootTable()
                    .sized(0.3125F, 0.3125F)
                    .clientTrackingRange(4)
                    .updateInterval(10)
                    .build(STAFF_FIREBALL_KEY));

    /**
     * Calling init loads this class, so every item and entity type above is registered before the
     * events and the command that use them are set up.
     */
    public static void init() {
        ArtifactEvents.register();
        ArtifactCommand.register();
    }
}
