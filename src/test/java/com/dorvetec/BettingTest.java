/*
 * Tests betting two ways: by chat commands through the console, and by calling
 * BattleManager.placeBet directly. A held item is staked once per player, winners get their stake
 * back, and losing stakes are shared among the winners. Stakes also come back after a team battle
 * and when battles are cancelled.
 */
package com.dorvetec;

import static com.dorvetec.WandTest.assertInOrder;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dorvetec.battle.BattleManager;
import com.dorvetec.team.Team;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class BettingTest {
    @TempDir
    Path dir;

    @Test
    void chatBetStakesOneHeldItemOnceAndPaysItBack() throws Exception {
        // The script runs as follows. "!bet a" before any battle finds nothing. After the wand
        // starts a battle, the empty slot 2 is refused and slot 1 stakes one of three diamonds. A
        // second bet is refused, and once the 100-tick countdown has passed no battle accepts
        // bets.
        String out = Console.run(dir, "client", ":summon Zombie 2 0 20 3", ":summon Husk 4 0 20 2",
                ":give dorvetec:battle_wand", ":give diamond 3", "!bet a", ":use 1", ":use 2", ":slot 2", "!bet a",
                ":slot 1", "!bet a", ":inv", "!bet d", ":tick 100", "!bet d", ":tick 300", ":inv");
        assertInOrder(out, "[chat] No bettable battle found!", "[chat] Hold an item to bet!",
                "[chat] ⚔ Player bet 1x diamond on Zombie", "[inv] 1: 2 diamond", "[chat] You already placed a bet!",
                "[chat] No bettable battle found!", "[chat] ⚔ Zombie wins the battle against Husk!",
                "[chat] ★ You won the bet! Got your diamond back!", "[inv] 1: 3 diamond");
    }

    @Test
    void losingStakesGoRoundRobinToTheWinners() {
        TestWorld world = new TestWorld(dir);
        BattleManager.getInstance().startBattle(world.mob("Zombie", 2, 20, 5), world.mob("Husk", 4, 20, 1));
        List<ServerPlayer> players = new ArrayList<>();
        for (String name : List.of("w1", "w2", "l1", "l2", "l3")) players.add(world.player(name));
        for (ServerPlayer player : players) {
            // Names starting with "w" bet true and the rest bet false. This test expects the
            // Zombie to win, so the "w" players are the winners.
            BattleManager.getInstance().placeBet(player, player.getName().getString().startsWith("w"));
        }
        world.tick(300);
        // Each stake shows under its owner's name. The winners keep their own stakes, and the
        // three losing stakes go round robin: l1 to w1, l2 to w2, then l3 back to w1.
        assertEquals(List.of("w1 l1 l3", "w2 l2", "", "", ""), players.stream().map(BettingTest::items).toList());
    }

    @Test
    void stakesComeBackFromTeamBattlesAndCancelledBattles() {
        TestWorld world = new TestWorld(dir);
        Team red = new Team("Red", 0);
        red.addMember(world.mob("Zombie", 2, 20, 5).getUUID());
        Team blue = new Team("Blue", 0);
        blue.addMember(world.mob("Husk", 4, 20, 1).getUUID());
        ServerPlayer winner = world.player("w1");
        BattleManager.getInstance().startTeamBattle(red, blue, world.server);
        // This bet is placed during the team battle's countdown.
        BattleManager.getInstance().placeBet(winner, true);
        world.tick(300);
        ServerPlayer canceller = world.player("c1");
        BattleManager.getInstance().startBattle(world.mob("Ghoul", 6, 20, 1), world.mob("Drowned", 8, 20, 1));
        BattleManager.getInstance().placeBet(canceller, false);
        // The stake leaves the player's inventory as soon as the bet is placed.
        assertEquals("", items(canceller));
        BattleManager.getInstance().cancelAllBattles();
        // The team-battle winner gets its stake back, and cancelling the battle returns c1's stake
        // to c1.
        assertEquals(List.of("w1", "c1"), List.of(items(winner), items(canceller)));
    }

    /**
     * Joins the hover names of the non-empty slots in slot order with spaces. An empty inventory
     * gives "".
     */
    private static String items(ServerPlayer player) {
        List<String> names = new ArrayList<>();
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            ItemStack stack = player.getInventory().getItem(slot);
            if (!stack.isEmpty()) names.add(stack.getHoverName().getString());
        }
        return String.join(" ", names);
    }
}
