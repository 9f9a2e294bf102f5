package com.pelvavo.marauder.artifact;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Drop effects that depend on <em>which</em> artifact is doing the breaking: Brokkr's pickaxe and
 * Paul Bunyan's lumber drops.
 */
public final class ArtifactTools {
    /** Paul Bunyan's axe triples log drops. */
    private static final int BUNYAN_WOOD_MULTIPLIER = 3;

    private ArtifactTools() {}

    /**
     * When a player breaks a block with Brokkr's pickaxe without sneaking, drops are computed with a copy
     * of the pickaxe that lacks silk touch. Sneaking keeps silk touch.
     */
    public static ItemInstance toolForDrops(ItemInstance tool, Entity breaker) {
        // Only an ItemStack used by a player qualifies; other breakers and a sneaking player keep
        // silk touch.
        if (tool instanceof ItemStack stack
                && stack.is(ArtifactContent.BROKKR_PICKAXE)
                && breaker instanceof Player player
                && !player.isShiftKeyDown()) {
            // Works on a copy so the held pickaxe itself keeps silk touch.
            ItemStack fortuneOnly = stack.copy();
            EnchantmentHelper.updateEnchantments(fortuneOnly,
                    enchantments -> enchantments.removeIf(enchantment -> enchantment.is(Enchantments.SILK_TOUCH)));
            return fortuneOnly;
        }
        return tool;
    }

    /**
     * Paul Bunyan's axe multiplies the count of every drop from a block in {@code #minecraft:logs}.
     */
    public static List<ItemStack> dropsFor(List<ItemStack> drops, BlockState state, ItemInstance tool) {
        // Any other tool or block gets back the same list, not a copy.
        if (tool instanceof ItemStack stack && stack.is(ArtifactContent.BUNYAN_AXE) && state.is(BlockTags.LOGS)) {
            List<ItemStack> tripled = new ArrayList<>(drops.size());
            for (ItemStack drop : drops) {
                // copyWithCount leaves the original drop untouched; a drop of 2 logs becomes 6.
                tripled.add(drop.copyWithCount(drop.getCount() * BUNYAN_WOOD_MULTIPLIER));
            }
            return tripled;
        }
        return drops;
    }
}
