// Stand-in for the host game, not the real thing.
package net.minecraft.world.level;

import net.minecraft.world.level.chunk.ChunkGeneratorStructureState;

public class StructureManager {
    private ChunkGeneratorStructureState state;
    public StructureManager() {}
    public StructureManager(ChunkGeneratorStructureState state) { this.state = state; }
    public ChunkGeneratorStructureState structureState() { return state; }
}
