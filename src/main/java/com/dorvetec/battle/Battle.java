/*
 * Holds the state of one fight, either between two lone entities or between two entity lists with
 * optional teams, along with a running damage total, boss bars and wagered item stacks. The first
 * constructor leaves the team lists empty and both teams null. The second copies the lists and
 * takes each list's first entity as attacker and defender. Boss bars exist only after
 * createBossBars has run; updateBossBars then refreshes them and removeBossBars detaches their
 * players. Callers change state, countdown and winner only through the setters.
 */
package com.dorvetec.battle;

import com.dorvetec.team.Team;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class Battle {

    private final UUID id;
    /**
     * Both constructors start in WAITING; nothing in this class advances it.
     */
    private BattleState state;
    private final BattleType type;

    private LivingEntity attacker;
    private LivingEntity defender;
    /**
     * Stays null until a caller sets it.
     */
    private LivingEntity winner;

    /**
     * In the single-entity constructor these are immutable empty lists; in the team constructor
     * they are private copies, so later changes to the caller's lists do not show here.
     */
    private List<LivingEntity> teamAEntities;
    private List<LivingEntity> teamBEntities;
    private Team attackerTeam;
    private Team defenderTeam;
    private Team winnerTeam;

    /**
     * Starts at 0 and is only changed through setCountdownTicks.
     */
    private int countdownTicks;
    private int totalDamageDealt;
    /**
     * Wall-clock milliseconds at construction; getDuration subtracts it from the current time.
     */
    private final long startTime;

    private final List<BetData> bets = new ArrayList<>();

    private ServerBossEvent attackerBossBar;
    private ServerBossEvent defenderBossBar;

    /**
     * onAttacker true means the stake backs the attacker side; the two split getters filter on
     * this flag.
     */
    public record BetData(UUID playerId, ItemStack stack, boolean onAttacker) {}

    public Battle(UUID id, LivingEntity attacker, LivingEntity defender, BattleType type) {
        this.id = id;
        this.attacker = attacker;
        this.defender = defender;
        this.type = type;
        this.state = BattleState.WAITING;
        this.startTime = System.currentTimeMillis();
        this.teamAEntities = Collections.emptyList();
        this.teamBEntities = Collections.emptyList();
    }

    public Battle(UUID id, List<LivingEntity> teamA, List<LivingEntity> teamB,
                  Team attackerTeam, Team defenderTeam, BattleType type) {
        this.id = id;
        this.type = type;
        this.state = BattleState.WAITING;
        this.teamAEntities = new ArrayList<>(teamA);
        this.teamBEntities = new ArrayList<>(teamB);
        this.attackerTeam = attackerTeam;
        this.defenderTeam = defenderTeam;
        // An empty list leaves the matching side null, and the FREE boss bars then show "???".
        this.attacker = teamA.isEmpty() ? null : teamA.get(0);
        this.defender = teamB.isEmpty() ? null : teamB.get(0);
        this.startTime = System.currentTimeMillis();
    }

    public UUID getId() { return id; }
    public BattleState getState() { return state; }
    public void setState(BattleState state) { this.state = state; }
    public BattleType getType() { return type; }
    public int getCountdownTicks() { return countdownTicks; }
    public void setCountdownTicks(int ticks) { this.countdownTicks = ticks; }
    public LivingEntity getAttacker() { return attacker; }
    public LivingEntity getDefender() { return defender; }
    public LivingEntity getWinner() { return winner; }
    public void setWinner(LivingEntity winner) { this.winner = winner; }

    public List<LivingEntity> getAllAttackers() { return Collections.unmodifiableList(teamAEntities); }
    public List<LivingEntity> getAllDefenders() { return Collections.unmodifiableList(teamBEntities); }
    public Team getAttackerTeam() { return attackerTeam; }
    public Team getDefenderTeam() { return defenderTeam; }
    public Team getWinnerTeam() { return winnerTeam; }
    public void setWinnerTeam(Team team) { this.winnerTeam = team; }

    /**
     * Without a team the colours fall back to packed RGB red 0xFF0000 for attackers and blue
     * 0x0000FF for defenders.
     */
    public int getAttackerColor() {
        return attackerTeam != null ? attackerTeam.getColor() : 0xFF0000;
    }

    public int getDefenderColor() {
        return defenderTeam != null ? defenderTeam.getColor() : 0x0000FF;
    }

    /**
     * Running sum of whatever damage values callers report.
     */
    public void addDamage(int damage) { this.totalDamageDealt += damage; }
    public int getTotalDamageDealt() { return totalDamageDealt; }
    public long getStartTime() { return startTime; }
    public long getDuration() { return System.currentTimeMillis() - startTime; }

    public ServerBossEvent getAttackerBossBar() { return attackerBossBar; }
    public ServerBossEvent getDefenderBossBar() { return defenderBossBar; }

    /**
     * FREE battles name the bars after the two entities, in red and blue. Other types name them
     * after the teams or "Team A"/"Team B", in yellow and purple. Each bar gets a fresh random
     * UUID, and every given player is added to both bars.
     */
    public void createBossBars(Collection<ServerPlayer> players) {
        String aName, dName;
        if (type == BattleType.FREE) {
            aName = attacker != null ? attacker.getName().getString() : "???";
            dName = defender != null ? defender.getName().getString() : "???";
            attackerBossBar = new ServerBossEvent(UUID.randomUUID(),
                    Component.literal("§c" + aName), BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.PROGRESS);
            defenderBossBar = new ServerBossEvent(UUID.randomUUID(),
                    Component.literal("§9" + dName), BossEvent.BossBarColor.BLUE, BossEvent.BossBarOverlay.PROGRESS);
            for (ServerPlayer p : players) { attackerBossBar.addPlayer(p); defenderBossBar.addPlayer(p); }
        } else {
            aName = attackerTeam != null ? attackerTeam.getName() : "Team A";
            dName = defenderTeam != null ? defenderTeam.getName() : "Team B";
            attackerBossBar = new ServerBossEvent(UUID.randomUUID(),
                    Component.literal("§e" + aName), BossEvent.BossBarColor.YELLOW, BossEvent.BossBarOverlay.PROGRESS);
            defenderBossBar = new ServerBossEvent(UUID.randomUUID(),
                    Component.literal("§b" + dName), BossEvent.BossBarColor.PURPLE, BossEvent.BossBarOverlay.PROGRESS);
            for (ServerPlayer p : players) { attackerBossBar.addPlayer(p); defenderBossBar.addPlayer(p); }
        }
    }

    /**
     * Does nothing until createBossBars has created both bars.
     */
    public void updateBossBars() {
        if (attackerBossBar == null || defenderBossBar == null) return;

        if (type == BattleType.FREE) {
            updateFreeBossBar(attackerBossBar, attacker, defender);
            updateFreeBossBar(defenderBossBar, defender, attacker);
        } else {
            updateTeamBossBar(attackerBossBar, teamAEntities, attackerTeam);
            updateTeamBossBar(defenderBossBar, teamBEntities, defenderTeam);
        }
    }

    /**
     * A missing or dead entity empties the bar and greys its name with a cross. Otherwise progress
     * is health over max health; for example 15 of 20 gives 0.75 and the label "15/20", rounded by
     * %.0f. A zero max gives 0 rather than dividing.
     */
    private void updateFreeBossBar(ServerBossEvent bar, LivingEntity self, LivingEntity enemy) {
        if (self == null || !self.isAlive()) {
            bar.setProgress(0.0f);
            bar.setName(Component.literal("§7" + (self != null ? self.getName().getString() : "???") + " ✗"));
            return;
        }
        float hp = self.getHealth();
        float max = self.getMaxHealth();
        float ratio = max > 0 ? hp / max : 0;
        bar.setProgress(ratio);
        bar.setName(Component.literal("§c" + self.getName().getString() + " §7| §a" +
                String.format("%.0f", hp) + "/" + String.format("%.0f", max)));
    }

    /**
     * Progress is the share of living members. For example, 3 of 4 alive gives 0.75 and "3/4",
     * while an empty list gives 0 and "0/0". Dead entities stay in the list and keep counting
     * toward the total.
     */
    private void updateTeamBossBar(ServerBossEvent bar, List<LivingEntity> members, Team team) {
        long alive = members.stream().filter(LivingEntity::isAlive).count();
        long total = members.size();
        float ratio = total > 0 ? (float) alive / total : 0;
        bar.setProgress(ratio);
        String teamName = team != null ? team.getName() : "Team";
        bar.setName(Component.literal("§e" + teamName + " §7| §a" + alive + "/" + total));
    }

    /**
     * Only the players are detached; the bar objects stay, so later updates still run on them.
     */
    public void removeBossBars() {
        if (attackerBossBar != null) attackerBossBar.removeAllPlayers();
        if (defenderBossBar != null) defenderBossBar.removeAllPlayers();
    }

    /**
     * addBet does not check for an earlier bet by the same player; hasPlayerBet scans the list for
     * callers that want to reject one.
     */
    public void addBet(BetData bet) { bets.add(bet); }
    public boolean hasPlayerBet(UUID playerId) {
        return bets.stream().anyMatch(b -> b.playerId().equals(playerId));
    }
    /**
     * Each call builds a new list filtered on onAttacker.
     */
    public List<BetData> getBetsOnAttacker() { return bets.stream().filter(BetData::onAttacker).toList(); }
    public List<BetData> getBetsOnDefender() { return bets.stream().filter(b -> !b.onAttacker()).toList(); }
    public List<BetData> getAllBets() { return Collections.unmodifiableList(bets); }
}
