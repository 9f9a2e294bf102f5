// Stand-in for the host game, not the real thing.
package net.minecraft.client.renderer.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

public class ItemModelResolver {
    public void updateForLiving(ItemStackRenderState out, ItemStack stack, ItemDisplayContext context, LivingEntity entity) {
        update(out, stack, context);
    }
    public void updateForNonLiving(ItemStackRenderState out, ItemStack stack, ItemDisplayContext context, Entity entity) {
        update(out, stack, context);
    }
    private static void update(ItemStackRenderState out, ItemStack stack, ItemDisplayContext context) {
        out.clear();
        if (stack == null || stack.isEmpty()) return;
        out.stack = stack;
        out.displayContext = context;
    }
}
