package com.pelvavo.marauder.wizard;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.PowderSnowBlock;
import net.minecraft.world.level.block.state.BlockState;

/** Powder snow conjured by snow spells; it behaves as powder snow in every way. */
public class MagicSnowBlock extends PowderSnowBlock {
    public MagicSnowBlock(Properties properties) {
        super(properties);
    }

    /** Conjures the snow at pos, only into air or a replaceable block that holds no fluid. */
    static void place(ServerLevel level, BlockPos pos) {
        BlockState there = level.getBlockState(pos);
        if (there.isAir() || (there.canBeReplaced() && there.getFluidState().isEmpty())) {
            level.setBlockAndUpdate(pos, WizardContent.MAGIC_SNOW.defaultBlockState());
        }
    }
}
