/*
 * Turns a server-side Battle into a flat record of names, numbers and colours, so the HUD can draw
 * a battle without reaching any entity. fromBattle reads the attacker and defender once and fills
 * each side's fields through small helpers that accept null. It then counts living members from
 * the battle's attacker and defender lists for the team fields.
 */
package com.dorvetec.battle;

import com.dorvetec.team.Team;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;

/**
 * What the client knows of one battle for the HUD, as BattleSyncPayload carries it. Type and state
 * are enum names; a missing side has no name and 0 health, and a FREE battle has no team names.
 */
public record ClientBattleData(UUID id, String type, String state, int countdownTicks, long durationMs,
                               String attackerName, float attackerHealth, float attackerMaxHealth, int attackerColor,
                               String defenderName, float defenderHealth, float defenderMaxHealth, int defenderColor,
                               String teamAName, int teamAAlive, int teamATotal, int teamAColor,
                               String teamBName, int teamBAlive, int teamBTotal, int teamBColor) {

    /**
     * Each team field reuses its side's colour. In BattleTest the team battle between Red
     * (0xFF8000) and Blue reports teamAColor 0xFF8000, and the free battle reports teamATotal and
     * teamBTotal as 0.
     */
    public static ClientBattleData fromBattle(Battle battle) {
        // Either side may be null, and every helper below maps that case to null or 0.
        LivingEntity attacker = battle.getAttacker();
        LivingEntity defender = battle.getDefender();
        return new ClientBattleData(battle.getId(), battle.getType().name(), battle.getState().name(),
                battle.getCountdownTicks(), battle.getDuration(),
                name(attacker), health(attacker), maxHealth(attacker), battle.getAttackerColor(),
                name(defender), health(defender), maxHealth(defender), battle.getDefenderColor(),
                teamName(battle.getAttackerTeam()), alive(battle.getAllAttackers()), battle.getAllAttackers().size(),
                battle.getAttackerColor(),
                teamName(battle.getDefenderTeam()), alive(battle.getAllDefenders()), battle.getAllDefenders().size(),
                battle.getDefenderColor());
    }

    private static String name(LivingEntity entity) {
        return entity != null ? entity.getName().getString() : null;
    }

    private static float health(LivingEntity entity) {
        return entity != null ? entity.getHealth() : 0;
    }

    private static float maxHealth(LivingEntity entity) {
        return entity != null ? entity.getMaxHealth() : 0;
    }

    /**
     * BattleTest shows that a null team name reaches the client as an empty string once it has
     * passed through the sync codec.
     */
    private static String teamName(Team team) {
        return team != null ? team.getName() : null;
    }

    /**
     * Only members whose isAlive is true are counted, while the total comes from the list size. A
     * two-member team with one killed member therefore reports 1 alive of 2 total.
     */
    private static int alive(List<LivingEntity> members) {
        return (int) members.stream().filter(LivingEntity::isAlive).count();
    }
}
