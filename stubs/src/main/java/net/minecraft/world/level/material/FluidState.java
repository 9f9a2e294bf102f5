// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.material;

public final class FluidState {
    private final Fluid type;
    private final boolean source;
    public FluidState(Fluid type, boolean source) { this.type = type; this.source = source; }
    public Fluid getType() { return type; }
    public boolean is(Fluid fluid) { return type == fluid; }
    public boolean isEmpty() { return type == Fluids.EMPTY; }
    public boolean isSource() { return source && !isEmpty(); }
}
