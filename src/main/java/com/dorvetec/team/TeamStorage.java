/*
 * Reads and writes teams as a JSON array, one object per team in the shape Team.toMap produces,
 * kept in a file under the world save folder. save builds that array and overwrites the file,
 * while load parses it back into new Team objects. exportToJson and importFromJson do the same
 * conversion on strings without touching disk. Read and write failures are logged rather than
 * thrown, so callers always get a result.
 */
package com.dorvetec.team;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.dorvetec.DorveTecMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Persistence layer for team data using JSON.
 */
public class TeamStorage {
    
    /**
     * Pretty printing keeps the saved file readable and hand-editable.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "dorvetec_teams.json";
    
    private static Path getWorldDir(MinecraftServer server) {
        // Data lives under <world>/dorvetec/dorvetec_teams.json.
        return server.getWorldPath(LevelResource.ROOT).resolve("dorvetec");
    }
    
    /**
     * Saves teams to disk.
     */
    public static void save(MinecraftServer server, Collection<Team> teams) {
        try {
            Path dir = getWorldDir(server);
            // Needed on the first save in a new world, when the folder does not exist yet; an
            // existing folder is left as is.
            Files.createDirectories(dir);
            
            Path mainFile = dir.resolve(FILE_NAME);
            List<Map<String, Object>> data = teams.stream()
                .map(Team::toMap)
                .collect(Collectors.toList());
            
            // With default options the file is created or truncated, so each save fully replaces
            // the previous contents.
            Files.writeString(mainFile, GSON.toJson(data));
            
        } catch (IOException e) {
            DorveTecMod.LOGGER.error("Failed to save teams", e);
        }
    }
    
    /**
     * Loads teams from disk.
     */
    public static Collection<Team> load(MinecraftServer server) {
        Path file = getWorldDir(server).resolve(FILE_NAME);
        // A world that has never saved teams has no file, which loads as an empty collection.
        if (!Files.exists(file)) {
            return Collections.emptyList();
        }
        
        try {
            String json = Files.readString(file);
            // A top-level value that is not an array throws here and ends in the catch below.
            JsonArray arr = JsonParser.parseString(json).getAsJsonArray();
            
            List<Team> teams = new ArrayList<>();
            for (JsonElement elem : arr) {
                JsonObject obj = elem.getAsJsonObject();
                UUID id = UUID.fromString(obj.get("id").getAsString());
                String name = obj.get("name").getAsString();
                String colorStr = obj.get("color").getAsString();
                // Drops the leading '#' and reads the rest as base 16, so "#3366CC" gives 0x3366CC
                // = 3368652.
                int color = Integer.parseInt(colorStr.substring(1), 16);
                
                Team team = new Team(id, name, color);
                
                // Load members
                if (obj.has("members")) {
                    for (JsonElement m : obj.getAsJsonArray("members")) {
                        // Goes through addMember, so a UUID listed twice ends up stored once.
                        team.addMember(UUID.fromString(m.getAsString()));
                    }
                }
                
                // Load stats
                if (obj.has("wins")) {
                    int wins = obj.get("wins").getAsInt();
                    // Counters have no setters, so the saved count is rebuilt by repeated
                    // increments; a zero or negative count leaves it at zero.
                    for (int i = 0; i < wins; i++) team.addWin();
                }
                if (obj.has("losses")) {
                    int losses = obj.get("losses").getAsInt();
                    for (int i = 0; i < losses; i++) team.addLoss();
                }
                
                teams.add(team);
            }
            
            return teams;
            
        } catch (IOException | RuntimeException e) {
            // A file that can't be read or parsed is logged and loads as no teams.
            DorveTecMod.LOGGER.error("Failed to load teams", e);
            // Any failure discards teams parsed so far, so a single bad entry makes the whole file
            // load as empty.
            return Collections.emptyList();
        }
    }
    
    /**
     * Exports teams as JSON string.
     */
    public static String exportToJson(Collection<Team> teams) {
        List<Map<String, Object>> data = teams.stream()
            .map(Team::toMap)
            .collect(Collectors.toList());
        return GSON.toJson(data);
    }
    
    /**
     * Imports teams from JSON string.
     */
    public static Collection<Team> importFromJson(String json) {
        // Created outside the try, so teams parsed before an error are still returned.
        List<Team> teams = new ArrayList<>();
        try {
            JsonArray arr = JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement elem : arr) {
                JsonObject obj = elem.getAsJsonObject();
                UUID id = UUID.fromString(obj.get("id").getAsString());
                String name = obj.get("name").getAsString();
                String colorStr = obj.get("color").getAsString();
                int color = Integer.parseInt(colorStr.substring(1), 16);
                
                Team team = new Team(id, name, color);
                
                // Only id, name, color and members are read here, so imported teams start with all
                // counters at zero.
                if (obj.has("members")) {
                    for (JsonElement m : obj.getAsJsonArray("members")) {
                        team.addMember(UUID.fromString(m.getAsString()));
                    }
                }
                
                teams.add(team);
            }
        } catch (Exception e) {
            DorveTecMod.LOGGER.error("Failed to import teams", e);
        }
        return teams;
    }
}
