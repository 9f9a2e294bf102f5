// Stand-in for the host game, not the real thing.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public final class Ingredient implements Predicate<ItemStack> {
    public static final Codec<Ingredient> CODEC = Codec.of(Ingredient::encode, Ingredient::decode);
    public static final StreamCodec<RegistryFriendlyByteBuf, Ingredient> CONTENTS_STREAM_CODEC = new StreamCodec<>() {
        public Ingredient decode(RegistryFriendlyByteBuf buffer) { return (Ingredient) buffer.read(); }
        public void encode(RegistryFriendlyByteBuf buffer, Ingredient value) { buffer.write(value); }
    };
    private final List<Item> items;
    private final TagKey<Item> tag;

    private Ingredient(List<Item> items, TagKey<Item> tag) {
        this.items = items;
        this.tag = tag;
    }
    @Override public boolean test(ItemStack stack) {
        if (stack.isEmpty()) return false;
        if (tag == null) return items.contains(stack.getItem());
        Identifier id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        return id != null && BuiltInRegistries.ITEM.get(ResourceKey.create(Registries.ITEM, id)).map(h -> h.is(tag)).orElse(false);
    }
    private static DataResult<JsonElement> encode(Ingredient in) {
        if (in.tag != null) return DataResult.success(new JsonPrimitive("#" + in.tag.location()));
        JsonArray array = new JsonArray();
        for (Item item : in.items) array.add(Item.CODEC.encodeStart(item).getOrThrow());
        return DataResult.success(array.size() == 1 ? array.get(0) : array);
    }
    private static DataResult<Ingredient> decode(JsonElement json) {
        if (json != null && json.isJsonPrimitive() && json.getAsString().startsWith("#"))
            return DataResult.success(new Ingredient(List.of(), TagKey.create(Registries.ITEM, Identifier.parse(json.getAsString().substring(1)))));
        List<Item> items = new ArrayList<>();
        for (JsonElement e : json != null && json.isJsonArray() ? json.getAsJsonArray() : List.of(json)) {
            DataResult<Item> item = Item.CODEC.parse(e);
            if (item.isError()) return DataResult.error(item::message);
            items.add(item.getOrThrow());
        }
        return items.isEmpty() ? DataResult.error(() -> "Empty ingredient") : DataResult.success(new Ingredient(List.copyOf(items), null));
    }
}
