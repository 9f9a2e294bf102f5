// Stand-in for the host game, not the real thing.
package net.minecraft.world;

import java.util.UUID;
import net.minecraft.network.chat.Component;

public class BossEvent {
    private final UUID id;
    protected Component name;
    protected float progress = 1.0F;
    protected BossBarColor color;
    protected BossBarOverlay overlay;
    public BossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        this.id = id; this.name = name; this.color = color; this.overlay = overlay;
    }
    public void setProgress(float progress) { this.progress = progress; }

    /**
     * Only PURPLE exists here, whereas the game's enum has seven colours.
     */
    public enum BossBarColor { PURPLE }
    public enum BossBarOverlay { NOTCHED_10 }
}
