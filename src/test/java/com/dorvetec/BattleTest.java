/*
 * Drives BattleManager directly against TestWorld. The tests check which battles are refused, how
 * a double knockout on the same tick is decided, and that ClientBattleData survives the
 * BattleSyncPayload codec. battles is the shared BattleManager singleton, while each test builds
 * its own TestWorld in a fresh temp directory.
 */
package com.dorvetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.dorvetec.battle.Battle;
import com.dorvetec.battle.BattleManager;
import com.dorvetec.battle.BattleState;
import com.dorvetec.battle.ClientBattleData;
import com.dorvetec.network.NetworkHandler.BattleSyncPayload;
import com.dorvetec.team.Team;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Mob;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** BattleManager's rules and the HUD's battle data, on the mod's classes directly. */
class BattleTest {
    private final BattleManager battles = BattleManager.getInstance();

    @TempDir
    Path dir;

    @Test
    void battlesRefuseWhatCannotFight() {
        TestWorld world = new TestWorld(dir);
        // The third argument of world.mob is the max health: the Husk created with 16 and hurt for
        // 6 reads 10/16 below.
        Mob zombie = world.mob("Zombie", 2, 20, 3);
        Mob dead = world.mob("Dead", 4, 1, 1);
        // A max health of 1 minus 1 damage leaves this mob dead before any battle is tried.
        dead.hurt(null, 1);
        // The refusals covered are a player as a side, a mob against itself, a dead defender, and
        // a team whose only member is dead. None of them may leave a battle active.
        assertNull(battles.startBattle(world.player("Steve"), zombie));
        assertNull(battles.startBattle(zombie, zombie));
        assertNull(battles.startBattle(zombie, dead));
        Team living = new Team("Living", 0);
        living.addMember(zombie.getUUID());
        Team fallen = new Team("Fallen", 0);
        fallen.addMember(dead.getUUID());
        assertNull(battles.startTeamBattle(living, fallen, world.server));
        assertEquals(0, battles.getActiveBattles().size());
    }

    @Test
    void whenBothSidesFallOnOneTickTheDefenderWins() {
        TestWorld world = new TestWorld(dir);
        Mob attacker = world.mob("Attacker", 2, 20, 1);
        Mob defender = world.mob("Defender", 4, 20, 1);
        Battle battle = battles.startBattle(attacker, defender);
        // The default countdown is 100 ticks, so the battle has just become ACTIVE at this point.
        world.tick(100);
        assertEquals(BattleState.ACTIVE, battle.getState());
        // Both sides take lethal damage before the same tick, so the battle has to settle a double
        // knockout, which goes to the defender.
        attacker.hurt(null, 20);
        defender.hurt(null, 20);
        world.tick(1);
        assertEquals(BattleState.FINISHED, battle.getState());
        assertSame(defender, battle.getWinner());
    }

    @Test
    void battleSyncCarriesFreeAndTeamBattles() {
        TestWorld world = new TestWorld(dir);
        Mob zombie = world.mob("Zombie", 2, 20, 3);
        Mob ghoul = world.mob("Ghoul", 3, 20, 3);
        Mob husk = world.mob("Husk", 5, 16, 2);
        husk.hurt(null, 6);
        // This snapshot is taken during the countdown, so it reads COUNTDOWN with the full 100
        // ticks left.
        ClientBattleData free = ClientBattleData.fromBattle(battles.startBattle(zombie, husk));
        Team red = new Team("Red", 0xFF8000);
        red.addMember(zombie.getUUID());
        red.addMember(ghoul.getUUID());
        Team blue = new Team("Blue", 0x00FF00);
        blue.addMember(husk.getUUID());
        Battle teamBattle = battles.startTeamBattle(red, blue, world.server);
        // Ghoul dies after the team battle starts but before the snapshot, so Red reports 1 alive
        // of 2.
        ghoul.hurt(null, 20);
        ClientBattleData team = ClientBattleData.fromBattle(teamBattle);

        // Free-battle sides come out red and blue. The team battle uses the teams' own colours,
        // with Red's first member as the attacker name.
        assertEquals(List.of("FREE", "COUNTDOWN", 100, "Zombie", 20f, 20f, 0xFF0000, "Husk", 10f, 16f, 0x0000FF, 0, 0),
                List.of(free.type(), free.state(), free.countdownTicks(), free.attackerName(), free.attackerHealth(),
                        free.attackerMaxHealth(), free.attackerColor(), free.defenderName(), free.defenderHealth(),
                        free.defenderMaxHealth(), free.defenderColor(), free.teamATotal(), free.teamBTotal()));
        assertEquals(List.of("TEAM", "Red", 1, 2, 0xFF8000, "Blue", 1, 1, 0x00FF00, "Zombie"),
                List.of(team.type(), team.teamAName(), team.teamAAlive(), team.teamATotal(), team.teamAColor(),
                        team.teamBName(), team.teamBAlive(), team.teamBTotal(), team.teamBColor(), team.attackerName()));

        FriendlyByteBuf buf = new FriendlyByteBuf();
        BattleSyncPayload.CODEC.encode(buf, new BattleSyncPayload(List.of(free, team)));
        List<ClientBattleData> received = BattleSyncPayload.CODEC.decode(buf).battles();
        // A FREE battle's missing team names travel as empty strings.
        assertEquals(free.toString().replace("=null", "="), received.get(0).toString());
        // The team battle has no null fields, so the decoded record must equal the original
        // exactly.
        assertEquals(team, received.get(1));
    }
}
