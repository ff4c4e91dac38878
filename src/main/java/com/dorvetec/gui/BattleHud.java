/*
 * Draws every battle in BattleManager's client-side list on each frame, stacking one block per
 * battle downward from y 5. A COUNTDOWN battle gets one yellow line. An ACTIVE battle gets two
 * labelled bars on either side of the centre: team battles show living members over total, and
 * free battles show health plus an elapsed mm:ss timer. Battles in any other state draw nothing
 * and take no space. Type and state are compared as enum-name strings, because that is how
 * ClientBattleData carries them.
 */
package com.dorvetec.gui;

import com.dorvetec.battle.BattleManager;
import com.dorvetec.battle.ClientBattleData;

import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElement;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/**
 * One block per synced battle, stacked from the top centre: the countdown, then each side's health
 * (or a team's living members) as a bar in its colour.
 */
public class BattleHud implements HudElement {
    private static final BattleHud INSTANCE = new BattleHud();
    /**
     * This is the bar width in pixels. The left side starts BAR_WIDTH + 5 left of centre and the
     * right side 5 right of it, which leaves a 10-pixel gap between them.
     */
    private static final int BAR_WIDTH = 100;

    public static BattleHud getInstance() {
        return INSTANCE;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        Font font = Minecraft.getInstance().font;
        int centre = graphics.guiWidth() / 2;
        int y = 5;
        for (ClientBattleData battle : BattleManager.getInstance().getClientBattles()) {
            // A team battle's countdown line uses team names, and a free battle's uses the
            // entities' names.
            boolean team = battle.type().equals("TEAM");
            if (battle.state().equals("COUNTDOWN")) {
                // Rounded up, so the last 20 ticks still show 1 s.
                int seconds = (battle.countdownTicks() + 19) / 20;
                graphics.centeredText(font, (team ? battle.teamAName() : battle.attackerName()) + " vs "
                        + (team ? battle.teamBName() : battle.defenderName()) + " - starts in " + seconds + " s",
                        centre, y, 0xFFFFFF55);
                // A countdown block is one text line plus 5 pixels of spacing.
                y += font.lineHeight + 5;
            } else if (battle.state().equals("ACTIVE")) {
                if (team) {
                    drawSide(graphics, font, centre - BAR_WIDTH - 5, y, battle.teamAName() + " "
                            + battle.teamAAlive() + "/" + battle.teamATotal(), battle.teamAAlive(), battle.teamATotal(),
                            battle.teamAColor());
                    drawSide(graphics, font, centre + 5, y, battle.teamBName() + " "
                            + battle.teamBAlive() + "/" + battle.teamBTotal(), battle.teamBAlive(), battle.teamBTotal(),
                            battle.teamBColor());
                } else {
                    drawSide(graphics, font, centre - BAR_WIDTH - 5, y, battle.attackerName() + " "
                            + hp(battle.attackerHealth(), battle.attackerMaxHealth()), battle.attackerHealth(),
                            battle.attackerMaxHealth(), battle.attackerColor());
                    drawSide(graphics, font, centre + 5, y, battle.defenderName() + " "
                            + hp(battle.defenderHealth(), battle.defenderMaxHealth()), battle.defenderHealth(),
                            battle.defenderMaxHealth(), battle.defenderColor());
                    // Integer division truncates, so 1999 ms shows as 00:01. %02d is only a
                    // minimum width, so 100 minutes or more widens the text.
                    long seconds = battle.durationMs() / 1000;
                    graphics.centeredText(font, String.format("%02d:%02d", seconds / 60, seconds % 60),
                            centre, y + 16, 0xFFFFFFFF);
                }
                // An active block always takes 30 pixels: the label at y, the bar at y + 10 to y +
                // 14, and the free-battle timer at y + 16.
                y += 30;
            }
        }
    }

    private static String hp(float health, float maxHealth) {
        // Java's %.0f rounds half up, so a health of 17.5 shows as 18.
        return String.format("%.0f/%.0f", health, maxHealth);
    }

    /** The label, then a grey bar filled in the side's colour by value/max. */
    private static void drawSide(GuiGraphicsExtractor graphics, Font font, int x, int y, String label,
                                 float value, float max, int color) {
        graphics.text(font, label, x, y, 0xFFFFFFFF);
        graphics.fill(x, y + 10, x + BAR_WIDTH, y + 14, 0xFF404040);
        // The ratio is capped at 1, so a value above max cannot overrun the bar. A max of 0, which
        // is a missing side, gives an empty bar instead of dividing by zero. For example, 18/20
        // gives round(100 × 0.9) = 90, the "fill 90x4" in ClientTest.
        int filled = max > 0 ? Math.round(BAR_WIDTH * Math.min(1, value / max)) : 0;
        // OR-ing with 0xFF000000 adds full alpha to the 0xRRGGBB colour. A zero fill is skipped
        // rather than drawn with no width.
        if (filled > 0) graphics.fill(x, y + 10, x + filled, y + 14, 0xFF000000 | color);
    }
}
