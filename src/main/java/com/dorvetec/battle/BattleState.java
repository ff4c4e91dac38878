package com.dorvetec.battle;

/**
 * BattleManager's tick reads this stage. FINISHED and CANCELLED both lead to cleanup and removal.
 */
public enum BattleState {
    /** Waiting for both entities to be valid. */
    WAITING,
    /** Countdown before battle starts. */
    COUNTDOWN,
    /** Battle is active — the fighters are engaged. */
    ACTIVE,
    /** Battle has been resolved (win/lose). */
    FINISHED,
    /** Battle was cancelled externally. */
    CANCELLED
}
