// Stand-in for the host game, not the real thing.
package net.minecraft.world.effect;

public class MobEffect {
    private final String descriptionId;
    private final boolean beneficial;

    public MobEffect(String descriptionId, boolean beneficial) {
        this.descriptionId = descriptionId;
        this.beneficial = beneficial;
    }

    public String getDescriptionId() { return descriptionId; }
    public boolean isBeneficial() { return beneficial; }
}
