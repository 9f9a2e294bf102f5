// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.levelgen.placement;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagLoader;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.WorldGenLevel;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.feature.Feature;

public class PlacedFeature {
    private static Map<Identifier, PlacedFeature> all;
    private static Map<Identifier, List<JsonElement>> configured;
    private final Identifier id;
    private final JsonObject json;
    private PlacedFeature(Identifier id, JsonObject json) { this.id = id; this.json = json; }

    public static synchronized PlacedFeature get(ResourceKey<PlacedFeature> key) {
        if (all == null) {
            all = new HashMap<>();
            configured = TagLoader.list("worldgen/configured_feature");
            TagLoader.list("worldgen/placed_feature").forEach((id, l) -> all.put(id, new PlacedFeature(id, l.get(0).getAsJsonObject())));
        }
        return all.get(key.identifier());
    }

    /**
     * Minecraft's PlacedFeature holds an already parsed configured feature and modifier list. This
     * one reads both from data-pack JSON on each call, and for a missing configured feature or an
     * unknown feature type it logs and returns false.
     */
    public boolean place(WorldGenLevel level, RandomSource r, BlockPos origin, Predicate<Holder<Biome>> biomeOk) {
        JsonElement f = json.get("feature");
        JsonObject cf = f.isJsonObject() ? f.getAsJsonObject() : configured.containsKey(Identifier.parse(f.getAsString())) ? configured.get(Identifier.parse(f.getAsString())).get(0).getAsJsonObject() : null;
        if (cf == null) { System.out.println("[worldgen] " + id + ": no configured feature " + f); return false; }
        Feature<?> feature = BuiltInRegistries.FEATURE.getValue(Identifier.parse(cf.get("type").getAsString()));
        if (feature == null) { System.out.println("[worldgen] " + id + ": unknown feature " + cf.get("type")); return false; }
        List<BlockPos> ps = List.of(origin);
        if (json.has("placement")) for (JsonElement m : json.getAsJsonArray("placement")) ps = modify(m.getAsJsonObject(), ps, level, r, biomeOk);
        boolean any = false;
        for (BlockPos p : ps) any |= feature.place(cf.get("config"), level, r, p);
        return any;
    }

    private static List<BlockPos> modify(JsonObject m, List<BlockPos> in, WorldGenLevel level, RandomSource r, Predicate<Holder<Biome>> biomeOk) {
        String type = m.get("type").getAsString().replace("minecraft:", "");
        List<BlockPos> out = new ArrayList<>();
        for (BlockPos p : in) switch (type) {
            // count_on_every_layer acts as a plain count here, while in Minecraft it places at
            // each layer found in the column.
            case "count", "count_on_every_layer" -> { int n = intOf(m.get("count"), r); for (int i = 0; i < n; i++) out.add(p); }
            case "rarity_filter" -> { if (r.nextFloat() < 1.0F / Math.max(1, m.get("chance").getAsInt())) out.add(p); }
            case "in_square" -> out.add(p.offset(r.nextInt(16), 0, r.nextInt(16)));
            case "heightmap" -> out.add(new BlockPos(p.getX(), level.getHeight(Heightmap.Types.valueOf(m.get("heightmap").getAsString()), p.getX(), p.getZ()), p.getZ()));
            case "biome" -> { Holder<Biome> b = level.getBiome(p); if (b != null && biomeOk.test(b)) out.add(p); }
            case "random_offset" -> { int xz = intOf(m.get("xz_spread"), r), y = intOf(m.get("y_spread"), r); out.add(p.offset(xz, y, intOf(m.get("xz_spread"), r))); }
            case "surface_water_depth_filter" -> {
                if (level.getHeight(Heightmap.Types.WORLD_SURFACE_WG, p.getX(), p.getZ()) - level.getHeight(Heightmap.Types.OCEAN_FLOOR_WG, p.getX(), p.getZ()) <= m.get("max_water_depth").getAsInt()) out.add(p);
            }
            // Any other modifier, such as a block predicate filter, leaves positions unchanged
            // here, while Minecraft would apply it.
            default -> out.add(p);
        }
        return out;
    }

    private static int intOf(JsonElement e, RandomSource r) {
        if (e == null) return 0;
        if (e.isJsonPrimitive()) return e.getAsInt();
        JsonObject o = e.getAsJsonObject();
        if (o.has("value")) return intOf(o.get("value"), r);
        if (o.has("min_inclusive")) { int a = o.get("min_inclusive").getAsInt(), b = o.get("max_inclusive").getAsInt(); return a + r.nextInt(b - a + 1); }
        return 0;
    }
}
