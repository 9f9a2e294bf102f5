package com.pelvavo.marauder.shotgun;

/**
 * What a single pellet carries. Shell types map onto these in
 * {@link ShellType#resolve}; the arcane shell rolls once per shot.
 */
public enum PelletEffect {
    NONE,
    FIRE,
    LIGHTNING,
    POISON,
    DOUBLE,
    EXPLOSIVE,
    PIG_BANE;

    /** Looks an effect up by its name; unknown names give NONE. */
    static PelletEffect byName(String name) {
        for (PelletEffect effect : values()) {
            if (effect.name().equals(name)) {
                return effect;
            }
        }
        // A saved name that matches no constant, or an empty one, loads as a plain pellet instead
        // of throwing as valueOf would.
        return NONE;
    }
}
