/*
 * Registers every wizard item, entity type, block and recipe serializer in the game's built-in
 * registries from static initializers, so all of it is registered the first time the class is
 * loaded. The static block runs before the field initializers below it, filling the tool and orb
 * maps first, and the rest then register in source order. `tool` and `orb` look up the registered
 * items, while `init` hooks the per-tick updates and the creative tab.
 */
package com.pelvavo.marauder.wizard;

import com.pelvavo.marauder.MarauderMod;

import java.util.EnumMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.component.ItemLore;
import net.minecraft.world.item.component.Weapon;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;

/**
 * Registers the spell wands and staves, the element orbs, the spell projectile, the magic snow
 * block, the meteor swarm item and its entities, and the counted recipe serializer.
 *
 * <p>Every tool is a {@link SpellItem} whose lore shows its description and charge count.
 */
public final class WizardContent {
    /**
     * Holds one registered SpellItem per Spell, since the static block puts an entry for every
     * enum constant.
     */
    private static final Map<Spell, Item> TOOLS = new EnumMap<>(Spell.class);
    /**
     * SNOW is never put here, so `orb(Spell.Element.SNOW)` returns null.
     */
    private static final Map<Spell.Element, Item> ORBS = new EnumMap<>(Spell.Element.class);

    static {
        for (Spell spell : Spell.values()) {
            TOOLS.put(spell, registerTool(spell));
        }
        for (Spell.Element element : Spell.Element.values()) {
            // Snow has no orb.
            if (element != Spell.Element.SNOW) {
                // The id is the element's constant name in lower case, for example FIRE becomes
                // "fire_orb". Locale.ROOT keeps the id the same whatever the server's default
                // locale is.
                ORBS.put(element, registerItem(element.name().toLowerCase(Locale.ROOT) + "_orb",
                        new Item.Properties()));
            }
        }
    }

