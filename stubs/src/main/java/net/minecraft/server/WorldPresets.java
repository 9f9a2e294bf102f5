// Stand-in for the host game, not the real thing.
package net.minecraft.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.MapCodec;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.loader.impl.Mods;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.chunk.ChunkGenerator;
import net.minecraft.world.level.levelgen.FlatLevelSource;

public final class WorldPresets {
    private WorldPresets() {}
    public static Map<ResourceKey<Level>, ChunkGenerator> generators(String type) {
        JsonObject dims = type.equals("normal") ? null : preset(type).getAsJsonObject("dimensions");
        Map<ResourceKey<Level>, ChunkGenerator> out = new LinkedHashMap<>();
        for (ResourceKey<Level> key : List.of(Level.OVERWORLD, Level.NETHER, Level.END)) {
            JsonObject dim = dims == null ? null : dims.getAsJsonObject(key.identifier().toString());
            // The normal type gives a flat generator for each of the three dimensions, where the
            // game generates noise-based terrain.
            out.put(key, dim == null ? new FlatLevelSource() : decode(key, dim.getAsJsonObject("generator")));
        }
        return out;
    }
    private static JsonObject preset(String type) {
        Identifier id = Identifier.parse(type);
        List<String> spaces = type.contains(":") ? List.of(id.getNamespace()) : Mods.all().stream().map(m -> m.get("id").getAsString()).toList();
        for (String ns : spaces) {
            try (InputStream in = ClassLoader.getSystemResourceAsStream("data/" + ns + "/worldgen/world_preset/" + id.getPath() + ".json")) {
                if (in != null) return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read world preset " + type, e);
            }
        }
        throw new IllegalArgumentException("Unknown world type " + type + " (normal, or a world preset such as kingdom)");
    }
    private static ChunkGenerator decode(ResourceKey<Level> key, JsonObject generator) {
        Identifier type = Identifier.parse(generator.get("type").getAsString());
        MapCodec<? extends ChunkGenerator> codec = BuiltInRegistries.CHUNK_GENERATOR.getValue(type);
        if (codec == null) {
            System.out.println("[world] " + key.identifier() + ": generator " + type + " is not in the stand-in, using the flat one");
            return new FlatLevelSource();
        }
        ChunkGenerator g = codec.decode(generator).getOrThrow();
        System.out.println("[world] " + key.identifier() + ": " + type + " (" + g.getClass().getSimpleName() + ")");
        return g;
    }
}
