// Stand-in for the host game, not the real thing.
package net.minecraft.world.item;

public enum DyeColor {
    WHITE, ORANGE, YELLOW, GREEN, BLUE, PURPLE, BROWN, RED, BLACK
}
