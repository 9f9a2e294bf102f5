// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.storage.loot;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.enchantment.ItemEnchantments;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;

/**
 * Reads the table JSON by hand and understands only weighted pools, item, loot_table, group,
 * sequence and alternatives entries, random_chance and match_tool conditions and the set_count
 * function; anything else is skipped, while the game applies it.
 */
public class LootTable {
    public static final LootTable EMPTY = new LootTable(new JsonObject());
    private final JsonObject json;
    private static ItemStack tool = ItemStack.EMPTY;
    private Holder<LootTable> holder = Holder.direct(this);

    public LootTable(JsonObject json) { this.json = json; }

    public static int loadAll(Map<Identifier, JsonElement> tables) {
        Registry<LootTable> registry = Registry.forKey(Registries.LOOT_TABLE);
        tables.forEach((id, e) -> {
            if (registry.containsKey(id) || !e.isJsonObject()) return;
            LootTable table = new LootTable(e.getAsJsonObject());
            table.holder = Registry.registerForHolder(registry, ResourceKey.create(Registries.LOOT_TABLE, id), table);
        });
        return (int) registry.listElements().count();
    }
    public static LootTable get(ResourceKey<LootTable> key) {
        Registry<LootTable> registry = Registry.forKey(Registries.LOOT_TABLE);
        LootTable table = key == null ? null : registry.getValue(key.identifier());
        if (table != null) return table;
        if (key != null) System.out.println("[loot] no loot table " + key.identifier());
        table = new LootTable(new JsonObject());
        if (key != null) table.holder = new Holder.Reference<>(key, table);
        return table;
    }
    public Holder<LootTable> holder() { return holder; }

    public List<ItemStack> getRandomItems(LootContext context, long seed) {
        RandomSource random = seed != 0 ? RandomSource.create(seed) : context.getLevel() != null ? context.getLevel().getRandom() : RandomSource.create();
        List<ItemStack> drops = new ArrayList<>();
        ItemStack t = context.getOptionalParameter(LootContextParams.TOOL);
        tool = t == null ? ItemStack.EMPTY : t;
        roll(drops, random, 0);
        LootTableEvents.MODIFY_DROPS.invoker().modifyLootTableDrops(holder, context, drops);
        return drops;
    }
    /**
     * Each drop goes into a random empty slot whole, cut only at its max stack size; the game also
     * splits stacks into smaller random piles spread over the free slots.
     */
    public void fill(Container container, LootContext context, long seed) {
        List<ItemStack> drops = getRandomItems(context, seed);
        RandomSource random = context.getLevel() != null ? context.getLevel().getRandom() : RandomSource.create();
        List<Integer> free = new ArrayList<>();
        for (int i = 0; i < container.getContainerSize(); i++) if (container.getItem(i).isEmpty()) free.add(i);
        for (ItemStack stack : drops) {
            while (!stack.isEmpty()) {
                if (free.isEmpty()) { System.out.println("[loot] container full, lost " + stack); break; }
                container.setItem(free.remove(random.nextInt(free.size())), stack.split(Math.max(1, stack.getMaxStackSize())));
            }
        }
        container.setChanged();
    }

