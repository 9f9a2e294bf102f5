// Stand-in for the host game, not the real thing.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();
    public CompoundTag copy() {
        CompoundTag c = new CompoundTag();
        values.forEach((k, v) -> c.values.put(k, v instanceof Tag t ? t.copy() : v));
        return c;
    }
    /**
     * Returns the tag passed in, while the game returns the one it replaced, or null.
     */
    public Tag put(String key, Tag tag) { values.put(key, tag); return tag; }
    public void putLong(String key, long v) { values.put(key, v); }
    public void putString(String key, String v) { values.put(key, v); }
    public Optional<CompoundTag> getCompound(String key) { return values.get(key) instanceof CompoundTag c ? Optional.of(c) : Optional.empty(); }
    public long getLongOr(String key, long fallback) { return values.get(key) instanceof Number n ? n.longValue() : fallback; }
    public String getStringOr(String key, String fallback) { return values.get(key) instanceof String s ? s : fallback; }
    public boolean equals(Object o) { return o instanceof CompoundTag c && values.equals(c.values); }
    public int hashCode() { return values.hashCode(); }
    public String toString() { return values.toString(); }
}
