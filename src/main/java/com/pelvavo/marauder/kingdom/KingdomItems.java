/*
 * Registers a ruby and three royal relics in the item registry when the class first loads, the
 * relics sharing one set of properties. isRelic matches only those three relics, and init adds all
 * four items to the ingredients creative tab.
 */
package com.pelvavo.marauder.kingdom;

import com.pelvavo.marauder.MarauderMod;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Rarity;

/** The kingdom's own items. */
public final class KingdomItems {
    /**
     * Static fields register on first class access, which init's call from KingdomContent triggers
     * during mod setup while the registries are still open.
     */
    public static final Item RUBY = register("ruby",
            new Item.Properties().rarity(Rarity.UNCOMMON));

    public static final Item ROYAL_CROWN = register("royal_crown", relic());

    public static final Item ROYAL_KEY = register("royal_key", relic());

    public static final Item ROYAL_SCEPTER = register("royal_scepter", relic());

    private KingdomItems() {}

    /** Whether the stack is one of the three royal relics. */
    public static boolean isRelic(ItemStack stack) {
        return stack.is(ROYAL_CROWN) || stack.is(ROYAL_KEY) || stack.is(ROYAL_SCEPTER);
    }

    /**
     * A relic does not stack, shows epic rarity and, as a dropped item, survives fire and lava.
     */
    private static Item.Properties relic() {
        return new Item.Properties().stacksTo(1).rarity(Rarity.EPIC).fireResistant();
    }

    private static Item register(String path, Item.Properties properties) {
        ResourceKey<Item> id = ResourceKey.create(Registries.ITEM, MarauderMod.id(path));
        // The properties get the item's id before the Item is built, since the constructor reads
        // it from them.
        return Registry.register(BuiltInRegistries.ITEM, id, new Item(properties.setId(id)));
    }

    static void init() {
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.INGREDIENTS).register(output -> {
            output.accept(RUBY);
            output.accept(ROYAL_CROWN);
            output.accept(ROYAL_KEY);
            output.accept(ROYAL_SCEPTER);
        });
    }
}
