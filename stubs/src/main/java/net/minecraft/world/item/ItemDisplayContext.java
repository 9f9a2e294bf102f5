// Stand-in for the host game, not the real thing.
package net.minecraft.world.item;

public enum ItemDisplayContext {
    FIXED, GROUND, THIRD_PERSON_LEFT_HAND, THIRD_PERSON_RIGHT_HAND, FIRST_PERSON_RIGHT_HAND
}
