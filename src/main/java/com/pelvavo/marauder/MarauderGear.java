/*
 * Creates the throwing star item and its projectile entity type in static initializers that run
 * when this class is first loaded. Both entries share the path throwing_star in separate
 * registries. The empty init method exists to trigger that class load during mod initialization,
 * so the registrations happen at a known point.
 */
package com.pelvavo.marauder;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.Item;

/** Registers the Marauder's throwing star item and its projectile entity. */
public final class MarauderGear {

    public static final ResourceKey<Item> THROWING_STAR_KEY =
            ResourceKey.create(Registries.ITEM, MarauderMod.id("throwing_star"));

    public static final Item THROWING_STAR = Registry.register(
            BuiltInRegistries.ITEM, THROWING_STAR_KEY,
            new Item(new Item.Properties().setId(THROWING_STAR_KEY)));

    public static final ResourceKey<EntityType<?>> THROWING_STAR_ENTITY_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE, MarauderMod.id("throwing_star"));

    /**
     * The entity type is a tiny 0.25-block MISC projectile with no loot table. It is tracked for
     * clients within 4 chunks and synced every 10 ticks.
     */
    public static final EntityType<ThrowingStar> THROWING_STAR_ENTITY = Registry.register(
            BuiltInRegistries.ENTITY_TYPE, THROWING_STAR_ENTITY_KEY,
            EntityType.Builder.<ThrowingStar>of(ThrowingStar::new, MobCategory.MISC)
                    .noLootTable()
                    .sized(0.25F, 0.25F)
                    .clientTrackingRange(4)
                    .updateInterval(10)
                    .build(THROWING_STAR_ENTITY_KEY));

    private MarauderGear() {
    }

    /** Forces class init so the registrations above run. */
    public static void init() {
    }
}
