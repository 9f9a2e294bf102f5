// Stand-in for the host game, not the real thing.
package net.minecraft.world.item.enchantment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.lang.reflect.Field;
import java.util.Map;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class Enchantment {
    private final String description;
    private final int maxLevel;
    public Enchantment(String description, int maxLevel) { this.description = description; this.maxLevel = maxLevel; }
    public String description() { return description; }
    public int getMaxLevel() { return maxLevel; }
    @Override public String toString() { return description; }

    @SuppressWarnings("unchecked")
    public static int loadAll(Map<Identifier, JsonElement> json) {
        Registry<Enchantment> registry = Registry.forKey(Registries.ENCHANTMENT);
        for (Field f : Enchantments.class.getFields()) {
            try {
                ResourceKey<Enchantment> key = (ResourceKey<Enchantment>) f.get(null);
                // Each Enchantments key gets a max-level-1 placeholder before the JSON is read, so
                // JSON for those ids is skipped; the game loads every enchantment from its data.
                if (!registry.containsKey(key.identifier()))
                    Registry.register(registry, key, new Enchantment("enchantment.minecraft." + key.identifier().getPath(), 1));
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalStateException(e);
            }
        }
        json.forEach((id, e) -> {
            if (registry.containsKey(id)) return;
            JsonObject o = e.getAsJsonObject();
            JsonElement d = o.get("description");
            String text = d == null ? id.toString() : d.isJsonObject() && d.getAsJsonObject().has("translate") ? d.getAsJsonObject().get("translate").getAsString() : d.isJsonPrimitive() ? d.getAsString() : d.toString();
            Registry.register(registry, ResourceKey.create(Registries.ENCHANTMENT, id), new Enchantment(text, o.has("max_level") ? o.get("max_level").getAsInt() : 1));
        });
        return (int) registry.listElements().count();
    }
}
