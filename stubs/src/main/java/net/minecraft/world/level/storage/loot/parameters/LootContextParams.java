// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.resources.Identifier;
import net.minecraft.util.context.ContextKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Only three of the game's loot context parameters are defined here.
 */
public class LootContextParams {
    public static final ContextKey<Entity> THIS_ENTITY = new ContextKey<>(Identifier.fromNamespaceAndPath("minecraft", "this_entity"));
    public static final ContextKey<ItemStack> TOOL = new ContextKey<>(Identifier.fromNamespaceAndPath("minecraft", "tool"));
    public static final ContextKey<Vec3> ORIGIN = new ContextKey<>(Identifier.fromNamespaceAndPath("minecraft", "origin"));
}
