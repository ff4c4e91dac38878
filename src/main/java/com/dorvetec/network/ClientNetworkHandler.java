/*
 * Mirrors server team and battle state on the client and sends team commands to the server. The
 * two receivers take TeamSync and BattleSync payloads, move onto the client thread, and hand a
 * full rebuilt team list or battle list to the client-side managers. Each send method wraps its
 * arguments in one serverbound payload defined in NetworkHandler, whose codecs must be registered
 * before any of these run.
 */
package com.dorvetec.network;

import com.dorvetec.DorveTecMod;
import com.dorvetec.battle.BattleManager;
import com.dorvetec.team.Team;
import com.dorvetec.team.TeamManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;

public class ClientNetworkHandler {

    public static void registerClientReceivers() {
        ClientPlayNetworking.registerGlobalReceiver(NetworkHandler.TeamSyncPayload.TYPE, (payload, context) -> {
            DorveTecMod.LOGGER.info("[DEBUG] Client received TeamSync with {} teams", payload.teams().size());
            // Packet handlers are called off the client thread, so the rebuild is queued onto it
            // before TeamManager is touched.
            context.client().execute(() -> {
                // Rebuild teams from server data
                List<Team> teams = new ArrayList<>();
                for (NetworkHandler.TeamSyncPayload.TeamData td : payload.teams()) {
                    Team team = new Team(
                            td.id(), td.name(), td.color());
                    for (UUID member : td.members()) {
                        team.addMember(member);
                    }
                    // Win and loss counts are restored by calling addWin and addLoss that many
                    // times; for example wins=3 gives three addWin calls, and a count of zero
                    // gives none.
                    for (int i = 0; i < td.wins(); i++) team.addWin();
                    for (int i = 0; i < td.losses(); i++) team.addLoss();
                    teams.add(team);
                }
                // Each sync hands the whole rebuilt list to setTeams, not a change set.
                TeamManager.getInstance().setTeams(teams);
                DorveTecMod.LOGGER.info("[DEBUG] Client now has {} teams", TeamManager.getInstance().getAllTeams().size());
            });
        });

        ClientPlayNetworking.registerGlobalReceiver(NetworkHandler.BattleSyncPayload.TYPE, (payload, context) -> {
            context.client().execute(() -> {
                BattleManager.getInstance().setClientBattles(payload.battles());
            });
        });
    }

    public static void sendCreateTeam(String name, int color) {
        ClientPlayNetworking.send(new NetworkHandler.CreateTeamPayload(name, color));
    }

    public static void sendDeleteTeam(UUID teamId) {
        ClientPlayNetworking.send(new NetworkHandler.DeleteTeamPayload(teamId));
    }

    public static void sendTeamUpdate(Team team) {
        // Only id, name and color are sent; the server applies them to the team with that id.
        ClientPlayNetworking.send(new NetworkHandler.TeamUpdatePayload(
                team.getId(), team.getName(), team.getColor()));
    }

    public static void sendHealTeam(UUID teamId) {
        ClientPlayNetworking.send(new NetworkHandler.HealTeamPayload(teamId));
    }

    public static void sendClearDead(UUID teamId) {
        ClientPlayNetworking.send(new NetworkHandler.ClearDeadPayload(teamId));
    }

    public static void sendImportTeams(String json) {
        ClientPlayNetworking.send(new NetworkHandler.ImportTeamsPayload(json));
    }

    public static void sendAddMember(UUID teamId, UUID mobId) {
        ClientPlayNetworking.send(new NetworkHandler.AddMemberPayload(teamId, mobId));
    }
}
