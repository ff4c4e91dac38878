/*
 * Registers the /dorvetec command tree with Brigadier and handles each branch in a static method
 * that returns the command's result count. Select and deselect store a team choice on the player
 * through BattleWandItem. The battle branch resolves two team names and asks BattleManager to
 * start a team battle, and stop cancels every active battle. Lookup and error reporting go through
 * findTeam and fail, which message the command source and yield null or 0, so each handler can
 * return early with a failed result.
 */
package com.dorvetec.command;

import com.dorvetec.battle.BattleManager;
import com.dorvetec.item.BattleWandItem;
import com.dorvetec.item.ModItems;
import com.dorvetec.team.Team;
import com.dorvetec.team.TeamManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * /dorvetec team select|deselect, /dorvetec battle and /dorvetec stop. Team names are matched
 * exactly; quote a name that has spaces.
 */
public class DorveTecCommands {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The "team" literal has no executes of its own, so "/dorvetec team" alone is rejected as
        // incomplete, which CommandsTest expects. StringArgumentType.string() takes a single word
        // or a quoted string.
        dispatcher.register(Commands.literal("dorvetec")
                .then(Commands.literal("team")
                        .then(Commands.literal("select")
                                .then(Commands.argument("team", StringArgumentType.string())
                                        .executes(DorveTecCommands::selectTeam)))
                        .then(Commands.literal("deselect")
                                .executes(DorveTecCommands::deselectTeam)))
                .then(Commands.literal("battle")
                        .then(Commands.argument("teamA", StringArgumentType.string())
                                .then(Commands.argument("teamB", StringArgumentType.string())
                                        .executes(DorveTecCommands::startTeamBattle))))
                .then(Commands.literal("stop")
                        .executes(DorveTecCommands::stopBattles)));
    }

    private static int selectTeam(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // getPlayerOrException throws a CommandSyntaxException when the source is not a player, so
        // a console cannot select a team.
        ServerPlayer player = context.getSource().getPlayerOrException();
        // The selection is stored on the held stack, so it must be the wand.
        if (player.getInventory().getSelectedItem().getItem() != ModItems.BATTLE_WAND) {
            return fail(context, "Hold the Battle Wand");
        }
        Team team = findTeam(context, "team");
        // findTeam has already sent the failure message.
        if (team == null) return 0;
        BattleWandItem.setSelectedTeam(player, team);
        context.getSource().sendSuccess(() -> Component.literal(
                "Selected team " + team.getName() + ": right-click mobs with the wand to add them"), false);
        return 1;
    }

    private static int deselectTeam(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // null is the clearing case here. Unlike selectTeam, this branch does not check what the
        // player is holding.
        BattleWandItem.setSelectedTeam(context.getSource().getPlayerOrException(), null);
        context.getSource().sendSuccess(() -> Component.literal("Team selection cleared"), false);
        return 1;
    }

    private static int startTeamBattle(CommandContext<CommandSourceStack> context) {
        // Both names are looked up before either result is checked, so when both names are
        // unknown, two failure messages are sent.
        Team teamA = findTeam(context, "teamA");
        Team teamB = findTeam(context, "teamB");
        if (teamA == null || teamB == null) return 0;
        // findTeam returns the first team whose name matches, so the same name twice gives the
        // same object and == catches "battle Red Red".
        if (teamA == teamB) return fail(context, "Pick two different teams");
        // startTeamBattle announces the battle itself.
        if (BattleManager.getInstance().startTeamBattle(teamA, teamB, context.getSource().getServer()) == null) {
            return fail(context, "Both teams need a living, loaded member");
        }
        return 1;
    }

    private static int stopBattles(CommandContext<CommandSourceStack> context) {
        // The count is taken before cancelling, so the message and the return value report the
        // battles that were running, or 0 when none were.
        int count = BattleManager.getInstance().getActiveBattles().size();
        BattleManager.getInstance().cancelAllBattles();
        context.getSource().sendSuccess(() -> Component.literal("Cancelled " + count + " battle(s)"), true);
        return count;
    }

    /** The team named by the argument; an unknown name is reported and gives null. */
    private static Team findTeam(CommandContext<CommandSourceStack> context, String argument) {
        // The match is exact and case-sensitive. If several teams share a name, the first one in
        // getAllTeams is used.
        String name = StringArgumentType.getString(context, argument);
        for (Team team : TeamManager.getInstance().getAllTeams()) {
            if (team.getName().equals(name)) return team;
        }
        fail(context, "Unknown team: " + name);
        return null;
    }

    /**
     * Returning 0 lets a handler write "return fail(...)" as its failed command result.
     */
    private static int fail(CommandContext<CommandSourceStack> context, String message) {
        context.getSource().sendFailure(Component.literal(message));
        return 0;
    }
}
