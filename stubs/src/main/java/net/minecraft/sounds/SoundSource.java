// Stand-in for the host game, not the real thing.
package net.minecraft.sounds;

public enum SoundSource {
    WEATHER, BLOCKS, HOSTILE, PLAYERS
}
