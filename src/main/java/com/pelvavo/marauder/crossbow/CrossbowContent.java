/*
 * Registers the rigged crossbow item and the crossbow shot entity type in the built-in registries
 * from static initialisers, so both registrations run the first time this class is loaded and any
 * field access triggers them. init adds only the creative-tab listener, which places the rigged
 * crossbow straight after the standard crossbow in the combat tab.
 */
package com.pelvavo.marauder.crossbow;

import com.pelvavo.marauder.MarauderMod;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ChargedProjectiles;

/** Holds the rigged crossbow item and the improvised shot entity. */
public final class CrossbowContent {

    /**
     * The same key goes to setId and to Registry.register, so the item's id and its registry entry
     * match.
     */
    public static final ResourceKey<Item> RIGGED_CROSSBOW_KEY =
            ResourceKey.create(Registries.ITEM, MarauderMod.id("rigged_crossbow"));
    /**
     * Each stack holds one crossbow and has 465 uses, and the charged-projectiles component starts
     * empty, so a new crossbow is unloaded.
     */
    public static final Item RIGGED_CROSSBOW = Registry.register(BuiltInRegistries.ITEM,
            RIGGED_CROSSBOW_KEY, new RiggedCrossbowItem(new Item.Properties()
                    .setId(RIGGED_CROSSBOW_KEY)
                    .stacksTo(1)
                    .durability(465)
                    .component(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY)
                    .enchantable(1)));

    public static final ResourceKey<EntityType<?>> CROSSBOW_SHOT_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE, MarauderMod.id("crossbow_shot"));
    /**
     * A quarter-block hitbox with no loot table, tracked to clients within range 4 and updated
     * every 10 ticks.
     */
    public static final EntityType<CrossbowShot> CROSSBOW_SHOT = Registry.register(
            BuiltInRegistries.ENTITY_TYPE,
            CROSSBOW_SHOT_KEY,
            EntityType.Builder.of(CrossbowShot::new, MobCategory.MISC)
                    .noLootTable()
                    .sized(0.25F, 0.25F)
                    .clientTrackingRange(4)
                    .updateInterval(10)
                    .build(CROSSBOW_SHOT_KEY));

    private CrossbowContent() {
    }

    /**
     * Call once during mod setup; a second call would register a second listener and list the item
     * twice.
     */
    public static void init() {
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.COMBAT)
                .register(output -> output.insertAfter(Items.CROSSBOW, RIGGED_CROSSBOW));
    }
}
