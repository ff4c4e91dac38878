package com.dorvetec.team;

import com.dorvetec.DorveTecMod;
import com.dorvetec.config.ModConfig;
import com.dorvetec.network.NetworkHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * Manages all teams in the DorveTec system.
 */
public class TeamManager {
    
    /**
     * Eager singleton shared by all callers.
     */
    private static final TeamManager INSTANCE = new TeamManager();
    
    private final Map<UUID, Team> teams = new ConcurrentHashMap<>();
    /**
     * Reverse index from entity to team id, so each entity maps to at most one team.
     */
    private final Map<UUID, UUID> entityTeamMap = new ConcurrentHashMap<>();
    
    public static TeamManager getInstance() {
        return INSTANCE;
    }
    
    /**
     * Replaces all teams with the given ones.
     * @param newTeams List of teams to set
     */
    public void setTeams(List<Team> newTeams) {
        // Both maps are cleared before refilling. An entity listed in two teams ends up mapped to
        // the later one in list order.
        teams.clear();
        entityTeamMap.clear();
        
        for (Team team : newTeams) {
            teams.put(team.getId(), team);
            team.getMembers().forEach(entityId -> 
                entityTeamMap.put(entityId, team.getId())
            );
        }
    }
    
    /**
     * Creates a new team with the given name and color.
     */
    public Team createTeam(String name, int color) {
        Team team = new Team(name, color);
        teams.put(team.getId(), team);
        return team;
    }
    
    /**
     * Deletes a team.
     */
    public boolean deleteTeam(UUID teamId) {
        Team team = teams.remove(teamId);
        if (team != null) {
            // Drops the reverse entries for former members so the two maps stay in step.
            team.getMembers().forEach(entityTeamMap::remove);
            return true;
        }
        return false;
    }
    
    /**
     * Gets a team by ID.
     */
    public Team getTeam(UUID teamId) {
        return teams.get(teamId);
    }
    
    /**
     * Gets all teams.
     */
    public Collection<Team> getAllTeams() {
        return Collections.unmodifiableCollection(teams.values());
    }
    
    /**
     * Gets the team an entity belongs to.
     */
    public Team getTeamForEntity(UUID entityId) {
        UUID teamId = entityTeamMap.get(entityId);
        // Null when the entity is unmapped or its mapped team no longer exists.
        return teamId != null ? teams.get(teamId) : null;
    }
    
    /**
     * Adds an entity to a team.
     */
    public boolean addToTeam(Entity entity, Team team) {
        UUID entityId = entity.getUUID();
        
        // Check team size first, so an entity that can't join stays in its old team
        if (team.getMemberCount() >= ModConfig.get().maxTeamSize) {
            return false;
        }
        
        // Remove from old team if exists
        UUID existingTeamId = entityTeamMap.get(entityId);
        if (existingTeamId != null) {
            Team existing = teams.get(existingTeamId);
            if (existing != null) {
                existing.removeMember(entityId);
            }
        }
        
        team.addMember(entityId);
        entityTeamMap.put(entityId, team.getId());
        return true;
    }
    
    /**
     * Removes an entity from its team.
     */
    public boolean removeFromTeam(Entity entity) {
        UUID entityId = entity.getUUID();
        // The mapping is removed before the team lookup. The result is false when the entity was
        // unmapped or its team is gone.
        UUID teamId = entityTeamMap.remove(entityId);
        if (teamId != null) {
            Team team = teams.get(teamId);
            if (team != null) {
                return team.removeMember(entityId);
            }
        }
        return false;
    }
    
    /**
     * Gets all opposing teams for a given team.
     */
    public List<Team> getOpposingTeams(Team teamA) {
        // Leaves out the given team (by id) and any team with no members. The returned list is
        // unmodifiable.
        return teams.values().stream()
            .filter(t -> !t.getId().equals(teamA.getId()))
            .filter(t -> t.getMemberCount() > 0)
            .toList();
    }
    
    /**
     * Saves all teams to disk.
     */
    public void saveToDisk(MinecraftServer server) {
        TeamStorage.save(server, teams.values());
        DorveTecMod.LOGGER.info("Saved {} teams", teams.size());
    }
    
    /**
     * Loads all teams from disk.
     */
    public void loadFromDisk(MinecraftServer server) {
        // Clearing first means a missing save file leaves no teams at all.
        teams.clear();
        entityTeamMap.clear();
        
        Collection<Team> loaded = TeamStorage.load(server);
        for (Team team : loaded) {
            teams.put(team.getId(), team);
            // Rebuild entity-team map
            team.getMembers().forEach(entityId -> 
                entityTeamMap.put(entityId, team.getId())
            );
        }
        DorveTecMod.LOGGER.info("Loaded {} teams", teams.size());
    }
    
    /**
     * Syncs all teams to a specific player.
     */
    public void syncToPlayer(Player player) {
        if (player instanceof ServerPlayer serverPlayer) {
            // Sends a snapshot copy of the teams; players that are not ServerPlayer are ignored.
            NetworkHandler.sendTeamSync(serverPlayer, new ArrayList<>(teams.values()));
        }
    }
}
