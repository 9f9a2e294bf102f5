// Stand-in for the host game, not the real thing.
package net.fabricmc.loader.impl;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Mods {
    public static Path gameDir = Path.of("run");
    public static boolean agentLoaded;
    private static List<JsonObject> mods;
    private Mods() {}
    public static synchronized List<JsonObject> all() {
        if (mods != null) return mods;
        mods = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                try (InputStreamReader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    mods.add(JsonParser.parseReader(r).getAsJsonObject());
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read fabric.mod.json", e);
        }
        return mods;
    }
    private static List<String> strings(JsonElement e) {
        List<String> out = new ArrayList<>();
        if (e == null) return out;
        for (JsonElement x : e.isJsonArray() ? e.getAsJsonArray().asList() : List.of(e))
            out.add(x.isJsonObject() ? (x.getAsJsonObject().has("config") ? x.getAsJsonObject().get("config") : x.getAsJsonObject().get("value")).getAsString() : x.getAsString());
        return out;
    }
    public static List<String> mixinConfigs() {
        List<String> out = new ArrayList<>();
        for (JsonObject m : all()) out.addAll(strings(m.get("mixins")));
        return out;
    }
    public static <T> List<T> entrypoints(String key, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (JsonObject m : all()) {
            JsonObject eps = m.getAsJsonObject("entrypoints");
            for (String name : strings(eps == null ? null : eps.get(key))) {
                try {
                    // Needs a class with a no-argument constructor; Fabric's default adapter also
                    // accepts Class::member references, which fail here.
                    out.add(type.cast(Class.forName(name, true, ClassLoader.getSystemClassLoader()).getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create entrypoint " + name + " of " + m.get("id"), e);
                }
            }
        }
        return out;
    }
}
