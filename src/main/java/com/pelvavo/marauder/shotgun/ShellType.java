package com.pelvavo.marauder.shotgun;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

/**
 * The six shotgun shells. Each type has its own registered item; the
 * pellet effect it gives is chosen in {@link #resolve}.
 */
public enum ShellType {
    /**
     * Each id is both the item's registry path and part of its lore key "item.marauder.<id>.desc".
     * Changing an id changes the registered item.
     */
    REGULAR("shotgun_shell"),
    ARCANE("arcane_shotgun_shell"),
    INCENDIARY("incendiary_shotgun_shell"),
    EXPLOSIVE("explosive_shotgun_shell"),
    GOLDEN("golden_shotgun_shell"),
    DIAMOND("diamond_shotgun_shell");

    private final String id;

    ShellType(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    /**
     * Effects the arcane shell picks from; one roll covers every pellet of
     * a shot.
     */
    private static final PelletEffect[] ARCANE_ROLLS = {
            PelletEffect.FIRE, PelletEffect.LIGHTNING, PelletEffect.POISON, PelletEffect.DOUBLE
    };

    public PelletEffect resolve(RandomSource random) {
        return switch (this) {
            case REGULAR -> PelletEffect.NONE;
            // One random draw per call; each of the four effects has a 1 in 4 chance.
            case ARCANE -> ARCANE_ROLLS[random.nextInt(ARCANE_ROLLS.length)];
            case INCENDIARY -> PelletEffect.FIRE;
            case EXPLOSIVE -> PelletEffect.EXPLOSIVE;
            case GOLDEN -> PelletEffect.PIG_BANE;
            case DIAMOND -> PelletEffect.DOUBLE;
        };
    }

    /** Resolve the shell a stack carries, or {@code null} for non-shells. */
    public static ShellType of(ItemStack stack) {
        for (ShellType type : values()) {
            // Checked in declaration order against the items ShotgunContent registered; the first
            // match wins. Anything else gives null.
            if (stack.is(ShotgunContent.shell(type))) {
                return type;
            }
        }
        return null;
    }
}
