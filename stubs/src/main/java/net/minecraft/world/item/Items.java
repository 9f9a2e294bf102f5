// Stand-in for the host game, not the real thing.
package net.minecraft.world.item;

import java.util.function.Function;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class Items {
    private static final ToolMaterial IRON = new ToolMaterial(BlockTags.INCORRECT_FOR_IRON_TOOL, 250, 6.0F, 2.0F, 14, ItemTags.IRON_TOOL_MATERIALS);
    private static final ToolMaterial DIAMOND_TOOL = new ToolMaterial(BlockTags.INCORRECT_FOR_DIAMOND_TOOL, 1561, 8.0F, 3.0F, 10, null);
    public static final Item AIR = register("air", Item::new, new Item.Properties());
    public static final Item ARROW = register("arrow", ArrowItem::new, new Item.Properties());
    public static final Item BLAZE_ROD = register("blaze_rod");
    public static final Item BONE = register("bone");
    public static final Item CHEST = block(Blocks.CHEST, "chest");
    public static final Item COPPER_NUGGET = register("copper_nugget");
    public static final Item CROSSBOW = register("crossbow", CrossbowItem::new, new Item.Properties().durability(465).component(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY));
    public static final Item DIAMOND = register("diamond");
    /**
     * Plain single-stack item with no armor, durability or equippable component, unlike
     * Minecraft's diamond chestplate.
     */
    public static final Item DIAMOND_CHESTPLATE = register("diamond_chestplate", Item::new, new Item.Properties().stacksTo(1));
    public static final Item DIAMOND_HORSE_ARMOR = register("diamond_horse_armor", Item::new, new Item.Properties().stacksTo(1));
    public static final Item DIAMOND_PICKAXE = register("diamond_pickaxe", Item::new, new Item.Properties().pickaxe(DIAMOND_TOOL, 1.0F, -2.8F));
    public static final Item DIAMOND_SWORD = register("diamond_sword", Item::new, new Item.Properties().sword(DIAMOND_TOOL, 3.0F, -2.4F));
    public static final Item EMERALD = register("emerald");
    public static final Item ENCHANTED_GOLDEN_APPLE = register("enchanted_golden_apple", Item::new, new Item.Properties().rarity(Rarity.EPIC));
    /**
     * Plain item, so using it throws nothing, unlike Minecraft's ender pearl.
     */
    public static final Item ENDER_PEARL = register("ender_pearl", Item::new, new Item.Properties().stacksTo(16));
    public static final Item FEATHER = register("feather");
    public static final Item FIRE_CHARGE = register("fire_charge");
    /**
     * No durability here; Minecraft's flint and steel has 64 uses.
     */
    public static final Item FLINT_AND_STEEL = register("flint_and_steel", Item::new, new Item.Properties().stacksTo(1));
    /**
     * No food or consumable component, so it cannot be eaten, unlike Minecraft's golden apple.
     */
    public static final Item GOLDEN_APPLE = register("golden_apple");
    public static final Item GOLD_BLOCK = block(Blocks.GOLD_BLOCK, "gold_block");
    public static final Item GOLD_INGOT = register("gold_ingot");
    public static final Item GOLD_NUGGET = register("gold_nugget");
    public static final Item GUNPOWDER = register("gunpowder");
    public static final Item IRON_INGOT = register("iron_ingot");
    public static final Item IRON_NUGGET = register("iron_nugget");
    public static final Item IRON_SWORD = register("iron_sword", Item::new, new Item.Properties().sword(IRON, 3.0F, -2.4F));
    public static final Item LAPIS_LAZULI = register("lapis_lazuli");
    public static final Item NETHERITE_CHESTPLATE = register("netherite_chestplate", Item::new, new Item.Properties().stacksTo(1).fireResistant());
    public static final Item NETHERITE_INGOT = register("netherite_ingot", Item::new, new Item.Properties().fireResistant());
    public static final Item OBSERVER = block(Blocks.OBSERVER, "observer");
    public static final Item OBSIDIAN = block(Blocks.OBSIDIAN, "obsidian");
    public static final Item REDSTONE = register("redstone");
    public static final Item SADDLE = register("saddle", Item::new, new Item.Properties().stacksTo(1));
    public static final Item SNOWBALL = register("snowball", Item::new, new Item.Properties().stacksTo(16));
    public static final Item STRING = register("string");
    public static final Item TOTEM_OF_UNDYING = register("totem_of_undying", Item::new, new Item.Properties().stacksTo(1).rarity(Rarity.UNCOMMON));

    public static Item byId(Identifier id) {
        Item item = BuiltInRegistries.ITEM.getValue(id);
        // Unknown ids in the minecraft namespace get registered as plain items on demand;
        // Minecraft's item registry is frozen and gives air for unknown ids.
        if (item != null || !id.getNamespace().equals("minecraft")) return item;
        return register(id.getPath());
    }
    private static Item register(String name) { return register(name, Item::new, new Item.Properties()); }
    private static Item block(Block block, String name) { return register(name, p -> new BlockItem(block, p), new Item.Properties()); }
    private static Item register(String name, Function<Item.Properties, Item> factory, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        return Registry.register(BuiltInRegistries.ITEM, key, factory.apply(properties.setId(key)));
    }
}
