package com.dorvetec.battle;

/**
 * Selects one-on-one or team handling for engagement, status checks and payouts.
 */
public enum BattleType {
    /** Free-for-all 1v1 between two mobs. */
    FREE,
    /** Team vs team battle. All members fight. */
    TEAM
}
