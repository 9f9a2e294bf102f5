// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText frontText = new SignText(), backText = new SignText();
    public SignBlockEntity(BlockPos pos, BlockState state) { super(pos, state); }
    @Override public String toString() { return "front " + frontText + ", back " + backText; }
    /**
     * Always returns true here, even when the same text is set again; the game returns false when
     * nothing changed.
     */
    public boolean setText(SignText text, boolean front) { if (front) frontText = text; else backText = text; setChanged(); return true; }
}
