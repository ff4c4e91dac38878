/*
 * Drives the launched game through console lines and checks what it prints. A chat line starting
 * with !bet gets usage help instead of being shown as the player's message. Teams created in the
 * team screen are written to the world folder and come back to the client after a restart, on both
 * the server and client side.
 */
package com.dorvetec;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

class LauncherTest {
    @TempDir
    Path run;

    @Test
    void chatMixinKeepsBetLinesOutOfChat() throws Exception {
        String out = Console.run(run, "client", "hello", "!bet x");
        assertTrue(out.contains("[chat] <Player> hello"));
        assertTrue(out.contains("[chat] Usage: !bet a (attacker) or !bet d (defender)"));
        assertFalse(out.contains("<Player> !bet"));
    }

    @ParameterizedTest
    @ValueSource(strings = {"server", "client"})
    void dedicatedServerAndSinglePlayerKeepTeamsAcrossRestarts(String side) throws Exception {
        // The first run creates a team in the screen that key b opens, then quits. The second run
        // starts again from the same temporary directory.
        Console.run(run, side, ":key b", ":tick 1", ":type 1 Red Army", ":type 2 FF0000", ":click Create", ":quit");
        assertTrue(Files.readString(run.resolve("world/dorvetec/dorvetec_teams.json")).contains("\"name\": \"Red Army\""));
        String out = Console.run(run, side, ":key b", ":tick 1", ":screen");
        assertTrue(out.contains("Client received TeamSync with 1 teams"), out);
        assertTrue(out.contains("[screen]   Red Army #FF0000 members 0, wins 0, losses 0"), out);
    }
}