    public static final ResourceKey<EntityType<?>> SPELL_BOLT_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE, MarauderMod.id("spell_bolt"));
    /**
     * The projectile has a 0.4-block box, is tracked by clients within 6 chunks and sends position
     * updates every 10 ticks.
     */
    public static final EntityType<SpellBolt> SPELL_BOLT = Registry.register(BuiltInRegistries.ENTITY_TYPE,
            SPELL_BOLT_KEY,
            EntityType.Builder.<SpellBolt>of(SpellBolt::new, MobCategory.MISC)
                    .noLootTable().sized(0.4f, 0.4f)
                    .clientTrackingRange(6).updateInterval(10)
                    .build(SPELL_BOLT_KEY));

    public static final ResourceKey<Block> MAGIC_SNOW_KEY =
            ResourceKey.create(Registries.BLOCK, MarauderMod.id("magic_powder_snow"));
    public static final Block MAGIC_SNOW = Registry.register(BuiltInRegistries.BLOCK, MAGIC_SNOW_KEY,
            new MagicSnowBlock(BlockBehaviour.Properties.ofFullCopy(Blocks.POWDER_SNOW)
                    .setId(MAGIC_SNOW_KEY)
                    .noLootTable()));

    public static final Item METEOR_SWARM = registerMeteorSwarm();
    public static final ResourceKey<EntityType<?>> METEOR_SWARM_PEARL_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE, MarauderMod.id("meteor_swarm_pearl"));
    public static final EntityType<MeteorSwarmPearl> METEOR_SWARM_PEARL = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            METEOR_SWARM_PEARL_KEY,
            EntityType.Builder.<MeteorSwarmPearl>of(MeteorSwarmPearl::new, MobCategory.MISC)
                    .noLootTable().sized(0.25f, 0.25f)
                    .clientTrackingRange(4).updateInterval(10)
                    .build(METEOR_SWARM_PEARL_KEY));
    public static final ResourceKey<EntityType<?>> METEOR_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE, MarauderMod.id("meteor"));
    /**
     * Meteors update every 2 ticks, more often than the bolt or the pearl, and are tracked over a
     * wider range.
     */
    public static final EntityType<Meteor> METEOR = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            METEOR_KEY,
            EntityType.Builder.<Meteor>of(Meteor::new, MobCategory.MISC)
                    .noLootTable().sized(0.8f, 0.8f)
                    .clientTrackingRange(8).updateInterval(2)
                    .build(METEOR_KEY));

    /**
     * Registers the serializer object that CountedRecipe exposes under the "counted" id.
     */
    public static final RecipeSerializer<CountedRecipe> COUNTED_RECIPE = Registry.register(
            BuiltInRegistries.RECIPE_SERIALIZER, MarauderMod.id("counted"), CountedRecipe.SERIALIZER);

    private WizardContent() {}

    private static Item registerItem(String id, Item.Properties properties) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, MarauderMod.id(id));
        // The key goes on the properties before the Item is built, so the item and its registry
        // entry share one id.
        return Registry.register(BuiltInRegistries.ITEM, key, new Item(properties.setId(key)));
    }

    private static Item registerMeteorSwarm() {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, MarauderMod.id("meteor_swarm"));
        Item.Properties properties = new Item.Properties()
                .setId(key)
                .stacksTo(16)
                .rarity(Rarity.RARE)
                .component(DataComponents.LORE, new ItemLore(List.of(
                        Component.translatable("item.marauder.meteor_swarm.desc").withStyle(ChatFormatting.GRAY),
                        Component.translatable("item.marauder.meteor_swarm.sky").withStyle(ChatFormatting.DARK_AQUA))));
        return Registry.register(BuiltInRegistries.ITEM, key, new MeteorSwarmItem(properties));
    }

    private static Item registerTool(Spell spell) {
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, MarauderMod.id(spell.id()));
        Spell.Tier tier = spell.tier();

        // Durability equals the tier's charges, and each cast in SpellItem costs one point, so a
        // tier with 20 charges breaks after its 20th cast. The lore's second line shows that same
        // number.
        Item.Properties properties = new Item.Properties()
                .setId(key)
                .durability(tier.charges)
                .rarity(tier == Spell.Tier.STAFF ? Rarity.RARE : Rarity.UNCOMMON)
                .component(DataComponents.LORE, new ItemLore(List.of(
                        Component.translatable("item.marauder." + spell.id() + ".desc").withStyle(ChatFormatting.GRAY),
                        Component.translatable("item.marauder.spell_tool.charges", tier.charges)
                                .withStyle(ChatFormatting.DARK_AQUA))));

        // Tools with melee damage get main-hand attack modifiers and the weapon component.
        if (tier.meleeDamage > 0.0f) {
            // Only tiers with meleeDamage above zero get this. The player's base attack damage is
            // 1, so adding meleeDamage - 1 makes a hit deal meleeDamage in total: 6 gives +5,
            // which is 6 overall. The -3.0 speed on the base of 4.0 leaves one full-strength swing
            // per second. Weapon(0) means melee hits cost no durability, so striking with the tool
            // never uses up charges.
            properties.attributes(ItemAttributeModifiers.builder()
                    .add(Attributes.ATTACK_DAMAGE,
                            new AttributeModifier(Item.BASE_ATTACK_DAMAGE_ID, tier.meleeDamage - 1.0f,
                                    AttributeModifier.Operation.ADD_VALUE),
                            EquipmentSlotGroup.MAINHAND)
                    .add(Attributes.ATTACK_SPEED,
                            new AttributeModifier(Item.BASE_ATTACK_SPEED_ID, -3.0,
                                    AttributeModifier.Operation.ADD_VALUE),
                            EquipmentSlotGroup.MAINHAND)
                    .build())
            .component(DataComponents.WEAPON, new Weapon(0));
        }

        return Registry.register(BuiltInRegistries.ITEM, key, new SpellItem(spell, properties));
    }

    public static Item tool(Spell spell) {
        // Never null for a non-null spell, because the static block filled every key.
        return TOOLS.get(spell);
    }

    public static Item orb(Spell.Element element) {
        return ORBS.get(element);
    }

    /**
     * Calling this loads the class, and loading the class runs all of the registration above.
     */
    public static void init() {
        // Both updaters run once at the end of every server tick. SandTornado.tick takes no
        // server, while MeteorStorms.tick is given the server.
        ServerTickEvents.END_SERVER_TICK.register((MinecraftServer server) -> SandTornado.tick());
        ServerTickEvents.END_SERVER_TICK.register((MinecraftServer server) -> MeteorStorms.tick(server));

        // Adds every tool to the combat tab in Spell enum order, with the meteor swarm last. Orbs
        // are not added to any tab here.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.COMBAT).register(output -> {
            for (Spell spell : Spell.values()) {
                output.accept(new ItemStack(tool(spell)));
            }
            output.accept(new ItemStack(METEOR_SWARM));
        });
    }
}
