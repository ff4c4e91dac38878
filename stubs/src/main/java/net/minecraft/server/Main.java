// Stand-in for Minecraft 26.1's start (net.minecraft.server.Main): the server with one client, driven by console actions.
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.creativetab.v1.CreativeModeTabEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ServerboundChatPacket;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.TooltipDisplay;

public final class Main {
    private final MinecraftServer server;
    private final ServerLevel level;
    private final ServerPlayer player;
    private final ServerGamePacketListenerImpl connection;
    private final Minecraft client;
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final List<Mob> mobs = new ArrayList<>();

    /** args: the game directory, then the side (client or server). */
    public static void main(String[] args) throws IOException {
        // Unlike Minecraft's Main, which parses named options and starts a dedicated server, this
        // takes a game directory and a side, then runs console actions until :quit or end of
        // input.
        Main game = new Main(Path.of(args[0]), "server".equals(args[1]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals(":quit"); ) {
            try {
                game.act(line.trim());
            } catch (RuntimeException e) {
                System.out.println("[error] " + e);
            }
        }
        // Only SERVER_STOPPING fires here; in the game Fabric also fires SERVER_STOPPED once
        // shutdown ends.
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(game.server);
        System.out.println("[game] stopped");
    }

    private Main(Path gameDir, boolean dedicated) {
        server = new MinecraftServer(gameDir.resolve("world"));
        level = server.overworld();
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new CommandBuildContext() {},
                dedicated ? Commands.CommandSelection.DEDICATED : Commands.CommandSelection.INTEGRATED);
        // Only SERVER_STARTING fires here; in the game Fabric also fires SERVER_STARTED once the
        // server is running.
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
        player = new ServerPlayer(level, "Player");
        player.setPos(0, 64, 0);
        level.addFreshEntity(player);
        server.getPlayerList().getPlayers().add(player);
        client = new Minecraft(player, level);
        connection = new ServerGamePacketListenerImpl(server, player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(connection,
                payload -> ServerPlayNetworking.send(player, payload), server);
        System.out.println("[game] " + (dedicated ? "dedicated server" : "single player") + " started");
    }

    private void act(String line) {
        if (line.isEmpty()) return;
        if (line.startsWith("/")) {
            try {
                dispatcher.execute(line.substring(1), player.createCommandSourceStack());
            } catch (CommandSyntaxException e) {
                player.sendSystemMessage(Component.literal("§c" + e.getMessage()));
            }
            return;
        }
        if (!line.startsWith(":")) {
            connection.handleChat(new ServerboundChatPacket(line));
            return;
        }
        String[] words = line.split(" ");
        String rest = line.substring(words[0].length()).trim();
        switch (words[0]) {
            case ":summon" -> summon(words);
            case ":mobs" -> {
                for (int i = 0; i < mobs.size(); i++) {
                    Mob mob = mobs.get(i);
                    System.out.printf("[mobs] #%d %s %.0f/%.0f at %.1f %.1f %.1f %s%s%n", i + 1,
                            mob.getName().getString(), mob.getHealth(), mob.getMaxHealth(),
                            mob.getX(), mob.getY(), mob.getZ(),
                            mob.isAlive() ? "alive" : "dead", mob.isCurrentlyGlowing() ? " glowing" : "");
                }
            }
            case ":give" -> give(Identifier.parse(words[1]), words.length > 2 ? Integer.parseInt(words[2]) : 1);
            case ":slot" -> player.getInventory().setSelectedSlot(Integer.parseInt(words[1]));
            case ":inv" -> {
                for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
                    ItemStack stack = player.getInventory().getItem(slot);
                    if (!stack.isEmpty()) System.out.printf("[inv] %d: %d %s%n", slot, stack.getCount(), stack.getHoverName().getString());
                }
            }
            case ":use" -> use(words.length > 1 ? mobs.get(Integer.parseInt(words[1]) - 1) : null);
            case ":sneak" -> player.setShiftKeyDown(words[1].equals("on"));
            case ":tooltip" -> {
                ItemStack stack = player.getMainHandItem();
                if (stack.isEmpty()) return;
                System.out.println("[tooltip] " + stack.getHoverName().getString());
                stack.getItem().appendHoverText(stack, Item.TooltipContext.EMPTY, TooltipDisplay.DEFAULT,
                        text -> System.out.println("[tooltip] " + text.getString().replaceAll("§.", "")), TooltipFlag.NORMAL);
            }
            case ":tab" -> {
                if (!rest.equals("combat")) System.out.println("[game] unknown tab " + rest);
                else CreativeModeTabEvents.modifyOutputEvent(CreativeModeTabs.COMBAT).invoker().modifyOutput(
                        item -> System.out.println("[tab] " + new ItemStack(item, 1).getHoverName().getString()));
            }
            case ":tick" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) tick();
            }
            case ":key" -> KeyMapping.click(Character.toUpperCase(words[1].charAt(0)));
            case ":screen" -> {
                if (client.screen == null) System.out.println("[screen] none");
                else client.screen.extractRenderState(new GuiGraphicsExtractor("[screen]", 320), 0, 0, 1.0f);
            }
            case ":click" -> widgets(Button.class).stream().filter(b -> b.getMessage().getString().equals(rest))
                    .findFirst().orElseThrow().onPress();
            case ":type" -> widgets(EditBox.class).get(Integer.parseInt(words[1]) - 1)
                    .setValue(rest.substring(words[1].length()).trim());
            case ":close" -> client.screen.onClose();
            case ":clipboard" -> {
                if (rest.isEmpty()) System.out.println("[clipboard] " + client.keyboardHandler.getClipboard());
                else client.keyboardHandler.setClipboard(rest);
            }
            case ":hud" -> {
                for (ServerBossEvent bar : ServerBossEvent.shownTo(player)) {
                    System.out.printf("[bossbar] %s (%.0f%%)%n", bar.getName().getString().replaceAll("§.", ""),
                            bar.getProgress() * 100);
                }
                HudElementRegistry.extractAll(new GuiGraphicsExtractor("[hud]", 320), DeltaTracker.ONE);
            }
            default -> System.out.println("[game] unknown action " + words[0]);
        }
    }

    /** :summon name x z [health] [attack] */
    private void summon(String[] words) {
        float health = words.length > 4 ? Float.parseFloat(words[4]) : 20;
        double attack = words.length > 5 ? Double.parseDouble(words[5]) : 3;
        Mob mob = new Mob(level, words[1], health, attack);
        mob.setPos(Double.parseDouble(words[2]), 64, Double.parseDouble(words[3]));
        level.addFreshEntity(mob);
        mobs.add(mob);
        System.out.println("[mobs] summoned #" + mobs.size() + " " + words[1]);
    }

    /** Items the mod did not register become plain items of that id. */
    private void give(Identifier id, int count) {
        Item item = BuiltInRegistries.ITEM.getValue(id);
        if (item == null) {
            ResourceKey<Item> key = ResourceKey.create(Registries.ITEM, id);
            item = Registry.register(BuiltInRegistries.ITEM, key, new Item(new Item.Properties().setId(key)));
        }
        ItemStack stack = new ItemStack(item, count);
        String name = stack.getHoverName().getString();
        player.getInventory().add(stack);
        System.out.println("[inv] got " + count + " " + name);
    }

    /** Right-click with the held item: on a mob, or into the air. */
    private void use(Mob target) {
        ItemStack stack = player.getMainHandItem();
        if (stack.isEmpty()) return;
        if (target == null) stack.getItem().use(level, player, InteractionHand.MAIN_HAND);
        else if (target.isAlive()) stack.getItem().interactLivingEntity(stack, player, target, InteractionHand.MAIN_HAND);
        else System.out.println("[game] that mob is gone");
    }

    private void tick() {
        // Server and client tick in one call on one thread, client last; in Minecraft they tick on
        // separate threads.
        server.tickServer();
        ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(server);
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    private <T extends AbstractWidget> List<T> widgets(Class<T> type) {
        if (client.screen == null) throw new IllegalStateException("no screen is open");
        return client.screen.children().stream().filter(type::isInstance).map(type::cast).toList();
    }
}
