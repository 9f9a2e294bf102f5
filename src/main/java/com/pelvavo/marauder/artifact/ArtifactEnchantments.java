package com.pelvavo.marauder.artifact;

import com.pelvavo.marauder.MarauderMod;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.enchantment.Enchantment;

/**
 * Shared enchantment keys of the artifacts, so every class names them one way.
 */
public final class ArtifactEnchantments {
    private ArtifactEnchantments() {
    }

    /**
     * Only a key naming the enchantment; the enchantment itself is looked up from the registry by
     * this id.
     */
    public static final ResourceKey<Enchantment> CLEAVING =
            ResourceKey.create(Registries.ENCHANTMENT, MarauderMod.id("cleaving"));

    public static final ResourceKey<Enchantment> NIGHT_VEIL =
            ResourceKey.create(Registries.ENCHANTMENT, MarauderMod.id("night_veil"));
}
