/*
 * A client screen that does not pause the game, used to create, edit and manage teams. It never
 * changes a team itself: each button sends a request through ClientNetworkHandler or uses the
 * clipboard, and the team list is read from TeamManager's client copy. The selected team is held
 * as an id and resolved again by withSelected before any action that needs a team. Status and
 * error text go into message, which every button clears before its action runs.
 */
package com.dorvetec.gui;

import com.dorvetec.network.ClientNetworkHandler;
import com.dorvetec.team.Team;
import com.dorvetec.team.TeamManager;
import com.dorvetec.team.TeamStorage;
import com.dorvetec.util.EntityHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

/**
 * Team management, opened with B. Every change is sent to the server, which syncs the teams back;
 * the list is read on every draw, so a sync shows at once.
 */
public class TeamScreen extends Screen {
    private EditBox nameBox;
    private EditBox colorBox;
    /** Kept by id, because a sync replaces the client's Team objects. */
    private UUID selectedId;
    /**
     * This is the red status line near the bottom of the screen. An empty string draws nothing.
     */
    private String message = "";

    public TeamScreen() {
        super(Component.literal("Teams"));
    }

    @Override
    protected void init() {
        // The layout is a 300-pixel-wide column centred on the screen, with buttons 58 wide placed
        // 60 apart.
        int left = width / 2 - 150;
        nameBox = addRenderableWidget(new EditBox(font, left, 30, 145, 20, Component.literal("Name")));
        colorBox = addRenderableWidget(new EditBox(font, left + 155, 30, 145, 20, Component.literal("Color (hex)")));
        // Seven characters fit a "#" plus six hex digits.
        colorBox.setMaxLength(7);
        addButton("<", left, 55, () -> select(-1));
        addButton(">", left + 60, 55, () -> select(1));
        addButton("Create", left + 120, 55, this::create);
        addButton("Update", left + 180, 55, () -> withSelected(this::update));
        // Delete, Heal and Clear Dead send only the team's id.
        addButton("Delete", left + 240, 55, () -> withSelected(team -> ClientNetworkHandler.sendDeleteTeam(team.getId())));
        addButton("Heal", left, height - 30, () -> withSelected(team -> ClientNetworkHandler.sendHealTeam(team.getId())));
        addButton("Clear Dead", left + 60, height - 30,
                () -> withSelected(team -> ClientNetworkHandler.sendClearDead(team.getId())));
        addButton("Add Nearest", left + 120, height - 30, () -> withSelected(this::addNearest));
        addButton("Export", left + 180, height - 30, this::exportTeams);
        // The clipboard text is sent as it is. This screen does not parse it.
        addButton("Import", left + 240, height - 30,
                () -> ClientNetworkHandler.sendImportTeams(minecraft.keyboardHandler.getClipboard()));
    }

    private void addButton(String label, int x, int y, Runnable action) {
        addRenderableWidget(Button.builder(Component.literal(label), button -> {
            // Clearing first means any message shown comes from the most recent press.
            message = "";
            action.run();
        }).bounds(x, y, 58, 20).build());
    }

    private List<Team> teams() {
        // Each call takes a fresh copy of the list, so stepping and drawing follow the latest
        // sync.
        return new ArrayList<>(TeamManager.getInstance().getAllTeams());
    }

    /** Steps through the list; the first step from no selection goes to the first or last team. */
    private void select(int step) {
        List<Team> teams = teams();
        if (teams.isEmpty()) {
            message = "No teams yet";
            return;
        }
        // index stays -1 when nothing is selected or the selected id is no longer in the list.
        int index = -1;
        for (int i = 0; i < teams.size(); i++) {
            if (teams.get(i).getId().equals(selectedId)) index = i;
        }
        // With three teams and no selection, ">" goes to index 0 and "<" to index 2. From index 0,
        // "<" gives floorMod(-1, 3) = 2 and wraps to the last team, where % would have returned
        // -1.
        index = index < 0 ? (step > 0 ? 0 : teams.size() - 1) : Math.floorMod(index + step, teams.size());
        Team team = teams.get(index);
        selectedId = team.getId();
        nameBox.setValue(team.getName());
        // The boxes are filled with the team's current values, so Update changes only what the
        // user edits. %06X pads the colour, so 0xFF shows as 0000FF.
        colorBox.setValue(String.format("%06X", team.getColor()));
    }

    private void withSelected(Consumer<Team> action) {
        Team team = selectedId != null ? TeamManager.getInstance().getTeam(selectedId) : null;
        // No selection and a selection that no longer resolves to a team give the same message.
        if (team == null) {
            message = "Select a team with < or > first";
            return;
        }
        action.accept(team);
    }

    private void create() {
        Integer color = parseColor();
        if (color != null) ClientNetworkHandler.sendCreateTeam(nameBox.getValue().trim(), color);
    }

    private void update(Team team) {
        Integer color = parseColor();
        // The new Team keeps the selected team's id but carries the edited name and colour.
        if (color != null) ClientNetworkHandler.sendTeamUpdate(new Team(team.getId(), nameBox.getValue().trim(), color));
    }

    /** The colour box as 0xRRGGBB, or null with a message when the name is empty or the colour isn't hex. */
    private Integer parseColor() {
        // One leading "#" is removed, so "#ff8000" and "FF8000" both parse to 0xFF8000.
        String hex = colorBox.getValue().trim().replaceFirst("^#", "");
        // Allowing 1 to 6 hex digits keeps the value within 0xFFFFFF, so parseInt cannot overflow,
        // and "F" gives 0x00000F. The name check sits here so that Create and Update both refuse
        // an empty name.
        if (nameBox.getValue().trim().isEmpty() || !hex.matches("[0-9A-Fa-f]{1,6}")) {
            message = "Enter a name and a hex colour such as FF8000";
            return null;
        }
        return Integer.parseInt(hex, 16);
    }

    private void addNearest(Team team) {
        // The search looks 16 blocks around the local player. Only the mob's UUID is sent, with
        // the team's id.
        LivingEntity nearest = EntityHelper.findNearest(minecraft.player, 16);
        if (nearest == null) {
            message = "No mob within 16 blocks";
            return;
        }
        ClientNetworkHandler.sendAddMember(team.getId(), nearest.getUUID());
    }

    private void exportTeams() {
        List<Team> teams = teams();
        // The JSON produced here is what Import later sends back, as ClientTest's export, delete
        // and import sequence shows.
        minecraft.keyboardHandler.setClipboard(TeamStorage.exportToJson(teams));
        message = "Copied " + teams.size() + " team(s) to the clipboard";
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        graphics.centeredText(font, title, width / 2, 10, 0xFFFFFFFF);
        int y = 85;
        for (Team team : teams()) {
            // Two spaces stand in for the "> " marker, so names line up, as in ClientTest's "
            // Red".
            String marker = team.getId().equals(selectedId) ? "> " : "  ";
            graphics.text(font, String.format("%s%s #%06X members %d, wins %d, losses %d", marker, team.getName(),
                    team.getColor(), team.getMemberCount(), team.getWins(), team.getLosses()),
                    width / 2 - 150, y, 0xFF000000 | team.getColor());
            y += font.lineHeight + 3;
        }
        if (!message.isEmpty()) graphics.text(font, message, width / 2 - 150, height - 45, 0xFFFF5555);
        // The superclass draws the widgets after the team list and the message.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the screen is open, so battles and syncs
        // continue.
        return false;
    }
}
