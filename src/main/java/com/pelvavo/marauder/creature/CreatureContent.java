/*
 * Registers four entity types and one sound event, then wires up their attributes and spawning.
 * The static fields register each type when the class initializes, through register(), which keys
 * it by the mod id. Because init is a static method of this class, those fields already exist when
 * it runs. init attaches default attributes, placement rules, an owl spawner on every server tick,
 * the mimic spawns and a biome spawn entry for drakes. witchAppeared is a separate entry point
 * that may place one wood golem near a newly appeared witch.
 */
package com.pelvavo.marauder.creature;

import com.pelvavo.marauder.MarauderMod;

import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectors;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.object.builder.v1.entity.FabricDefaultAttributeRegistry;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.tags.BiomeTags;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.SpawnPlacementTypes;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.entity.monster.Witch;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.levelgen.Heightmap;

/** Registers the mod's creatures, their attributes, spawn rules and sounds. */
public final class CreatureContent {

    private CreatureContent() {}

    public static final EntityType<NightOwl> NIGHT_OWL = register("night_owl",
            EntityType.Builder.of(NightOwl::new, MobCategory.MONSTER)
                    .sized(0.6F, 0.8F).eyeHeight(0.6F).clientTrackingRange(8));

    public static final EntityType<WoodGolem> WOOD_GOLEM = register("wood_golem",
            EntityType.Builder.of(WoodGolem::new, MobCategory.MONSTER)
                    .sized(1.4F, 2.7F).clientTrackingRange(10));

    public static final EntityType<Mimic> MIMIC = register("mimic",
            EntityType.Builder.of(Mimic::new, MobCategory.MONSTER)
                    .sized(0.875F, 0.875F).eyeHeight(0.6F).clientTrackingRange(8));

    public static final EntityType<Drake> DRAKE = register("drake",
            EntityType.Builder.of(Drake::new, MobCategory.MONSTER)
                    .sized(0.9F, 0.5F).clientTrackingRange(10));

    /** The owl's hoot sound. */
    public static final Identifier OWL_HOOT_ID = MarauderMod.id("night_owl.hoot");
    /**
     * A variable-range event, so how far away the hoot can be heard follows its playback volume.
     */
    public static final SoundEvent OWL_HOOT = Registry.register(BuiltInRegistries.SOUND_EVENT,
            OWL_HOOT_ID, SoundEvent.createVariableRangeEvent(OWL_HOOT_ID));

    /**
     * 0.1 gives a one-in-ten chance per qualifying witch.
     */
    private static final float GOLEM_CHANCE = 0.1F;

    /**
     * Uses one key both to build the type and to register it, so the built type and its registry
     * entry agree.
     */
    private static <T extends Entity> EntityType<T> register(String id, EntityType.Builder<T> builder) {
        ResourceKey<EntityType<?>> key = ResourceKey.create(Registries.ENTITY_TYPE, MarauderMod.id(id));
        return Registry.register(BuiltInRegistries.ENTITY_TYPE, key, builder.build(key));
    }

    public static void init() {
        FabricDefaultAttributeRegistry.register(NIGHT_OWL,
                NightOwl.createAttributes());
        FabricDefaultAttributeRegistry.register(WOOD_GOLEM,
                WoodGolem.createAttributes());
        // Owls may spawn anywhere, with the MOTION_BLOCKING heightmap as reference;
        // checkOwlSpawnRules makes the final decision.
        SpawnPlacements.register(NIGHT_OWL, SpawnPlacementTypes.NO_RESTRICTIONS,
                Heightmap.Types.MOTION_BLOCKING, NightOwl::checkOwlSpawnRules);
        // OwlSpawner.tick runs at the end of every server tick.
        ServerTickEvents.END_SERVER_TICK.register(OwlSpawner::tick);
        FabricDefaultAttributeRegistry.register(MIMIC, Mimic.createAttributes());
        MimicSpawns.register();
        FabricDefaultAttributeRegistry.register(DRAKE, Drake.createAttributes());
        // Drakes must spawn on the ground, measured against a heightmap that ignores leaves. The
        // biome entry below uses weight 5 and groups of exactly one.
        SpawnPlacements.register(DRAKE, SpawnPlacementTypes.ON_GROUND,
                Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, Drake::checkDrakeSpawnRules);
        // Drakes spawn in mountains, badlands, hills and the desert.
        BiomeModifications.addSpawn(
                BiomeSelectors.tag(BiomeTags.IS_MOUNTAIN)
                        .or(BiomeSelectors.tag(BiomeTags.IS_BADLANDS))
                        .or(BiomeSelectors.tag(BiomeTags.IS_HILL))
                        .or(BiomeSelectors.includeByKey(Biomes.DESERT)),
                MobCategory.MONSTER, DRAKE, 5, 1, 1);
    }

    /** A newly appearing witch has a chance to bring a wood golem of the local wood nearby.
     *  Witches from conversion, summoning, commands or chunk loading are skipped. */
    public static void witchAppeared(ServerLevelAccessor level, Witch witch, EntitySpawnReason reason) {
        // These reasons are skipped; MOB_SUMMONED also covers golems created by this method.
        if (reason == EntitySpawnReason.CONVERSION || reason == EntitySpawnReason.MOB_SUMMONED
                || reason == EntitySpawnReason.COMMAND || reason == EntitySpawnReason.LOAD) {
            return;
        }
        RandomSource random = witch.getRandom();
        // nextFloat is in [0, 1), so returning at 0.1 or above leaves a 10% chance.
        if (random.nextFloat() >= GOLEM_CHANCE) return;
        // Up to ten random columns, each offset by -4 to +4 blocks on X and Z, since nextInt(9)
        // gives 0 to 8.
        for (int attempt = 0; attempt < 10; attempt++) {
            BlockPos pos = witch.blockPosition().offset(
                    random.nextInt(9) - 4, 0, random.nextInt(9) - 4);
            // Takes the surface height in that column, ignoring leaves.
            BlockPos ground = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, pos);
            // Skips columns whose surface is more than 6 blocks above or below the witch.
            if (Math.abs(ground.getY() - witch.getBlockY()) > 6) continue;
            WoodGolem golem = WOOD_GOLEM.create(level.getLevel(), EntitySpawnReason.MOB_SUMMONED);
            // A failed creation ends the whole attempt; it is not retried.
            if (golem == null) return;
            // Centres the golem on the block and gives it a random facing. Positioning must come
            // before the collision check so its box is tested at this spot.
            golem.snapTo(ground.getX() + 0.5, ground.getY(), ground.getZ() + 0.5,
                    random.nextFloat() * 360.0F, 0.0F);
            // On collision this golem is dropped and the next column is tried.
            if (!level.noCollision(golem)) continue;
            // The golem's wood comes from the biome at the chosen ground spot.
            golem.setWoodland(Woodland.of(level.getBiome(ground)));
            golem.finalizeSpawn(level, level.getCurrentDifficultyAt(ground), EntitySpawnReason.MOB_SUMMONED, null);
            level.addFreshEntity(golem);
            // At most one golem per witch; the loop ends at the first successful spawn.
            return;
        }
    }
}
