/*
 * Gives tests a server rooted in a given folder, with helpers that put mobs and players into its
 * overworld and advance it one tick at a time. BattleManager is a single shared instance, so each
 * new world first cancels any battles left by earlier tests. Payload types are registered when the
 * class loads.
 */
package com.dorvetec;

import com.dorvetec.battle.BattleManager;
import com.dorvetec.network.NetworkHandler;

import java.nio.file.Path;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

/** A server with mobs and players for the mod's classes used directly, ticked as the mod's tick handler is. */
final class TestWorld {
    static {
        // This sits in a static block, so it runs once however many worlds are built.
        NetworkHandler.register();
    }

    final MinecraftServer server;

    TestWorld(Path dir) {
        server = new MinecraftServer(dir);
        BattleManager.getInstance().cancelAllBattles();
    }

    Mob mob(String name, double x, float health, double attack) {
        Mob mob = new Mob(server.overworld(), name, health, attack);
        // Every mob spawns at y 64 and z 0, so mobs differ only in their x position.
        mob.setPos(x, 64, 0);
        server.overworld().addFreshEntity(mob);
        return mob;
    }

    /** A connected player holding one item named after them. */
    ServerPlayer player(String name) {
        ServerPlayer player = new ServerPlayer(server.overworld(), name);
        server.overworld().addFreshEntity(player);
        server.getPlayerList().getPlayers().add(player);
        ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, Identifier.withDefaultNamespace(name));
        player.getInventory().add(new ItemStack(new Item(new Item.Properties().setId(key)), 1));
        return player;
    }

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
            // The battle tick runs after the server tick, within the same loop step.
            BattleManager.getInstance().onServerTick(server);
        }
    }
}
