/*
 * Runs ModConfig through full console runs that share one temp directory. The first run writes the
 * default file, an edited file shortens the countdown and turns off sounds, and an unparsable file
 * falls back to the defaults.
 */
package com.dorvetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigTest {
    /**
     * The battle runs for only 20 ticks, so FIGHT appears only when countdownTicks is 20 or less.
     */
    private static final String[] BATTLE = {":summon Zombie 2 0", ":summon Husk 4 0", ":give dorvetec:battle_wand",
            ":use 1", ":use 2", ":tick 20"};

    @TempDir
    Path run;

    @Test
    void configFileIsWrittenWithDefaultsAndItsValuesTakeEffect() throws Exception {
        Path file = run.resolve("config/dorvetec.json");
        assertFalse(Console.run(run, "client", BATTLE).contains("FIGHT"));
        // Comparing parsed JSON trees ignores whitespace and key order, and the lenient parser
        // accepts the unquoted keys.
        assertEquals(JsonParser.parseString("{countdownTicks: 100, maxTeamSize: 10, enableParticles: true, enableSounds: true}"),
                JsonParser.parseString(Files.readString(file)));

        Files.writeString(file, "{\"countdownTicks\": 20, \"enableSounds\": false}");
        String out = Console.run(run, "client", BATTLE);
        assertTrue(out.contains("[chat] ⚔ FIGHT! Zombie vs Husk"));
        assertFalse(out.contains("[sound]"));

        // A file that can't be parsed leaves the defaults.
        Files.writeString(file, "{countdownTicks: ");
        // There is still no FIGHT after 20 ticks, so the default 100-tick countdown is back in
        // force.
        assertFalse(Console.run(run, "client", BATTLE).contains("FIGHT"));
    }
}
