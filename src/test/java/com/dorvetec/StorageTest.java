/*
 * Checks TeamStorage against a server rooted in a temporary world folder. With no file, loading
 * gives an empty collection. A saved team loads back with the same id, name, color, members, wins
 * and losses. A truncated JSON file also loads as empty rather than failing the test.
 */
package com.dorvetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorvetec.team.Team;
import com.dorvetec.team.TeamStorage;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class StorageTest {
    @Test
    void savedTeamsLoadBackWholeAndAMissingOrBrokenFileLoadsNone(@TempDir Path world) throws Exception {
        MinecraftServer server = new MinecraftServer(world);
        assertTrue(TeamStorage.load(server).isEmpty());
        Team team = new Team("Red Army", 0xFF8000);
        team.addMember(UUID.randomUUID());
        team.addMember(UUID.randomUUID());
        team.addWin();
        team.addWin();
        team.addLoss();
        TeamStorage.save(server, List.of(team, new Team("Blue", 0x0000FF)));
        // Only the first loaded team is compared, so this expects load to return Red Army, saved
        // first, ahead of Blue.
        Team loaded = TeamStorage.load(server).iterator().next();
        assertEquals(List.of(team.getId(), "Red Army", 0xFF8000, team.getMembers(), 2, 1),
                List.of(loaded.getId(), loaded.getName(), loaded.getColor(), loaded.getMembers(), loaded.getWins(),
                        loaded.getLosses()));
        // The object is cut off before its closing brackets, so the file cannot be parsed.
        Files.writeString(world.resolve("dorvetec/dorvetec_teams.json"), "[{\"id\": \"x\", \"name\": \"Red\"");
        assertTrue(TeamStorage.load(server).isEmpty());
    }
}
