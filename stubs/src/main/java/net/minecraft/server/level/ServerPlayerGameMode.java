// Stand-in for the host game, not the real thing.
package net.minecraft.server.level;

import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gamerules.GameRules;

public class ServerPlayerGameMode {
    private final ServerPlayer player;
    public ServerPlayerGameMode(ServerPlayer player) { this.player = player; }
    public boolean destroyBlock(BlockPos pos) {
        ServerLevel level = player.level();
        BlockState state = level.getBlockState(pos);
        if (state.isAir() || state.getDestroySpeed(level, pos) < 0 && !player.isCreative()) return false;
        BlockEntity be = level.getBlockEntity(pos);
        state.getBlock().playerWillDestroy(level, pos, state, player);
        ItemStack tool = player.getMainHandItem(), used = tool.copy();
        if (!level.removeBlock(pos, false)) return false;
        if (be instanceof Container c) level.dropContents(pos, c);
        if (!player.isCreative()) {
            if (level.getGameRules().get(GameRules.BLOCK_DROPS)) state.getBlock().playerDestroy(level, player, pos, state, be, used);
            if (!tool.isEmpty()) tool.hurtAndBreak(1, player, EquipmentSlot.MAINHAND);
        }
        // Only the AFTER event fires here; with Fabric API the game first fires
        // PlayerBlockBreakEvents.BEFORE, which can cancel the break.
        PlayerBlockBreakEvents.AFTER.invoker().afterBlockBreak(level, player, pos, state, be);
        return true;
    }
}
