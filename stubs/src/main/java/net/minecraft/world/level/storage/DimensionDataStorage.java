// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.storage;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.saveddata.SavedDataType;

public class DimensionDataStorage {
    private final Map<Identifier, SavedData> cache = new LinkedHashMap<>();
    private final Map<Identifier, SavedDataType<?>> types = new LinkedHashMap<>();
    private final Path dir;
    public DimensionDataStorage(Path dir) { this.dir = dir; }
    /**
     * Each entry is saved as a pretty-printed JSON file in a folder per namespace, with the value
     * under a data key; the game writes compressed NBT .dat files instead.
     */
    private Path file(Identifier id) { return dir.resolve(id.getNamespace()).resolve(id.getPath() + ".json"); }
    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedDataType<T> type) {
        types.putIfAbsent(type.id(), type);
        return (T) cache.computeIfAbsent(type.id(), id -> {
            Path f = file(id);
            if (Files.isRegularFile(f)) {
                try {
                    JsonObject o = JsonParser.parseString(Files.readString(f)).getAsJsonObject();
                    return type.codec().parse(o.get("data")).getOrThrow();
                } catch (IOException | RuntimeException e) {
                    System.out.println("[save] cannot read " + f + ": " + e.getMessage() + "; starting fresh");
                }
            }
            return type.constructor().get();
        });
    }
    @SuppressWarnings({"unchecked", "rawtypes"})
    public int saveAll() {
        int n = 0;
        for (Map.Entry<Identifier, SavedData> e : cache.entrySet()) {
            SavedData data = e.getValue();
            if (!data.isDirty()) continue;
            SavedDataType type = types.get(e.getKey());
            JsonElement json = (JsonElement) type.codec().encodeStart(data).getOrThrow();
            JsonObject o = new JsonObject();
            o.add("data", json);
            try {
                Path f = file(e.getKey());
                Files.createDirectories(f.getParent());
                Files.writeString(f, new GsonBuilder().setPrettyPrinting().create().toJson(o));
                data.setDirty(false);
                n++;
            } catch (IOException ex) {
                System.out.println("[save] cannot write " + e.getKey() + ": " + ex);
            }
        }
        return n;
    }
}
