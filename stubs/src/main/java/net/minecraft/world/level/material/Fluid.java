// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.material;

public class Fluid {
    private final FluidState source;
    public Fluid() { source = new FluidState(this, true); }
    public FluidState defaultFluidState() { return source; }
}
