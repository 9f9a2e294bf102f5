/*
 * Registers the hermit's game content. The static fields register the entity type and the hut
 * feature when the class loads, and init() adds the entity's attributes, the command and the hut's
 * biome placement. HUT_PLACED is only a key. addFeature looks up the placed feature it names in
 * the placed-feature registry and places it during the top-layer decoration step.
 */
package com.pelvavo.marauder.hermit;

import com.pelvavo.marauder.MarauderMod;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.BiomeTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.level.levelgen.GenerationStep;
import net.minecraft.world.level.levelgen.feature.configurations.NoneFeatureConfiguration;
import net.minecraft.world.level.levelgen.placement.PlacedFeature;

/**
 * Registers the rural hermit: the entity type, its attributes, the {@code /hermit} command, the
 * hut feature, and its biome placement.
 */
public final class HermitContent {
    public static final ResourceKey<EntityType<?>> HERMIT_KEY =
            ResourceKey.create(Registries.ENTITY_TYPE, MarauderMod.id("hermit"));
    /**
     * The hitbox is 0.6 wide and 1.95 tall, with eyes at 1.74. The client tracking range is
     * counted in chunks.
     */
    public static final EntityType<HermitEntity> HERMIT = Registry.register(BuiltInRegistries.ENTITY_TYPE,
            HERMIT_KEY, EntityType.Builder.of(HermitEntity::new, MobCategory.MISC)
                    .sized(0.6F, 1.95F).eyeHeight(1.74F).clientTrackingRange(10).build(HERMIT_KEY));

    /**
     * The feature takes no configuration, so it uses NoneFeatureConfiguration's codec.
     */
    public static final HermitHutFeature HUT_FEATURE = Registry.register(
            BuiltInRegistries.FEATURE, MarauderMod.id("hermit_hut"),
            new HermitHutFeature(NoneFeatureConfiguration.CODEC));
    public static final ResourceKey<PlacedFeature> HUT_PLACED =
            ResourceKey.create(Registries.PLACED_FEATURE, MarauderMod.id("hermit_hut"));

    private HermitContent() {}

    public static void init() {
        // The attributes must be registered for the type before a hermit can be created as a
        // living entity.
        FabricDefaultAttributeRegistry.register(HERMIT, HermitEntity.createAttributes());
        // This adds the /hermit command.
        HermitCommand.register();
        // Overworld land only: no oceans, deep oceans, rivers or beaches.
        BiomeModifications.addFeature(
                BiomeSelectors.foundInOverworld()
                        .and(BiomeSelectors.tag(BiomeTags.IS_OCEAN).negate())
                        .and(BiomeSelectors.tag(BiomeTags.IS_DEEP_OCEAN).negate())
                        .and(BiomeSelectors.tag(BiomeTags.IS_RIVER).negate())
                        .and(BiomeSelectors.tag(BiomeTags.IS_BEACH).negate()),
                GenerationStep.Decoration.TOP_LAYER_MODIFICATION, HUT_PLACED);
    }
}
