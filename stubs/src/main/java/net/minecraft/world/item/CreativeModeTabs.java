// Stand-in for the host game, not the real thing.
package net.minecraft.world.item;

import java.util.List;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.creativetab.v1.FabricCreativeModeTabOutput;
import net.minecraft.core.Registry;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;

public class CreativeModeTabs {
    private static final ResourceKey<Registry<CreativeModeTab>> REGISTRY = ResourceKey.createRegistryKey(Identifier.withDefaultNamespace("creative_mode_tab"));
    public static final ResourceKey<CreativeModeTab> COMBAT = ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace("combat"));
    public static final ResourceKey<CreativeModeTab> INGREDIENTS = ResourceKey.create(REGISTRY, Identifier.withDefaultNamespace("ingredients"));

    public static ResourceKey<CreativeModeTab> byName(String name) { return ResourceKey.create(REGISTRY, Identifier.parse(name)); }
    public static List<ItemStack> displayItems(ResourceKey<CreativeModeTab> tab) {
        FabricCreativeModeTabOutput output = new FabricCreativeModeTabOutput();
        // Fixed lists here; Minecraft's combat and ingredients tabs hold far more items.
        if (tab == COMBAT) for (Item i : List.of(Items.IRON_SWORD, Items.DIAMOND_SWORD, Items.CROSSBOW, Items.ARROW, Items.DIAMOND_CHESTPLATE, Items.NETHERITE_CHESTPLATE, Items.TOTEM_OF_UNDYING)) output.accept(i);
        if (tab == INGREDIENTS) for (Item i : List.of(Items.IRON_NUGGET, Items.GOLD_NUGGET, Items.IRON_INGOT, Items.GOLD_INGOT, Items.NETHERITE_INGOT, Items.EMERALD, Items.DIAMOND, Items.LAPIS_LAZULI, Items.STRING, Items.FEATHER, Items.GUNPOWDER)) output.accept(i);
        CreativeModeTabEvents.modifyOutputEvent(tab).invoker().modifyOutput(output);
        return output.getStacks();
    }
}
