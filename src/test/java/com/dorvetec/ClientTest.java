/*
 * Runs client scripts through Console. The B key opens TeamScreen, :click and :type drive its
 * widgets, and the [screen], [hud], [mobs] and packet log lines are checked in order.
 */
package com.dorvetec;

import static com.dorvetec.WandTest.assertInOrder;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The team screen, the team packets it sends and the battle HUD, through the console. */
class ClientTest {
    @TempDir
    Path run;

    @Test
    void teamScreenCreatesTeamsAndAddsTheNearestMob() throws Exception {
        // Create with empty boxes fails, and Add Nearest before any selection fails. ">" then
        // selects Red, and Add Nearest adds the Zombie 3 blocks away.
        String out = Console.run(run, "client", ":summon Zombie 3 0", ":key b", ":tick 1", ":click Create", ":screen",
                ":type 1 Red", ":type 2 #ff8000", ":click Create", ":click Add Nearest", ":screen", ":click >",
                ":click Add Nearest", ":screen");
        assertInOrder(out, "[screen] Teams", "[screen] Enter a name and a hex colour such as FF8000",
                "[screen]   Red #FF8000 members 0, wins 0, losses 0", "[screen] Select a team with < or > first",
                "[screen] > Red #FF8000 members 1, wins 0, losses 0");
        // Only the valid Create reaches the server.
        assertEquals(1, count(out, "CreateTeam received"));
    }

    @Test
    void teamPacketsChangeTeamsAndSyncEveryChange() throws Exception {
        // The wand battle kills Weak (2 health) and hurts Tank (40 health). Heal then restores
        // Tank, and Clear Dead removes Weak, which leaves Blue with one member. After Export,
        // Delete and Import, Blue comes back.
        String out = Console.run(run, "client", ":summon Tank 1 0 40 1", ":key b", ":tick 1", ":type 1 Red",
                ":type 2 FF0000", ":click Create", ":click >", ":click Add Nearest", ":summon Weak -0.5 0 2 1",
                ":click Add Nearest", ":close", ":give dorvetec:battle_wand", ":use 1", ":use 2", ":tick 130",
                ":mobs", ":key b", ":tick 1", ":click >", ":click Heal", ":click Clear Dead", ":type 1 Blue",
                ":type 2 0000FF", ":click Update", ":screen", ":click Export", ":clipboard", ":click Delete", ":screen",
                ":click Import", ":screen", ":mobs");
        // Right after Delete the list is empty, so the name box line follows the title directly.
        assertInOrder(out, "[mobs] #1 Tank 39/40", "[mobs] #2 Weak 0/2", "> Blue #0000FF members 1, wins 0, losses 0",
                "\"name\": \"Blue\"", "[screen] Teams\n[screen] [Name: Blue]", "[screen]   Blue #0000FF members 1",
                "[mobs] #1 Tank 40/40");
        // The join, then create, two adds, clear dead, update, delete and import each sync the teams.
        assertEquals(8, count(out, "Client received TeamSync"));
    }

    @Test
    void hudShowsTheCountdownThenHealthAndNothingWithoutABattle() throws Exception {
        String out = Console.run(run, "client", ":hud", ":summon Zombie 2 0 20 3", ":summon Husk 4 0 20 2",
                ":give dorvetec:battle_wand", ":use 1", ":use 2", ":tick 10", ":hud", ":tick 100", ":hud");
        // The output before the first summon must contain no [hud] lines.
        assertFalse(out.substring(0, out.indexOf("summoned")).contains("[hud]"));
        // The 90 and 85 fills come from 18/20 and 17/20 on 100-pixel bars.
        assertInOrder(out, "[hud] Zombie vs Husk - starts in 5 s", "[hud] Zombie 18/20", "[hud] fill 100x4 #404040",
                "[hud] fill 90x4 #FF0000", "[hud] Husk 17/20", "[hud] fill 85x4 #0000FF", "[hud] 00:0");
    }

    static int count(String out, String text) {
        // With a limit of -1, trailing empty pieces are kept, so a match at the very end still
        // counts. quote makes the text match literally.
        return out.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }
}
