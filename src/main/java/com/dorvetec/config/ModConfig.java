package com.dorvetec.config;

import com.dorvetec.DorveTecMod;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.loader.api.FabricLoader;

/**
 * Settings read from config/dorvetec.json; fields missing from the file keep their defaults.
 */
public class ModConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String FILE_NAME = "dorvetec.json";
    private static ModConfig INSTANCE = new ModConfig();

    /** Ticks from battle start to FIGHT; 100 ticks is 5 seconds, and the calls fire at 40, 20 and 10. */
    public int countdownTicks = 100;
    public int maxTeamSize = 10;
    public boolean enableParticles = true;
    public boolean enableSounds = true;

    public static ModConfig get() {
        return INSTANCE;
    }

    /**
     * A missing file is written with the defaults; a file that can't be read or parsed is logged and
     * the defaults are kept.
     */
    public static void load() {
        Path file = FabricLoader.getInstance().getConfigDir().resolve(FILE_NAME);
        ModConfig config = new ModConfig();
        try {
            if (Files.exists(file)) {
                ModConfig loaded = GSON.fromJson(Files.readString(file), ModConfig.class);
                if (loaded != null) config = loaded;
            } else {
                Files.writeString(file, GSON.toJson(config));
            }
        } catch (IOException | JsonParseException e) {
            DorveTecMod.LOGGER.error("Failed to load {}, keeping the defaults", file, e);
        }
        INSTANCE = config;
    }
}
