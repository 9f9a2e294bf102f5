// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.storage;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.serialization.Codec;
import java.util.Optional;

public class JsonValueIO implements ValueOutput, ValueInput {
    private final JsonObject json;
    public JsonValueIO() { this(new JsonObject()); }
    public JsonValueIO(JsonObject json) { this.json = json; }
    public JsonObject json() { return json; }
    @Override public <T> void store(String key, Codec<T> codec, T value) { codec.encodeStart(value).result().ifPresent(e -> json.add(key, e)); }
    @Override public void putInt(String key, int value) { json.addProperty(key, value); }
    @Override public void putLong(String key, long value) { json.addProperty(key, value); }
    @Override public void putBoolean(String key, boolean value) { json.addProperty(key, value); }
    @Override public void putString(String key, String value) { json.addProperty(key, value); }
    @Override public <T> Optional<T> read(String key, Codec<T> codec) { return json.has(key) ? codec.parse(json.get(key)).result() : Optional.empty(); }
    private JsonElement get(String key) { JsonElement e = json.get(key); return e != null && e.isJsonPrimitive() ? e : null; }
    @Override public int getIntOr(String key, int fallback) { JsonElement e = get(key); return e == null ? fallback : e.getAsInt(); }
    @Override public long getLongOr(String key, long fallback) { JsonElement e = get(key); return e == null ? fallback : e.getAsLong(); }
    @Override public boolean getBooleanOr(String key, boolean fallback) { JsonElement e = get(key); return e == null ? fallback : e.getAsBoolean(); }
    @Override public String getStringOr(String key, String fallback) { JsonElement e = get(key); return e == null ? fallback : e.getAsString(); }
    @Override public String toString() { return json.toString(); }
}
