// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.levelgen.structure;

import java.util.List;
import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Holder;
import net.minecraft.core.HolderSet;
import net.minecraft.core.Registry;
import net.minecraft.core.Vec3i;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.RandomizableContainer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.placement.ConcentricRingsStructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacement;
import net.minecraft.world.level.levelgen.structure.placement.StructurePlacementType;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;

public class PlainStructure extends Structure {
    private final String kind;
    public PlainStructure(String kind) { this.kind = kind; }
    private static boolean done;

    public static synchronized void bootstrap() {
        if (done) return;
        done = true;
        Holder<Structure> plains = reg("village_plains"), taiga = reg("village_taiga"), outpost = reg("pillager_outpost");
        // Every set registered here uses this placement, which never selects a chunk, while
        // Minecraft spaces villages and outposts by random spread.
        StructurePlacement never = new StructurePlacement(Vec3i.ZERO, StructurePlacement.FrequencyReductionMethod.DEFAULT, 1.0F, 0, Optional.empty()) {
            @Override protected boolean isPlacementChunk(ChunkGeneratorStructureState s, int x, int z) { return false; }
            @Override public StructurePlacementType<?> type() { return null; }
        };
        Registry<StructureSet> sets = Registry.forKey(Registries.STRUCTURE_SET);
        set(sets, BuiltinStructureSets.VILLAGES, new StructureSet(List.of(new StructureSet.StructureSelectionEntry(plains, 1), new StructureSet.StructureSelectionEntry(taiga, 1)), never));
        set(sets, BuiltinStructureSets.PILLAGER_OUTPOSTS, new StructureSet(outpost, never));
        set(sets, BuiltinStructureSets.STRONGHOLDS, new StructureSet(List.of(), new ConcentricRingsStructurePlacement(32, 3, 128, new HolderSet.Named<>(null, List.of()))));
        for (ResourceKey<StructureSet> k : List.of(BuiltinStructureSets.WOODLAND_MANSIONS, BuiltinStructureSets.JUNGLE_TEMPLES, BuiltinStructureSets.ANCIENT_CITIES)) set(sets, k, new StructureSet(List.of(), never));
    }
    private static Holder<Structure> reg(String id) {
        return Registry.registerForHolder(Registry.forKey(Registries.STRUCTURE), ResourceKey.create(Registries.STRUCTURE, Identifier.withDefaultNamespace(id)), new PlainStructure(id));
    }
    private static void set(Registry<StructureSet> r, ResourceKey<StructureSet> k, StructureSet s) { Registry.register(r, k, s); }

    /**
     * Fixed boxes take the place of Minecraft's jigsaw pieces. An outpost is a hollow 7-wide,
     * 11-tall dark oak tower under a 9-by-9 roof, with a chest and four pillagers. A village is a
     * water well and four hollow 5-block houses 11 blocks out, each with a door facing the well, a
     * villager and cobblestone footing, plus one iron golem.
     */
    @Override public void place(WorldGenLevel level, ChunkPos chunk, RandomSource r) {
        int x = chunk.getMiddleBlockX(), z = chunk.getMiddleBlockZ(), y = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, x, z);
        System.out.println("[worldgen] " + kind + " at " + x + ", " + y + ", " + z);
        if (kind.equals("pillager_outpost")) {
            box(level, x - 3, y - 1, z - 3, x + 3, y + 9, z + 3, Blocks.DARK_OAK_PLANKS, true);
            box(level, x - 4, y + 10, z - 4, x + 4, y + 10, z + 4, Blocks.DARK_OAK_PLANKS, false);
            level.setBlock(new BlockPos(x, y, z), Blocks.CHEST.defaultBlockState(), 2);
            RandomizableContainer.setBlockEntityLootTable(level, r, new BlockPos(x, y, z), BuiltInLootTables.PILLAGER_OUTPOST);
            for (int i = 0; i < 4; i++) mob(level, EntityTypes.PILLAGER, x + (i % 2 == 0 ? 5 : -5), Integer.MIN_VALUE, z + (i < 2 ? 2 : -2));
            return;
        }
        boolean taiga = kind.contains("taiga");
        Block wall = taiga ? Blocks.SPRUCE_PLANKS : Blocks.OAK_PLANKS, door = taiga ? Blocks.SPRUCE_DOOR : Blocks.OAK_DOOR;
        box(level, x - 1, y - 1, z - 1, x + 1, y - 1, z + 1, Blocks.COBBLESTONE, false);
        level.setBlock(new BlockPos(x, y - 1, z), Blocks.WATER.defaultBlockState(), 2);
        for (Direction d : List.of(Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST)) {
            int hx = x + d.getStepX() * 11, hz = z + d.getStepZ() * 11, hy = level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, hx, hz);
            box(level, hx - 2, hy - 1, hz - 2, hx + 2, hy + 3, hz + 2, wall, true);
            for (int yy = hy - 5; yy < hy - 1; yy++) box(level, hx - 2, yy, hz - 2, hx + 2, yy, hz + 2, Blocks.COBBLESTONE, false);
            BlockPos dp = new BlockPos(hx - d.getStepX() * 2, hy, hz - d.getStepZ() * 2);
            BlockState ds = door.defaultBlockState().setValue(HorizontalDirectionalBlock.FACING, d.getOpposite());
            level.setBlock(dp, ds.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.LOWER), 2);
            level.setBlock(dp.above(), ds.setValue(BlockStateProperties.DOUBLE_BLOCK_HALF, DoubleBlockHalf.UPPER), 2);
            mob(level, EntityTypes.VILLAGER, hx, hy, hz);
        }
        mob(level, EntityTypes.IRON_GOLEM, x + 4, Integer.MIN_VALUE, z + 4);
    }

    private static void box(WorldGenLevel level, int x0, int y0, int z0, int x1, int y1, int z1, Block b, boolean hollow) {
        for (int x = x0; x <= x1; x++) for (int y = y0; y <= y1; y++) for (int z = z0; z <= z1; z++) {
            boolean shell = x == x0 || x == x1 || y == y0 || y == y1 || z == z0 || z == z1;
            level.setBlock(new BlockPos(x, y, z), !hollow || shell ? b.defaultBlockState() : Blocks.AIR.defaultBlockState(), 2);
        }
    }
    private static void mob(WorldGenLevel level, EntityType<?> type, int x, int y, int z) {
        Entity e = type.create(level.getLevel(), EntitySpawnReason.STRUCTURE);
        if (e == null) return;
        e.snapTo(x + 0.5, y != Integer.MIN_VALUE ? y : level.getHeight(Heightmap.Types.MOTION_BLOCKING, x, z), z + 0.5, 0, 0);
        if (e instanceof Mob m) { m.finalizeSpawn(level, level.getCurrentDifficultyAt(e.blockPosition()), EntitySpawnReason.STRUCTURE, null); m.setPersistenceRequired(); }
        level.addFreshEntity(e);
    }
}
