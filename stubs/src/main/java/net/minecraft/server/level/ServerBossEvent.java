// Stand-in for Minecraft 26.1 net.minecraft.server.level.ServerBossEvent: a boss bar shown to chosen players.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    /** Bars with at least one viewer, in the order they were first shown. */
    private static final Set<ServerBossEvent> SHOWN = new LinkedHashSet<>();
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        super(id, name, color, overlay);
    }

    public void addPlayer(ServerPlayer player) {
        players.add(player);
        SHOWN.add(this);
    }

    public void removeAllPlayers() {
        players.clear();
        SHOWN.remove(this);
    }

    /** The bars the given player sees now. */
    public static List<ServerBossEvent> shownTo(ServerPlayer player) {
        List<ServerBossEvent> bars = new ArrayList<>();
        for (ServerBossEvent bar : SHOWN) {
            if (bar.players.contains(player)) bars.add(bar);
        }
        return bars;
    }
}
