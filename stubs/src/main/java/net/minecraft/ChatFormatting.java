// Stand-in for the host game, not the real thing.
package net.minecraft;

public enum ChatFormatting {
    DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE, BOLD
}
