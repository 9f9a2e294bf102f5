// Stand-in for the host game, not the real thing.
package net.minecraft.tags;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.biome.Biomes;

/**
 * Reads tag JSON from data folders and jars on the class path and puts the tags straight onto
 * registry holders, unlike the game's tag loader, which reads through a resource manager.
 */
public final class TagLoader {
    private static Map<String, List<JsonElement>> files;
    private static boolean loaded;
    public static void ensureLoaded() { if (!loaded) loadAll(); }

    public static synchronized Map<String, List<JsonElement>> dataFiles() {
        if (files != null) return files;
        files = new LinkedHashMap<>();
        Set<String> roots = new LinkedHashSet<>(List.of(System.getProperty("java.class.path", "").split(File.pathSeparator)));
        for (String r : roots) {
            if (r.isEmpty()) continue;
            Path root = Path.of(r);
            try {
                if (Files.isDirectory(root.resolve("data"))) {
                    try (Stream<Path> s = Files.walk(root.resolve("data"))) {
                        for (Path p : s.filter(f -> f.toString().endsWith(".json")).sorted().toList())
                            try (InputStream in = Files.newInputStream(p)) { add(root.relativize(p).toString().replace(File.separatorChar, '/'), in); }
                    }
                } else if (r.endsWith(".jar") && Files.isRegularFile(root)) {
                    try (JarFile jar = new JarFile(root.toFile())) {
                        for (var e : jar.stream().filter(e -> e.getName().startsWith("data/") && e.getName().endsWith(".json")).toList())
                            try (InputStream in = jar.getInputStream(e)) { add(e.getName(), in); }
                    }
                }
            } catch (Exception e) {
                System.out.println("[data] cannot read " + root + ": " + e);
            }
        }
        return files;
    }
    private static void add(String name, InputStream in) {
        files.computeIfAbsent(name.substring(5, name.length() - 5), k -> new ArrayList<>()).add(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
    }
    public static Map<Identifier, List<JsonElement>> list(String kind) {
        Map<Identifier, List<JsonElement>> out = new LinkedHashMap<>();
        dataFiles().forEach((k, v) -> {
            int slash = k.indexOf('/');
            if (slash > 0 && k.startsWith(kind + "/", slash + 1)) out.put(Identifier.fromNamespaceAndPath(k.substring(0, slash), k.substring(slash + kind.length() + 2)), v);
        });
        return out;
    }

    public static synchronized void loadAll() {
        Biomes.bootstrap();
        loaded = true;
        Map<String, Map<Identifier, Set<String>>> defs = new HashMap<>();
        list("tags").forEach((id, jsons) -> {
            String p = id.getPath();
            int cut = p.indexOf('/', p.startsWith("worldgen/") ? 9 : 0);
            if (cut < 0) return;
            Set<String> values = defs.computeIfAbsent(p.substring(0, cut), k -> new HashMap<>()).computeIfAbsent(Identifier.fromNamespaceAndPath(id.getNamespace(), p.substring(cut + 1)), k -> new LinkedHashSet<>());
            for (JsonElement j : jsons) {
                JsonObject o = j.getAsJsonObject();
                if (o.has("replace") && o.get("replace").getAsBoolean()) values.clear();
                for (JsonElement v : o.getAsJsonArray("values")) values.add(v.isJsonObject() ? v.getAsJsonObject().get("id").getAsString() : v.getAsString());
            }
        });
        int n = 0;
        for (var e : defs.entrySet()) {
            Registry<Object> reg = Registry.forKey(ResourceKey.createRegistryKey(Identifier.withDefaultNamespace(e.getKey())));
            for (Identifier tag : e.getValue().keySet()) {
                TagKey<Object> key = TagKey.create(reg.key(), tag);
                for (Identifier id : resolve(e.getValue(), tag, new HashSet<>())) {
                    var h = reg.get(ResourceKey.create(reg.key(), id));
                    // Entries that name no registered value are skipped silently, where the game
                    // reports a missing required entry as an error.
                    if (h.isPresent()) { h.get().tags().add(key); n++; }
                }
            }
        }
        System.out.println("[data] tags: " + n + " entries in " + defs.values().stream().mapToInt(Map::size).sum() + " tags");
    }
    private static Set<Identifier> resolve(Map<Identifier, Set<String>> defs, Identifier tag, Set<Identifier> seen) {
        Set<Identifier> out = new LinkedHashSet<>();
        // A referenced tag that is not defined yields nothing here, where the game reports it as
        // an error.
        if (!seen.add(tag) || !defs.containsKey(tag)) return out;
        for (String v : defs.get(tag)) {
            if (v.startsWith("#")) out.addAll(resolve(defs, Identifier.parse(v.substring(1)), seen));
            else out.add(Identifier.parse(v));
        }
        return out;
    }
}
