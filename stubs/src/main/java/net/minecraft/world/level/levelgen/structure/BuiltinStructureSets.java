// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class BuiltinStructureSets {
    public static final ResourceKey<StructureSet> VILLAGES = register("villages");
    public static final ResourceKey<StructureSet> PILLAGER_OUTPOSTS = register("pillager_outposts");
    public static final ResourceKey<StructureSet> WOODLAND_MANSIONS = register("woodland_mansions");
    public static final ResourceKey<StructureSet> JUNGLE_TEMPLES = register("jungle_temples");
    public static final ResourceKey<StructureSet> ANCIENT_CITIES = register("ancient_cities");
    public static final ResourceKey<StructureSet> STRONGHOLDS = register("strongholds");
    private static ResourceKey<StructureSet> register(String name) {
        return ResourceKey.create(Registries.STRUCTURE_SET, Identifier.fromNamespaceAndPath("minecraft", name));
    }
}
