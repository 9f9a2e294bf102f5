package com.pelvavo.marauder;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Jobs 1-4: the mod's start, its config, the hunt timer and /marauder. */
class MarauderModTest {
    @BeforeAll
    static void start() {
        Game.start("normal");
    }

    @Test
    void startWritesTheDefaultConfigAndAnswersStatus() throws Exception {
        assertTrue(Files.exists(Game.dir.resolve("config/marauder.json")));
        String out = Game.run("join Steve", "/marauder status");
        assertTrue(out.contains("Marauder"), out);
    }
}
