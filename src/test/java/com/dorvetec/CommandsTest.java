/*
 * Tests the /dorvetec commands end to end. Every script starts with TWO_TEAMS, which uses the team
 * screen to create Red and Blue, then closes it and gives the Battle Wand. Each test then checks
 * chat, screen, HUD or mob output in order.
 */
package com.dorvetec;

import static com.dorvetec.WandTest.assertInOrder;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The /dorvetec commands, through the dispatcher the mod registers. */
class CommandsTest {
    /**
     * The wand from this prefix is what ":slot 0" holds and ":slot 1" leaves unheld in the refusal
     * test.
     */
    private static final String[] TWO_TEAMS = {":key b", ":tick 1", ":type 1 Red", ":type 2 FF0000", ":click Create",
            ":type 1 Blue", ":type 2 0000FF", ":click Create", ":close", ":give dorvetec:battle_wand"};

    @TempDir
    Path run;

    private String console(String... lines) throws Exception {
        // Builds one script: the shared prefix followed by the test's own lines.
        String[] all = new String[TWO_TEAMS.length + lines.length];
        System.arraycopy(TWO_TEAMS, 0, all, 0, TWO_TEAMS.length);
        System.arraycopy(lines, 0, all, TWO_TEAMS.length, lines.length);
        return Console.run(run, "client", all);
    }

    @Test
    void teamBattleEndsWithTheWinAndLossOnTheRightTeams() throws Exception {
        // Blue attacks with a weak mob; Red, the defender, must still be able to win.
        String out = console(":summon Strong 2 0 30 4", ":summon Weak 4 0 10 1", "/dorvetec team select Red", ":use 1",
                "/dorvetec team select Blue", ":use 2", "/dorvetec battle Blue Red", ":tick 200", ":key b", ":tick 1",
                ":screen");
        // Blue is named first in the command, so it is the attacker.
        assertInOrder(out, "[chat] ⚔ Blue (1 members) vs Red (1 members)", "[chat] ⚔ FIGHT!",
                "[chat] ★ Red wins the team battle!");
        assertTrue(out.contains("Red #FF0000 members 1, wins 1, losses 0"), out);
        assertTrue(out.contains("Blue #0000FF members 1, wins 0, losses 1"), out);
    }

    @Test
    void stopCancelsARunningBattle() throws Exception {
        String out = console(":summon Zombie 2 0", ":summon Husk 4 0", ":use 1", ":use 2", ":tick 100", ":hud",
                "/dorvetec stop", ":tick 100", ":hud", ":mobs");
        // Both mobs are still at full health 100 ticks after the stop, so no fighting went on
        // after it.
        assertInOrder(out, "[bossbar] Zombie", "[chat] Cancelled 1 battle(s)", "[mobs] #1 Zombie 20/20",
                "[mobs] #2 Husk 20/20");
        // No boss bar may appear after the cancellation message.
        assertFalse(out.substring(out.indexOf("Cancelled")).contains("[bossbar]"));
    }

    @Test
    void commandsRefuseWhatTheyCannotDo() throws Exception {
        // "battle Red Blue" fails because neither team has any members yet.
        String out = console(":slot 1", "/dorvetec team select Red", ":slot 0", "/dorvetec team select Nope",
                "/dorvetec battle Red Red", "/dorvetec battle Red Blue", "/dorvetec team");
        assertInOrder(out, "[chat] Hold the Battle Wand", "[chat] Unknown team: Nope", "[chat] Pick two different teams",
                "[chat] Both teams need a living, loaded member", "[chat] Unknown or incomplete command");
    }
}
