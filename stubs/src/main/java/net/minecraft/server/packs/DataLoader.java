// Stand-in for the host game, not the real thing.
package net.minecraft.server.packs;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tags.TagLoader;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.storage.loot.LootTable;

public class DataLoader {
    private static MinecraftServer server;
    public static MinecraftServer server() { return server; }
    public static void loadAll(MinecraftServer server) {
        DataLoader.server = server;
        TagLoader.loadAll();
        int enchantments = Enchantment.loadAll(listJson("enchantment"));
        int tables = LootTable.loadAll(listJson("loot_table"));
        int recipes = RecipeManager.get().load(listJson("recipe"));
        System.out.println("[data] " + enchantments + " enchantments, " + tables + " loot tables, " + recipes + " recipes");
    }

    public static Map<Identifier, JsonElement> listJson(String kind) {
        Map<Identifier, JsonElement> out = new LinkedHashMap<>();
        for (Path root : roots()) {
            try {
                if (Files.isDirectory(root)) {
                    Path data = root.resolve("data");
                    if (!Files.isDirectory(data)) continue;
                    try (Stream<Path> files = Files.walk(data, FileVisitOption.FOLLOW_LINKS)) {
                        for (Path p : files.filter(f -> f.toString().endsWith(".json")).sorted().toList()) {
                            String rel = data.relativize(p).toString().replace(File.separatorChar, '/');
                            try (InputStream in = Files.newInputStream(p)) { add(out, rel, kind, in); }
                        }
                    }
                } else if (root.toString().endsWith(".jar") && Files.isRegularFile(root)) {
                    try (JarFile jar = new JarFile(root.toFile())) {
                        for (JarEntry e : jar.stream().filter(e -> e.getName().startsWith("data/") && e.getName().endsWith(".json")).toList()) {
                            try (InputStream in = jar.getInputStream(e)) { add(out, e.getName().substring(5), kind, in); }
                        }
                    }
                }
            } catch (Exception e) {
                System.out.println("[data] cannot read " + root + ": " + e);
            }
        }
        return out;
    }

    private static void add(Map<Identifier, JsonElement> out, String rel, String kind, InputStream in) throws Exception {
        int slash = rel.indexOf('/');
        if (slash < 0 || !rel.startsWith(kind + "/", slash + 1)) return;
        String path = rel.substring(slash + kind.length() + 2, rel.length() - 5);
        Identifier id = Identifier.fromNamespaceAndPath(rel.substring(0, slash), path);
        if (!out.containsKey(id)) out.put(id, JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)));
    }

    private static List<Path> roots() {
        Set<Path> roots = new LinkedHashSet<>();
        for (String e : System.getProperty("java.class.path", "").split(File.pathSeparator)) if (!e.isEmpty()) roots.add(Path.of(e).toAbsolutePath().normalize());
        try {
            Enumeration<URL> urls = DataLoader.class.getClassLoader().getResources("data");
            while (urls.hasMoreElements()) {
                String u = urls.nextElement().toString();
                if (u.startsWith("jar:file:")) roots.add(Path.of(new URL(u.substring(4, u.indexOf("!/"))).toURI()).normalize());
                else if (u.startsWith("file:")) roots.add(Path.of(new URL(u).toURI()).getParent().normalize());
            }
        } catch (Exception e) {
            System.out.println("[data] class path scan: " + e);
        }
        return new ArrayList<>(roots);
    }
}
