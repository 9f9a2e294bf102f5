package com.pelvavo.marauder.wizard;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.util.ExtraCodecs;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemStackTemplate;
import net.minecraft.world.item.crafting.CraftingInput;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

/**
 * Shapeless recipes that use *amounts*, since vanilla shapeless matching is one item per slot.
 *
 * Each {@link Part} is an ingredient plus a quota; any grid slot holding a matching item
 * counts toward it. The arrangement is free, and the result is picked at random from a list
 * rather than being a single stack.
 */
public class CountedRecipe extends CustomRecipe {

    /** An ingredient and how many of it the recipe needs in total. */
    public record Part(Ingredient ingredient, int count) {
        /**
         * POSITIVE_INT makes recipe data with a count of zero or less fail to decode.
         */
        static final Codec<Part> CODEC = RecordCodecBuilder.create(i -> i
                .group(
                        Ingredient.CODEC.fieldOf("ingredient").forGetter(Part::ingredient),
                        ExtraCodecs.POSITIVE_INT.fieldOf("count").forGetter(Part::count))
                .apply(i, Part::new));
        static final StreamCodec<RegistryFriendlyByteBuf, Part> STREAM_CODEC = StreamCodec.composite(
                Ingredient.CONTENTS_STREAM_CODEC, Part::ingredient,
                ByteBufCodecs.VAR_INT, Part::count,
                Part::new);
    }

    public static final MapCodec<CountedRecipe> MAP_CODEC = RecordCodecBuilder.mapCodec(i -> i
            .group(
                    Part.CODEC.listOf().fieldOf("ingredients").forGetter(r -> r.parts),
                    ItemStackTemplate.CODEC.listOf().fieldOf("results").forGetter(r -> r.results))
            .apply(i, CountedRecipe::new));
    public static final StreamCodec<RegistryFriendlyByteBuf, CountedRecipe> STREAM_CODEC = StreamCodec.composite(
            Part.STREAM_CODEC.apply(ByteBufCodecs.list()), r -> r.parts,
            ItemStackTemplate.STREAM_CODEC.apply(ByteBufCodecs.list()), r -> r.results,
            CountedRecipe::new);
    public static final RecipeSerializer<CountedRecipe> SERIALIZER =
            new RecipeSerializer<>(MAP_CODEC, STREAM_CODEC);

    private static final RandomSource RANDOM = RandomSource.create();

    private final List<Part> parts;
    private final List<ItemStackTemplate> results;

    public CountedRecipe(List<Part> parts, List<ItemStackTemplate> results) {
        // The lists are copied, so later changes to the caller's lists leave the recipe unchanged.
        // List.copyOf also rejects null elements.
        this.parts = List.copyOf(parts);
        this.results = List.copyOf(results);
    }

    /**
     * Returns the index of the first part whose ingredient accepts the stack, or -1 if none does.
     * When ingredients overlap, a stack counts only toward the earlier part.
     */
    private int partFor(ItemStack stack) {
        for (int i = 0; i < parts.size(); i++) {
            if (parts.get(i).ingredient().test(stack)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean matches(CraftingInput input, Level level) {
        // Totals are summed across every slot. For example, stacks of 2 and 3 of one part give 5.
        int[] totals = new int[parts.size()];
        for (int s = 0; s < input.size(); s++) {
            ItemStack stack = input.getItem(s);
            if (stack.isEmpty()) {
                continue;
            }
            int part = partFor(stack);
            if (part < 0) {
                return false; // a stray item the recipe doesn't want
            }
            totals[part] += stack.getCount();
        }
        // Each part must reach its quota. A surplus still matches.
        for (int i = 0; i < totals.length; i++) {
            if (totals[i] < parts.get(i).count()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack assemble(CraftingInput input) {
        // Results must not be empty, because nextInt(0) throws. Each result is equally likely.
        return results.get(RANDOM.nextInt(results.size())).create();
    }

    /**
     * How many grid slots hold items of each part, in part order. Meant to be captured before
     * the craft, to be passed to {@link #takeExtra}.
     */
    public int[] slotsUsed(Container grid) {
        // Counts slots, not items. One stack of 5 adds 1.
        int[] used = new int[parts.size()];
        for (int s = 0; s < grid.getContainerSize(); s++) {
            ItemStack stack = grid.getItem(s);
            int part = stack.isEmpty() ? -1 : partFor(stack);
            if (part >= 0) {
                used[part]++;
            }
        }
        return used;
    }

    /**
     * Removes the part counts *beyond* one per slot, from whichever matching slots still hold
     * items. The stock crafting logic takes one from every filled slot, so a part that fed
     * from three slots has already lost three and only the rest of its count is taken here.
     */
    public void takeExtra(Container grid, int[] slotsUsedBefore) {
        for (int p = 0; p < parts.size(); p++) {
            // For example, a count of 5 spread over 2 slots means the stock logic took 2 and this
            // takes 3. If a part filled more slots than its count, extra is zero or negative and
            // nothing is taken.
            int extra = parts.get(p).count() - slotsUsedBefore[p];
            // Stops once the quota is met. If the grid no longer holds enough, the shortfall is
            // left untaken.
            for (int s = 0; s < grid.getContainerSize() && extra > 0; s++) {
                ItemStack stack = grid.getItem(s);
                if (stack.isEmpty() || partFor(stack) != p) {
                    continue;
                }
                int take = Math.min(extra, stack.getCount());
                stack.shrink(take);
                extra -= take;
            }
        }
        // Marks the grid modified after the in-place shrinks.
        grid.setChanged();
    }

    public RecipeSerializer<CountedRecipe> getSerializer() {
        return SERIALIZER;
    }

}
