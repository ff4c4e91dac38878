/*
 * Exercises the Battle Wand end to end by feeding console commands to a launched client and
 * checking the printed chat, tooltip, boss bar and mob lines. One test runs a battle from
 * selection to winner. Another clears a selection with a sneaking use in the air. The last adds
 * mobs to a selected team until a configured team size of one is reached.
 */
package com.dorvetec;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Battle Wand's jobs, through the console. */
class WandTest {
    @TempDir
    Path run;

    @Test
    void wandBattleRunsCountdownFightAndWinner() throws Exception {
        String out = Console.run(run, "client", ":summon Zombie 2 0 20 3", ":summon Husk 20 0 20 2",
                ":give dorvetec:battle_wand", ":use 1", ":use 2", ":tick 100", ":hud", ":tick 20", ":mobs",
                ":tick 15", ":mobs", ":tick 300", ":hud");
        assertInOrder(out, "[chat] Selected: Zombie", "[chat] ⚔ Battle started! Zombie vs Husk", "[chat] ⚔ 3...",
                "[chat] ⚔ Type !bet a on Zombie or !bet d on Husk (hold item to bet!)", "[chat] ⚔ 2...",
                "[chat] ⚔ 1...", "[chat] ⚔ FIGHT! Zombie vs Husk", "[bossbar] Zombie (100%)", "[bossbar] Husk (100%)",
                // Out of reach at tick 120 the mobs walk closer; the hit lands on tick 135.
                "[mobs] #1 Zombie 20/20", "[mobs] #2 Husk 20/20", "[mobs] #1 Zombie 18/20", "[mobs] #2 Husk 17/20",
                "[chat] ⚔ Zombie wins the battle against Husk!");
        // Searching from the winner message on, no boss bar line may follow, so the bars are gone
        // by the final :hud.
        assertFalse(out.substring(out.lastIndexOf("wins the battle")).contains("[bossbar]"));
    }

    @Test
    void shiftUseInTheAirClearsTheSelection() throws Exception {
        // A sneaking use with no mob targeted clears the pending selection of mob 1. The later use
        // on mob 2 therefore starts a fresh selection instead of a battle.
        String out = Console.run(run, "client", ":summon Zombie 2 0", ":summon Husk 5 0", ":give dorvetec:battle_wand",
                ":use 1", ":tick 20", ":mobs", ":tooltip", ":sneak on", ":use", ":sneak off", ":tooltip", ":use 2",
                ":tab combat");
        assertInOrder(out, "[mobs] #1 Zombie 20/20 at 2.0 64.0 0.0 alive glowing",
                "[tooltip] Target selected! Right-click another mob.", "[chat] Selection cleared",
                "[tooltip] Battle Wand", "[chat] Selected: Husk");
        // This is checked only from the clear onward, because the earlier tooltip is expected to
        // show the selected state.
        assertFalse(out.substring(out.indexOf("Selection cleared")).contains("Target selected"));
        assertFalse(out.contains("Battle started"));
        assertTrue(out.contains("[tab] Battle Wand"), out);
    }

    @Test
    void selectedTeamModeAddsMobsUpToTheConfiguredSize() throws Exception {
        // The config is written before launch, so the game starts with maxTeamSize 1.
        Files.createDirectories(run.resolve("config"));
        Files.writeString(run.resolve("config/dorvetec.json"), "{\"maxTeamSize\": 1}");
        // Creates teams Red and Blue in the screen, then switches between them. Each team holds
        // one mob, so a second add to a full team is refused. After deselecting, a wand use goes
        // back to picking a battle target.
        String out = Console.run(run, "client", ":summon Zombie 2 0", ":summon Husk 5 0", ":key b", ":tick 1",
                ":type 1 Red", ":type 2 FF0000", ":click Create", ":type 1 Blue", ":type 2 0000FF", ":click Create",
                ":close", ":give dorvetec:battle_wand", "/dorvetec team select Red", ":tooltip", ":use 1", ":use 1",
                ":use 2", "/dorvetec team select Blue", ":use 2", ":use 1", "/dorvetec team select Red", ":use 1",
                "/dorvetec team deselect", ":use 2");
        assertInOrder(out, "[chat] Selected team Red: right-click mobs with the wand to add them", "[tooltip] Team: Red",
                "[chat] Added Zombie to team Red", "[chat] Zombie is already in team Red", "[chat] Team is full!",
                // A mob that can't join a full team stays in its own.
                "[chat] Added Husk to team Blue", "[chat] Team is full!", "[chat] Zombie is already in team Red",
                "[chat] Team selection cleared", "[chat] Selected: Husk");
    }

    /**
     * Each line is searched for only after the end of the previous match, so lines must appear in
     * this order without overlapping. A failure message includes the whole output.
     */
    static void assertInOrder(String out, String... lines) {
        int at = 0;
        for (String line : lines) {
            int found = out.indexOf(line, at);
            assertTrue(found >= 0, "missing, or out of order: " + line + "\n" + out);
            at = found + line.length();
        }
    }
}
