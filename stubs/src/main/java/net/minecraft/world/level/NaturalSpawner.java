// Stand-in for the host game, not the real thing.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.biome.v1.BiomeModifications;
import net.fabricmc.fabric.api.biome.v1.BiomeSelectionContext;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.SpawnPlacements;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.gamerules.GameRules;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

public final class NaturalSpawner {
    public static int INTERVAL = 20, CAP = 4, OTHER_MONSTERS = 100;
    /**
     * Empty here, so chunk generation places no mobs, whereas the game uses this call to fill each
     * new chunk with its starting creatures.
     */
    public static void spawnMobsForChunkGeneration(ServerLevelAccessor level, Holder<Biome> biome, ChunkPos chunk, RandomSource random) {}

    public static BiomeSelectionContext context(Holder<Biome> biome) {
        return new BiomeSelectionContext(biome.unwrapKey().orElse(null), biome, biome.unwrapKey().map(Biomes::isOverworld).orElse(false));
    }

    private record Entry(EntityType<?> type, int weight, boolean vanilla) {}

    public static void tick(ServerLevel level) {
        if (level.getGameTime() % INTERVAL != 0 || !level.getGameRules().get(GameRules.SPAWN_MOBS) || !level.getGameRules().get(GameRules.SPAWN_MONSTERS)) return;
        RandomSource r = level.getRandom();
        for (ServerPlayer p : level.players()) {
            if (p.isSpectator()) continue;
            double a = r.nextDouble() * Math.PI * 2, d = 24 + r.nextInt(40);
            int x = (int) Math.floor(p.getX() + Math.cos(a) * d), z = (int) Math.floor(p.getZ() + Math.sin(a) * d);
            if (!level.hasChunk(x >> 4, z >> 4)) continue;
            BlockPos col = new BlockPos(x, 0, z);
            Holder<Biome> biome = level.getBiome(level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, col));
            if (biome == null) continue;
            List<Entry> list = new ArrayList<>();
            BiomeSelectionContext ctx = context(biome);
            for (BiomeModifications.AddedSpawn s : BiomeModifications.SPAWNS)
                if (s.category() == MobCategory.MONSTER && s.selector().test(ctx)) list.add(new Entry(s.type(), s.weight(), false));
            EntityType<?> witch = BuiltInRegistries.ENTITY_TYPE.getValue(Identifier.withDefaultNamespace("witch"));
            if (witch != null && ctx.inOverworld()) list.add(new Entry(witch, 5, true));
            int total = list.stream().mapToInt(Entry::weight).sum();
            if (total <= 0) continue;
            int pick = r.nextInt(total + (ctx.inOverworld() ? OTHER_MONSTERS : 0));
            Entry e = null;
            for (Entry en : list) if ((pick -= en.weight()) < 0) { e = en; break; }
            if (e != null) spawn(level, e, x, z, r);
        }
    }

    private static void spawn(ServerLevel level, Entry e, int x, int z, RandomSource r) {
        BlockPos pos = level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, new BlockPos(x, 0, z));
        if (e.vanilla() && level.getMaxLocalRawBrightness(pos) > 7) return;
        if (!SpawnPlacements.isSpawnPositionOk(e.type(), level, pos) || !SpawnPlacements.checkSpawnRules(e.type(), level, EntitySpawnReason.NATURAL, pos, r)) return;
        if (level.getEntities(e.type(), new AABB(pos).inflate(96), t -> true).size() >= CAP) return;
        Entity entity = e.type().create(level, EntitySpawnReason.NATURAL);
        if (entity == null) return;
        entity.snapTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, r.nextFloat() * 360, 0);
        if (entity instanceof Mob mob) mob.finalizeSpawn(level, level.getCurrentDifficultyAt(pos), EntitySpawnReason.NATURAL, null);
        if (level.noCollision(entity)) level.addFreshEntity(entity);
    }
}