    private void roll(List<ItemStack> out, RandomSource r, int depth) {
        if (depth > 8 || !json.has("pools")) return;
        for (JsonElement p : json.getAsJsonArray("pools")) {
            JsonObject pool = p.getAsJsonObject();
            if (!passes(pool, r)) continue;
            // bonus_rolls is not read here; the game adds it scaled by the context's luck.
            int rolls = intNum(pool.get("rolls"), r);
            for (int i = 0; i < rolls; i++) {
                List<JsonObject> entries = new ArrayList<>();
                int total = 0;
                for (JsonElement e : pool.has("entries") ? pool.getAsJsonArray("entries") : new JsonArray()) {
                    if (!passes(e.getAsJsonObject(), r)) continue;
                    entries.add(e.getAsJsonObject());
                    total += weight(e.getAsJsonObject());
                }
                if (total <= 0) continue;
                int pick = r.nextInt(total);
                for (JsonObject e : entries) {
                    if ((pick -= weight(e)) >= 0) continue;
                    List<ItemStack> made = new ArrayList<>();
                    entry(e, made, r, depth);
                    for (ItemStack s : made) {
                        apply(e, s, r);
                        apply(pool, s, r);
                        apply(json, s, r);
                        if (!s.isEmpty()) out.add(s);
                    }
                    break;
                }
            }
        }
    }
    private void entry(JsonObject e, List<ItemStack> out, RandomSource r, int depth) {
        String type = e.has("type") ? e.get("type").getAsString().replace("minecraft:", "") : "item";
        switch (type) {
            case "item" -> {
                Item item = Items.byId(Identifier.parse(e.get("name").getAsString()));
                if (item != null) out.add(new ItemStack(item));
            }
            case "loot_table" -> {
                JsonElement v = e.has("value") ? e.get("value") : e.get("name");
                LootTable t = v.isJsonObject() ? new LootTable(v.getAsJsonObject()) : get(ResourceKey.create(Registries.LOOT_TABLE, Identifier.parse(v.getAsString())));
                t.roll(out, r, depth + 1);
            }
            case "group", "sequence", "alternatives" -> {
                for (JsonElement c : e.getAsJsonArray("children")) {
                    if (!passes(c.getAsJsonObject(), r)) { if (type.equals("sequence")) break; continue; }
                    entry(c.getAsJsonObject(), out, r, depth);
                    if (type.equals("alternatives")) break;
                }
            }
            // Tag and dynamic entries give nothing here; the game turns a tag entry into items
            // from that tag.
            default -> {}
        }
    }
    /**
     * quality is ignored here; the game adds quality times luck to the weight.
     */
    private static int weight(JsonObject e) { return e.has("weight") ? e.get("weight").getAsInt() : 1; }
    private static boolean passes(JsonObject o, RandomSource r) {
        if (!o.has("conditions")) return true;
        for (JsonElement c : o.getAsJsonArray("conditions")) {
            JsonObject cond = c.getAsJsonObject();
            String type = cond.get("condition").getAsString().replace("minecraft:", "");
            if (type.equals("random_chance") && r.nextFloat() >= num(cond.get("chance"), r)) return false;
            if (type.equals("match_tool") && !matchTool(cond.has("predicate") ? cond.getAsJsonObject("predicate") : new JsonObject())) return false;
        }
        return true;
    }
    private static boolean matchTool(JsonObject p) {
        // Item tags listed in items are not resolved to their members here, unlike in the game.
        if (p.has("items") && !p.get("items").toString().contains(BuiltInRegistries.ITEM.getKey(tool.getItem()).toString())) return false;
        JsonObject sub = p.has("predicates") ? p.getAsJsonObject("predicates") : new JsonObject();
        for (JsonElement e : sub.has("minecraft:enchantments") ? sub.getAsJsonArray("minecraft:enchantments") : new JsonArray()) {
            Identifier id = Identifier.parse(e.getAsJsonObject().get("enchantments").getAsString());
            var h = Registry.forKey(Registries.ENCHANTMENT).get(ResourceKey.create(Registries.ENCHANTMENT, id));
            if (h.isEmpty() || tool.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY).getLevel(h.get()) < 1) return false;
        }
        return true;
    }
    private static void apply(JsonObject o, ItemStack stack, RandomSource r) {
        if (!o.has("functions")) return;
        for (JsonElement f : o.getAsJsonArray("functions")) {
            JsonObject fn = f.getAsJsonObject();
            if (!passes(fn, r)) continue;
            String type = fn.get("function").getAsString().replace("minecraft:", "");
            if (type.equals("set_count")) {
                int n = intNum(fn.get("count"), r);
                stack.setCount(fn.has("add") && fn.get("add").getAsBoolean() ? stack.getCount() + n : n);
            }
        }
    }
    private static int intNum(JsonElement e, RandomSource r) {
        if (e != null && e.isJsonObject() && "uniform".equals(type(e.getAsJsonObject()))) {
            int lo = Math.round(num(e.getAsJsonObject().get("min"), r)), hi = Math.round(num(e.getAsJsonObject().get("max"), r));
            return hi <= lo ? lo : lo + r.nextInt(hi - lo + 1);
        }
        return Math.round(num(e, r));
    }
    private static float num(JsonElement e, RandomSource r) {
        if (e == null) return 1;
        if (e.isJsonPrimitive()) return e.getAsFloat();
        JsonObject o = e.getAsJsonObject();
        return switch (type(o)) {
            case "constant" -> num(o.get("value"), r);
            case "uniform" -> { float lo = num(o.get("min"), r), hi = num(o.get("max"), r); yield lo + r.nextFloat() * (hi - lo); }
            case "binomial" -> {
                int n = intNum(o.get("n"), r), k = 0;
                float p = num(o.get("p"), r);
                for (int i = 0; i < n; i++) if (r.nextFloat() < p) k++;
                yield k;
            }
            // Other number provider types give 1 here, while the game evaluates them.
            default -> 1;
        };
    }
    private static String type(JsonObject o) {
        if (o.has("type")) return o.get("type").getAsString().replace("minecraft:", "");
        return o.has("n") ? "binomial" : o.has("value") ? "constant" : "uniform";
    }
}
