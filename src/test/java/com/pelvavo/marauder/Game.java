package com.pelvavo.marauder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.server.Console;
import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;

/**
 * The stand-in game, started once per test JVM the way the README's start command starts it,
 * in a fresh world folder; tests play it through its console.
 */
public final class Game {
    private static Console console;
    /** The world folder's parent, where the mod's config lives. */
    public static Path dir;

    private Game() {
    }

    /** Starts a world of the given type ("normal" or "kingdom") unless one is already running. */
    public static synchronized MinecraftServer start(String type) {
        if (console == null) {
            try {
                dir = Files.createTempDirectory("marauder-game");
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            console = Main.start("--world", dir.resolve("world").toString(), "--type", type, "--seed", "1");
        }
        return console.server();
    }

    /** Writes config/marauder.json and applies it the way an admin does, with /marauder reload. */
    public static String configure(String json) {
        try {
            Files.writeString(dir.resolve("config/marauder.json"), json);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return run("/marauder reload");
    }

    /** Plays the console lines and returns all that the game printed meanwhile. */
    public static String run(String... lines) {
        PrintStream out = System.out;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
        try {
            for (String line : lines) {
                console.execute(line);
            }
        } finally {
            System.setOut(out);
        }
        String printed = buffer.toString(StandardCharsets.UTF_8);
        out.print(printed);
        return printed;
    }
}
