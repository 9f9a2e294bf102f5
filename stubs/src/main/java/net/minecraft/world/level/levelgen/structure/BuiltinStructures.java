// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.levelgen.structure;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class BuiltinStructures {
    public static final ResourceKey<Structure> VILLAGE_PLAINS = register("village_plains");
    public static final ResourceKey<Structure> VILLAGE_TAIGA = register("village_taiga");
    private static ResourceKey<Structure> register(String name) {
        return ResourceKey.create(Registries.STRUCTURE, Identifier.fromNamespaceAndPath("minecraft", name));
    }
}
