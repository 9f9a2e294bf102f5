// Stand-in for the host game, not the real thing.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonElement;
import com.mojang.serialization.DataResult;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

public class RecipeManager {
    public static final ResourceKey<Registry<Recipe<?>>> RECIPE = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("recipe"));
    private static final RecipeManager INSTANCE = new RecipeManager();
    private final Map<Identifier, RecipeHolder<?>> recipes = new LinkedHashMap<>();

    public static RecipeManager get() { return INSTANCE; }
    public int load(Map<Identifier, JsonElement> json) {
        json.forEach((id, e) -> {
            String type = e.isJsonObject() && e.getAsJsonObject().has("type") ? e.getAsJsonObject().get("type").getAsString() : "?";
            RecipeSerializer<?> serializer = BuiltInRegistries.RECIPE_SERIALIZER.getValue(Identifier.parse(type));
            if (serializer == null) { System.out.println("[recipe] " + id + ": no serializer for " + type + ", skipped"); return; }
            DataResult<?> result = serializer.codec().decode(e.getAsJsonObject());
            if (result.isError()) { System.out.println("[recipe] " + id + ": " + result.message()); return; }
            // Adds to any recipes already loaded, overwrites equal ids and returns the total; the
            // game's reload replaces the whole recipe set.
            recipes.put(id, new RecipeHolder<>(ResourceKey.create(RECIPE, id), (Recipe<?>) result.getOrThrow()));
        });
        return recipes.size();
    }
    public Collection<RecipeHolder<?>> getRecipes() { return recipes.values(); }
    public Optional<RecipeHolder<?>> byKey(ResourceKey<Recipe<?>> key) { return Optional.ofNullable(recipes.get(key.identifier())); }
    @SuppressWarnings("unchecked")
    public Optional<RecipeHolder<CraftingRecipe>> getRecipeFor(CraftingInput input, Level level) {
        for (RecipeHolder<?> h : recipes.values())
            if (h.value() instanceof CraftingRecipe r && r.matches(input, level)) return Optional.of((RecipeHolder<CraftingRecipe>) h);
        return Optional.empty();
    }
}
