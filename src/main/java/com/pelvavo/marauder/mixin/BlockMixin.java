package com.pelvavo.marauder.mixin;

import java.util.List;

import com.pelvavo.marauder.artifact.ArtifactTools;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemInstance;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.ModifyVariable;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Lets {@link ArtifactTools} choose the tool a broken block's drops are
 * computed with, and change the drops once they are made.
 */
@Mixin(Block.class)
public abstract class BlockMixin {
    private static final String GET_DROPS = "getDrops(Lnet/minecraft/world/level/block/state/BlockState;"
            + "Lnet/minecraft/world/level/Level;Lnet/minecraft/core/BlockPos;"
            + "Lnet/minecraft/world/level/block/entity/BlockEntity;Lnet/minecraft/world/entity/Entity;"
            + "Lnet/minecraft/world/item/ItemStack;)Ljava/util/List;";

    /**
     * HEAD swaps the tool argument before vanilla reads it, so the whole drop computation sees the
     * chosen tool.
     */
    @ModifyVariable(method = GET_DROPS, at = @At("HEAD"), argsOnly = true)
    private static ItemStack marauder$toolForDrops(ItemStack tool, BlockState state, Level level, BlockPos pos,
            BlockEntity blockEntity, Entity breaker) {
        ItemInstance chosen = ArtifactTools.toolForDrops(tool, breaker);
        // The drop code takes a stack; anything else keeps the original tool.
        return chosen instanceof ItemStack stack ? stack : tool;
    }

    /**
     * RETURN sees the finished list. The tool read here is the one chosen above, because the
     * argument itself was replaced.
     */
    @Inject(method = GET_DROPS, at = @At("RETURN"), cancellable = true)
    private static void marauder$dropsFor(BlockState state, Level level, BlockPos pos, BlockEntity blockEntity,
            Entity breaker, ItemStack tool, CallbackInfoReturnable<List<ItemStack>> cir) {
        cir.setReturnValue(ArtifactTools.dropsFor(cir.getReturnValue(), state, tool));
    }
}
