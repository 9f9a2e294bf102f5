/*
 * Registers the shotgun item, one shell item per ShellType, and the pellet entity type, and lists
 * the items in the creative combat tab. The static fields and block run in textual order: first
 * SHOTGUN, then the shell block filling SHELLS, then PELLET. shell(type) reads that map, and
 * ShellType.of and the gun's loading rely on it. init() hooks the tab listener, and calling it
 * also forces this class's static registration to run.
 */
package com.pelvavo.marauder.shotgun;

import com.pelvavo.marauder.MarauderMod;
import com.pelvavo.marauder.crossbow.CrossbowContent;

import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.minecraft.ChatFormatting;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ChargedProjectiles;
import net.minecraft.world.item.component.ItemLore;

/**
 * All shotgun registrations: the double-barrel shotgun, the six shell
 * items, and the {@link ShotgunPellet} entity.
 */
public final class ShotgunContent {

    // ---- Gun -------------------------------------------------------------

    public static final ResourceKey<Item> SHOTGUN_KEY = ResourceKey.create(Registries.ITEM,
            MarauderMod.id("double_barrel_shotgun"));
    /**
     * A single stack with 465 durability. The default CHARGED_PROJECTILES is EMPTY, so a new gun
     * reads as unloaded.
     */
    public static final Item SHOTGUN = Registry.register(BuiltInRegistries.ITEM, SHOTGUN_KEY,
            new DoubleBarrelShotgunItem(new Item.Properties()
                    .setId(SHOTGUN_KEY)
                    .stacksTo(1)
                    .durability(465)
                    .component(DataComponents.CHARGED_PROJECTILES, ChargedProjectiles.EMPTY)
                    .enchantable(1)));

    // ---- Shells ------------------------------------------------------------

    private static final Map<ShellType, Item> SHELLS = new EnumMap<>(ShellType.class);

    static {
        // Every ShellType gets its own item, keyed by type.id().
        for (ShellType type : ShellType.values()) {
            ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, MarauderMod.id(type.id()));
            // The lore comes from a translation key built from the id, for example
            // "item.marauder.shotgun_shell.desc" for REGULAR.
            Item shell = new Item(new Item.Properties()
                    .setId(key)
                    .component(DataComponents.LORE, new ItemLore(List.of(
                            Component.translatable("item.marauder." + type.id() + ".desc").withStyle(ChatFormatting.GRAY)))));
            // Stores the registered item, so shell() returns the same instance that ShellType.of
            // compares stacks against.
            SHELLS.put(type, Registry.register(BuiltInRegistries.ITEM, key, shell));
        }
    }

    // ---- Pellet entity -----------------------------------------------------

    public static final ResourceKey<EntityType<?>> PELLET_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE, MarauderMod.id("shotgun_pellet"));
    /**
     * A small 0.15-block box with no loot table; ShotgunPellet's spawning constructor uses this
     * type.
     */
    public static final EntityType<ShotgunPellet> PELLET = Registry.register(
            BuiltInRegistries.ENTITY_TYPE, PELLET_KEY,
            EntityType.Builder.of(ShotgunPellet::new, MobCategory.MISC)
                    .noLootTable()
                    .sized(0.15F, 0.15F)
                    .clientTrackingRange(4)
                    .updateInterval(10)
                    .build(PELLET_KEY));

    private ShotgunContent() {
    }

    /**
     * Filled for every ShellType in the static block, so this returns null only for a null type.
     */
    public static Item shell(ShellType type) {
        return SHELLS.get(type);
    }

    public static void init() {
        // Chains inserts so the tab reads: rigged crossbow, shotgun, then shells in enum order,
        // each placed after the previous one.
        CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.COMBAT).register(output -> {
            Item previous = SHOTGUN;
            output.insertAfter(CrossbowContent.RIGGED_CROSSBOW, SHOTGUN);
            for (ShellType type : ShellType.values()) {
                output.insertAfter(previous, new ItemStack(shell(type)));
                previous = shell(type);
            }
        });
    }
}
