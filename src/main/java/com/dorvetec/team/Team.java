/*
 * Holds one team's identity, display color, entity membership and combat counters. Members are
 * kept as entity UUIDs in join order with no duplicates, and the counters change only through the
 * add methods. toMap flattens the whole state into plain values under fixed keys for JSON
 * persistence and sync.
 */
package com.dorvetec.team;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Represents a team of entities for the DorveTec combat system.
 */
public class Team {
    
    /**
     * Fixed for the team's lifetime; the storage file and the manager's lookup maps key teams by
     * it.
     */
    private final UUID id;
    private String name;
    /**
     * Packed as 0xRRGGBB; getRed, getGreen and getBlue unpack it.
     */
    private int color; // RGB color for display
    private final List<UUID> members;
    
    // Team statistics
    private int wins;
    private int losses;
    private int totalDamage;
    private int enemiesDefeated;
    
    public Team(String name, int color) {
        this.id = UUID.randomUUID();
        this.name = name;
        this.color = color;
        this.members = new ArrayList<>();
        this.wins = 0;
        this.losses = 0;
        this.totalDamage = 0;
        this.enemiesDefeated = 0;
    }
    
    /**
     * Used when restoring a saved team so its id stays the same; counters start at zero and
     * members are added afterwards.
     */
    public Team(UUID id, String name, int color) {
        this.id = id;
        this.name = name;
        this.color = color;
        this.members = new ArrayList<>();
        this.wins = 0;
        this.losses = 0;
        this.totalDamage = 0;
        this.enemiesDefeated = 0;
    }
    
    public UUID getId() { return id; }
    
    public String getName() { return name; }
    
    public void setName(String name) { this.name = name; }
    
    public int getColor() { return color; }
    
    public void setColor(int color) { this.color = color; }
    
    /**
     * Read-only view over the live list, so it reflects later joins and leaves; changes go through
     * addMember and removeMember.
     */
    public List<UUID> getMembers() { return Collections.unmodifiableList(members); }
    
    public int getMemberCount() { return members.size(); }
    
    public int getWins() { return wins; }
    
    public void addWin() { this.wins++; }
    
    public int getLosses() { return losses; }
    
    public void addLoss() { this.losses++; }
    
    public int getTotalDamage() { return totalDamage; }
    
    public void addDamage(int damage) { this.totalDamage += damage; }
    
    public int getEnemiesDefeated() { return enemiesDefeated; }
    
    public void addEnemyDefeated() { this.enemiesDefeated++; }
    
    /**
     * Returns false for an entity already present, keeping each UUID at most once.
     */
    public boolean addMember(UUID entityId) {
        if (!members.contains(entityId)) {
            return members.add(entityId);
        }
        return false;
    }

    public boolean removeMember(UUID entityId) {
        return members.remove(entityId);
    }

    public boolean isMember(UUID entityId) {
        return members.contains(entityId);
    }

    /**
     * Shifts the channel byte down and scales it to 0..1; for 0x3366CC red is 0x33 = 51, and
     * 51/255 = 0.2.
     */
    public float getRed() {
        return ((color >> 16) & 0xFF) / 255.0f;
    }

    public float getGreen() {
        return ((color >> 8) & 0xFF) / 255.0f;
    }

    public float getBlue() {
        return (color & 0xFF) / 255.0f;
    }
    
    public Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("id", id.toString());
        map.put("name", name);
        // Six uppercase hex digits after a '#', so 0x3366CC becomes "#3366CC"; TeamStorage strips
        // the '#' when parsing it back.
        map.put("color", String.format("#%06X", color));
        map.put("members", members.stream().map(UUID::toString).toList());
        map.put("wins", wins);
        map.put("losses", losses);
        map.put("totalDamage", totalDamage);
        map.put("enemiesDefeated", enemiesDefeated);
        return map;
    }
}
