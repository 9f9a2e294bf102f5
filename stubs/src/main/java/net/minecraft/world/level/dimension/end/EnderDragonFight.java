// Stand-in for the host game, not the real thing.
package net.minecraft.world.level.dimension.end;

public class EnderDragonFight {
    private boolean previouslyKilled;
    public boolean hasPreviouslyKilledDragon() { return previouslyKilled; }
    public void setPreviouslyKilled(boolean killed) { previouslyKilled = killed; }
}
