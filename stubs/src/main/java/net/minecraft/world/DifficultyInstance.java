// Stand-in for the host game, not the real thing.
package net.minecraft.world;

public class DifficultyInstance {
    private final Difficulty difficulty;
    public DifficultyInstance() { this(Difficulty.NORMAL); }
    public DifficultyInstance(Difficulty difficulty) { this.difficulty = difficulty; }
    public Difficulty getDifficulty() { return difficulty; }
}
