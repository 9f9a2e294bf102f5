/*
 * Registers the "fixed" structure placement type, the "kingdom" chunk generator and biome source
 * codecs, then starts the item, creature, quest and command setup. On every server start it checks
 * whether the overworld uses KingdomChunkGenerator and, if the respawn point is still within 160
 * blocks of the origin and not yet on the road spot, moves it to the King's Road and raises a
 * glowing sign nearby. FIXED_PLACEMENT is registered when the class first initialises, which the
 * init call triggers.
 */
package com.pelvavo.marauder.kingdom;

import com.pelvavo.marauder.MarauderMod;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.level.block.entity.SignText;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.minecraft.world.level.storage.LevelData;

/** Wires the Fallen Kingdom's generator, biomes, and opening moment into the game. */
public final class KingdomContent {
    /** Structure placement type backed by {@link FixedPlacement}. */
    public static final StructurePlacementType<FixedPlacement> FIXED_PLACEMENT =
            Registry.register(BuiltInRegistries.STRUCTURE_PLACEMENT,
                    MarauderMod.id("fixed"), () -> FixedPlacement.CODEC);

    // First spawn on the King's Road.
    private static final int SPAWN_X = 10;
    private static final int SPAWN_Z = -80;

    private KingdomContent() {}

    /**
     * Codecs must be registered before a world that names them is loaded, which is why they come
     * first here.
     */
    public static void init() {
        Registry.register(BuiltInRegistries.CHUNK_GENERATOR,
                MarauderMod.id("kingdom"), KingdomChunkGenerator.CODEC);
        Registry.register(BuiltInRegistries.BIOME_SOURCE,
                MarauderMod.id("kingdom"), KingdomBiomeSource.CODEC);

        // SERVER_STARTED fires on every start after the worlds load, so the freshness check runs
        // on every start, not only the first.
        ServerLifecycleEvents.SERVER_STARTED.register(KingdomContent::placeFirstSpawn);
        KingdomItems.init();
        KingdomCreatures.init();
        KingdomQuests.init();
        KingdomCommand.register();
    }

    /** A brand-new world starts on the King's Road, with a sign to read. */
    private static void placeFirstSpawn(MinecraftServer server) {
        ServerLevel overworld = server.overworld();
        if (!(overworld.getChunkSource().getGenerator() instanceof KingdomChunkGenerator)) {
            return; // not our world
        }
        // The respawn point as stored in the overworld's level data.
        BlockPos current = overworld.getRespawnData().pos();
        // The height comes from KingdomTerrain, not from the loaded world, so no chunk needs
        // loading to compute the road spot.
        BlockPos road = new BlockPos(SPAWN_X, KingdomTerrain.height(SPAWN_X, SPAWN_Z) + 1, SPAWN_Z);

        // Only a spawn still near the origin is treated as fresh.
        if (current.equals(road) || current.distSqr(BlockPos.ZERO.atY(current.getY())) > 160 * 160) {
            // Distance is horizontal because the origin takes the current y; e.g. a spawn at x
            // 100, z 130 gives 26900, above 25600, and is left alone. An exact match means the
            // move already happened, so restarts do not raise the sign again.
            return;
        }
        // Yaw 180 faces north, toward the sign set four blocks north of the spawn.
        overworld.setRespawnData(LevelData.RespawnData.of(overworld.dimension(), road, 180f, 0f));
        MarauderMod.LOGGER.info("Fallen Kingdom: first spawn set on the King's Road at {}",
                road.toShortString());
        raiseSign(overworld);
    }

    /** Sets a glowing sign beside the first spawn. */
    private static void raiseSign(ServerLevel level) {
        // The sign stands at x 13, z -84, three east and four north of the spawn.
        int x = SPAWN_X + 3;
        int z = SPAWN_Z - 4;
        // Loads the chunk so the heightmap query below reads generated terrain.
        level.getChunk(x >> 4, z >> 4);
        BlockPos at = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                new BlockPos(x, 0, z));
        // Rotation 0 turns the sign's front to the south, toward the spawn point; UPDATE_ALL
        // notifies neighbours and clients.
        level.setBlock(at, Blocks.OAK_SIGN.defaultBlockState().setValue(StandingSignBlock.ROTATION, 0), Block.UPDATE_ALL);
        // The block entity is only written if the sign's entity exists at that spot.
        if (level.getBlockEntity(at) instanceof SignBlockEntity sign) {
            SignText text = new SignText()
                    .setMessage(0, Component.literal("The King is"))
                    .setMessage(1, Component.literal("a prisoner in"))
                    .setMessage(2, Component.literal("his own"))
                    .setMessage(3, Component.literal("castle."))
                    .setHasGlowingText(true);
            // True writes the front text and false the back, so both faces carry the same glowing
            // message.
            sign.setText(text, true);
            sign.setText(text, false);
        }
    }
}
