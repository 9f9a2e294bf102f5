package com.pelvavo.marauder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Server-side JSON config at {@code <game>/config/marauder.json}. Written out
 * with defaults on first launch; edit it and run {@code /marauder reload} to
 * apply the changes.
 */
public final class MarauderConfig {

    public static final class Values {
        /** Master switch for all Marauder activity. */
        public boolean enabled = true;
        /** Range of the gap between hunts, in seconds. */
        public int minIntervalSeconds = 900;
        public int maxIntervalSeconds = 2700;
        /** Ring the Marauder spawns on around its target: inner and outer radius. */
        public int spawnRadiusMin = 24;
        public int spawnRadiusMax = 48;
        /** Cap on Marauders alive per player at once. */
        public int maxActive = 1;
        /** Seconds before a Marauder vanishes. */
        public int lifetimeSeconds = 240;
        /** Whether hunts are announced. */
        public boolean announce = true;
        public boolean nightOnly = false;
        /** Share of Marauders that arrive with throwing stars. */
        public double starThrowerChance = 0.20;
        /** Share of hunts that send a pair. */
        public double pairChance = 0.20;
        public double health = 40.0;
        public double attackDamage = 6.0;
        public double movementSpeed = 0.30;
        /** Whether shotgun blasts destroy plants. */
        public boolean shotgunShredsPlants = true;
        /** Whether artifact events are announced. */
        public boolean announceArtifacts = true;
        /** Multiplies artifact loot chances. */
        public double artifactLootChanceMultiplier = 1.0;
        /** Seconds between artifact monster spawn attempts. */
        public int artifactMonsterIntervalSeconds = 30;
    }

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static Values values = new Values();

    private MarauderConfig() {
    }

    public static Values get() {
        return values;
    }

    private static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("marauder.json");
    }

    /** Loads the config file, writing defaults first if none exists. */
    public static void load() {
        Path path = path();
        if (!Files.exists(path)) {
            values = new Values();
            save();
            return;
        }
        try (Reader reader = Files.newBufferedReader(path)) {
            Values parsed = GSON.fromJson(reader, Values.class);
            values = parsed != null ? parsed : new Values();
        } catch (Exception e) {
            MarauderMod.LOGGER.warn("Could not read {} - falling back to defaults", path, e);
            values = new Values();
        }
        sanitise();
    }

    public static void save() {
        try {
            Files.createDirectories(path().getParent());
            try (Writer writer = Files.newBufferedWriter(path())) {
                GSON.toJson(values, writer);
            }
        } catch (IOException e) {
            MarauderMod.LOGGER.warn("Could not write {}", path(), e);
        }
    }

    /** Clamps hand-edited values into sane ranges so a typo can't break the timer. */
    private static void sanitise() {
        values.minIntervalSeconds = Math.max(5, values.minIntervalSeconds);
        values.maxIntervalSeconds = Math.max(values.minIntervalSeconds, values.maxIntervalSeconds);
        values.spawnRadiusMin = Math.max(8, values.spawnRadiusMin);
        values.spawnRadiusMax = Math.max(values.spawnRadiusMin + 1, values.spawnRadiusMax);
        values.maxActive = Math.max(1, values.maxActive);
        values.lifetimeSeconds = Math.max(15, values.lifetimeSeconds);
        values.health = Math.max(1.0, values.health);
        values.attackDamage = Math.max(0.0, values.attackDamage);
        values.movementSpeed = Math.max(0.05, values.movementSpeed);
        values.starThrowerChance = Math.clamp(values.starThrowerChance, 0.0, 1.0);
        values.pairChance = Math.clamp(values.pairChance, 0.0, 1.0);
        values.artifactLootChanceMultiplier = Math.clamp(values.artifactLootChanceMultiplier, 0.0, 100.0);
        values.artifactMonsterIntervalSeconds = Math.max(1, values.artifactMonsterIntervalSeconds);
    }
}
