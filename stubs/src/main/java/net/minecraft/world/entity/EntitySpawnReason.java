// Stand-in for the host game, not the real thing.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL, CHUNK_GENERATION, SPAWNER, STRUCTURE, MOB_SUMMONED, EVENT, CONVERSION, TRIGGERED, COMMAND, TRIAL_SPAWNER, LOAD;

    public static boolean ignoresLightRequirements(EntitySpawnReason reason) { return reason == SPAWNER || reason == TRIAL_SPAWNER; }
}
