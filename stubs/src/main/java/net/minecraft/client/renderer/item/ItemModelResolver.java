// Stand-in for the host game, not the real thing.
package net.minecraft.client.renderer.item;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.MapCodec;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.renderer.special.SpecialModelRenderer;
import net.minecraft.client.renderer.special.SpecialModelRenderers;
import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.ItemEnchantments;

public class ItemModelResolver {
    private record Definition(String description, SpecialModelRenderer.Unbaked special) {
    }
    private static final Map<Identifier, Definition> DEFINITIONS = new ConcurrentHashMap<>();
    private final EntityModelSet modelSet;
    private final Map<Identifier, SpecialModelRenderer<?>> baked = new HashMap<>();
    public ItemModelResolver(EntityModelSet modelSet) {
        this.modelSet = modelSet;
    }
    public ItemModelResolver() {
        this(EntityModelSet.vanilla());
    }
    /**
     * Both update methods drop the entity argument in this stub, whereas Minecraft passes the
     * holder on so item model conditions and selects can read it.
     */
    public void updateForLiving(ItemStackRenderState out, ItemStack stack, ItemDisplayContext context, LivingEntity entity) {
        update(out, stack, context);
    }
    public void updateForNonLiving(ItemStackRenderState out, ItemStack stack, ItemDisplayContext context, Entity entity) {
        update(out, stack, context);
    }
    @SuppressWarnings("unchecked")
    private void update(ItemStackRenderState out, ItemStack stack, ItemDisplayContext context) {
        out.clear();
        if (stack == null || stack.isEmpty()) return;
        out.stack = stack;
        out.displayContext = context;
        out.itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        out.foil = hasFoil(stack);
        Definition def = definition(out.itemId);
        if (def.special() != null) {
            SpecialModelRenderer<Object> special = (SpecialModelRenderer<Object>) baked.computeIfAbsent(out.itemId,
                    id -> def.special().bake(new SpecialModelRenderer.BakingContext(modelSet)));
            out.special = special;
            out.argument = special == null ? null : special.extractArgument(stack);
        }
    }
    public static boolean hasFoil(ItemStack stack) {
        return stack.getOrDefault(DataComponents.ENCHANTMENT_GLINT_OVERRIDE,
                !ItemEnchantments.EMPTY.equals(stack.getOrDefault(DataComponents.ENCHANTMENTS, ItemEnchantments.EMPTY)));
    }
    public static String describe(Identifier itemId) {
        return itemId == null ? "none" : definition(itemId).description();
    }
    private static Definition definition(Identifier id) {
        return DEFINITIONS.computeIfAbsent(id, ItemModelResolver::load);
    }
    private static Definition load(Identifier id) {
        String path = "assets/" + id.getNamespace() + "/items/" + id.getPath() + ".json";
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        try (InputStream in = (loader == null ? ItemModelResolver.class.getClassLoader() : loader).getResourceAsStream(path)) {
            if (in == null) return new Definition(id.getNamespace() + ":item/" + id.getPath() + " (no item definition)", null);
            JsonObject root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            return resolve(root.getAsJsonObject("model"));
        } catch (Exception e) {
            return new Definition("(bad item definition " + path + ": " + e + ")", null);
        }
    }
    private static Definition resolve(JsonObject model) {
        // Minecraft evaluates each condition, select and range dispatch per stack, but this stub
        // never reads the property: condition always follows on_false, composite keeps only its
        // first model, and the rest take fallback or else the first case or entry.
        String type = model.get("type").getAsString().replace("minecraft:", "");
        switch (type) {
            case "model":
                return new Definition(model.get("model").getAsString(), null);
            case "special": {
                JsonObject spec = model.getAsJsonObject("model");
                Identifier specType = Identifier.parse(spec.get("type").getAsString());
                MapCodec<? extends SpecialModelRenderer.Unbaked> codec = SpecialModelRenderers.ID_MAPPER.get(specType);
                if (codec == null) return new Definition("special " + specType + " (unknown type)", null);
                SpecialModelRenderer.Unbaked unbaked = codec.decode(spec).getOrThrow();
                return new Definition("special " + specType + (model.has("base") ? " base " + model.get("base").getAsString() : ""), unbaked);
            }
            case "condition":
                return nested(type, model.get("on_false"));
            case "composite":
                return nested(type, model.getAsJsonArray("models").get(0));
            default: {
                JsonElement next = model.get("fallback");
                JsonArray list = model.has("cases") ? model.getAsJsonArray("cases") : model.getAsJsonArray("entries");
                if (next == null && list != null && !list.isEmpty()) next = list.get(0).getAsJsonObject().get("model");
                return next == null ? new Definition(type + " (empty)", null) : nested(type, next);
            }
        }
    }
    private static Definition nested(String type, JsonElement next) {
        Definition d = resolve(next.getAsJsonObject());
        return new Definition(type + " -> " + d.description(), d.special());
    }
}
