/*
 * Runs mob-versus-mob duels and team fights on the server. startBattle or startTeamBattle
 * registers a Battle in COUNTDOWN, and onServerTick, called once per server tick, moves each
 * battle through countdown, engagement, per-tick combat and cleanup. While a battle is ACTIVE, the
 * manager keeps mobs targeting their opponents, walks them toward each other and applies its own
 * melee damage, ending the battle when one side has no living member. Players stake one held item
 * during the countdown through placeBet; bets are settled when a battle finishes and refunded when
 * it is cancelled. The battle map is shared by the tick loop, cancellation and betting, and every
 * fifth tick call sends the battles to clients, whose received copy is kept in a separate list for
 * the HUD.
 */
package com.dorvetec.battle;

import com.dorvetec.DorveTecMod;
import com.dorvetec.config.ModConfig;
import com.dorvetec.network.NetworkHandler;
import com.dorvetec.team.Team;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class BattleManager {

    // Singleton
    private static final BattleManager INSTANCE = new BattleManager();

    /**
     * Keyed by the random id assigned at creation. Entries leave through iterator removal in
     * onServerTick or directly through cancelBattle and cancelAllBattles.
     */
    private final Map<UUID, Battle> activeBattles = new ConcurrentHashMap<>();
    /** Client-side battle cache for HUD rendering */
    private final List<ClientBattleData> clientBattles = new ArrayList<>();

    /**
     * The single instance is created at class load, so battles, the client cache and the sync
     * counter are shared by every caller.
     */
    public static BattleManager getInstance() { return INSTANCE; }

    /**
     * Replaces the whole cache rather than merging, so a battle absent from the received list
     * disappears from the HUD.
     */
    public void setClientBattles(List<ClientBattleData> battles) {
        clientBattles.clear();
        clientBattles.addAll(battles);
    }

    /**
     * The read-only view tracks the cache, so a caller holding it sees the contents of the next
     * setClientBattles call rather than a snapshot.
     */
    public List<ClientBattleData> getClientBattles() { return Collections.unmodifiableList(clientBattles); }

    /**
     * Live read-only view of the map values; it still includes FINISHED and CANCELLED battles that
     * the tick loop has not yet removed.
     */
    public Collection<Battle> getActiveBattles() {
        return Collections.unmodifiableCollection(activeBattles.values());
    }

    // ========== BATTLE CREATION ==========

    public Battle startBattle(LivingEntity attacker, LivingEntity defender) {
        // Rejects null, self-battles, dead entities and a player on either side, returning null,
        // so callers must check the result before using it.
        if (attacker == null || defender == null || attacker == defender) return null;
        if (!attacker.isAlive() || !defender.isAlive()) return null;
        if (attacker instanceof Player || defender instanceof Player) return null;

        // The battle starts in COUNTDOWN with the configured tick count; onServerTick decrements
        // it and engages the fighters once it reaches zero.
        UUID battleId = UUID.randomUUID();
        Battle battle = new Battle(battleId, attacker, defender, BattleType.FREE);
        battle.setCountdownTicks(ModConfig.get().countdownTicks);
        battle.setState(BattleState.COUNTDOWN);

        // Registration is what makes the tick loop pick the battle up; the fighters are not
        // engaged before that loop runs.
        activeBattles.put(battleId, battle);
        playSelectionEffects(attacker);
        playSelectionEffects(defender);

        DorveTecMod.LOGGER.info("Battle starting between {} and {}",
            attacker.getName().getString(), defender.getName().getString());
        return battle;
    }

    /**
     * Members are resolved from stored UUIDs at call time, so only members that are loaded and
     * alive now take part; members loaded later are not added.
     */
    public Battle startTeamBattle(Team teamA, Team teamB, MinecraftServer server) {
        List<LivingEntity> membersA = resolveTeamMembers(teamA, server);
        List<LivingEntity> membersB = resolveTeamMembers(teamB, server);
        // A side with no resolvable living member means no battle: null is returned and nothing is
        // registered or broadcast.
        if (membersA.isEmpty() || membersB.isEmpty()) return null;

        UUID battleId = UUID.randomUUID();
        Battle battle = new Battle(battleId, membersA, membersB, teamA, teamB, BattleType.TEAM);
        battle.setCountdownTicks(ModConfig.get().countdownTicks);
        battle.setState(BattleState.COUNTDOWN);

        activeBattles.put(battleId, battle);

        broadcastToAll(server, Component.literal(
            "§6⚔ " + teamA.getName() + " §e(" + membersA.size() + " members)§6 vs §e"
            + teamB.getName() + " §6(" + membersB.size() + " members)"));

        for (LivingEntity e : membersA) playSelectionEffects(e);
        for (LivingEntity e : membersB) playSelectionEffects(e);
        return battle;
    }

    // ========== BATTLE ENGAGEMENT ==========

    private void engageBattle(Battle battle) {
        LivingEntity attacker = battle.getAttacker();
        LivingEntity defender = battle.getDefender();
        if (attacker == null || defender == null) return;

        // The switch to ACTIVE stops the countdown branch from calling this again, so engagement
        // runs once.
        battle.setState(BattleState.ACTIVE);
        setAttackTarget(attacker, defender);
        setAttackTarget(defender, attacker);
        playBattleStartEffect(attacker, defender);

        // Boss bars go only to players online at this moment, because the player list is read once
        // here.
        MinecraftServer server = attacker.level().getServer();
        if (server != null) {
            battle.createBossBars(server.getPlayerList().getPlayers());
            broadcastToAll(server, Component.literal(
                "§c⚔ FIGHT! §e" + attacker.getName().getString()
                + " §7vs §e" + defender.getName().getString()));
        }
    }

    /**
     * Each member is aimed at each living opponent in turn, so a mob ends up targeting the last
     * living entry of the opposing list until forceTeamTargets changes it.
     */
    private void engageTeamBattle(Battle battle) {
        battle.setState(BattleState.ACTIVE);
        for (LivingEntity attacker : battle.getAllAttackers()) {
            for (LivingEntity defender : battle.getAllDefenders()) {
                if (defender.isAlive()) setAttackTarget(attacker, defender);
            }
        }
        for (LivingEntity defender : battle.getAllDefenders()) {
            for (LivingEntity attacker : battle.getAllAttackers()) {
                if (attacker.isAlive()) setAttackTarget(defender, attacker);
            }
        }
        // The server is taken from the first attacker; startTeamBattle made sure this list was
        // non-empty when the battle was created.
        MinecraftServer server = battle.getAllAttackers().get(0).level().getServer();
        if (server != null) {
            battle.createBossBars(server.getPlayerList().getPlayers());
            broadcastToAll(server, Component.literal("§c§l⚔ FIGHT!"));
        }
    }

    /**
     * Only Mob subclasses have an AI target; other living entities are skipped without effect.
     */
    private void setAttackTarget(LivingEntity entity, LivingEntity target) {
        if (entity instanceof Mob mob) {
            mob.setTarget(target);
        }
    }

    // ========== SERVER TICK ==========

    public void onServerTick(MinecraftServer server) {
        // The explicit iterator lets finished and cancelled battles be removed within the same
        // loop.
        Iterator<Map.Entry<UUID, Battle>> it = activeBattles.entrySet().iterator();
        while (it.hasNext()) {
            Battle battle = it.next().getValue();
            switch (battle.getState()) {
                case COUNTDOWN -> {
                    // Example with countdownTicks 60: the "3..." line and the bet prompt appear on
                    // the 20th tick, "2..." on the 40th, "1..." on the 50th, and the fight starts
                    // on the 60th. A configured count below 40 skips the earlier announcements.
                    int remaining = battle.getCountdownTicks() - 1;
                    battle.setCountdownTicks(remaining);
                    // Broadcast countdown and betting window
                    if (remaining == 40) {
                        broadcastToAll(server, Component.literal("§e⚔ 3..."));
                        if (battle.getType() == BattleType.FREE && battle.getAttacker() != null && battle.getDefender() != null) {
                            broadcastToAll(server, Component.literal(
                                "§6⚔ §7Type §e!bet a§7 on §c" + battle.getAttacker().getName().getString()
                                + " §7or §e!bet d§7 on §9" + battle.getDefender().getName().getString()
                                + " §7(hold item to bet!)"));
                        }
                    } else if (remaining == 20) {
                        broadcastToAll(server, Component.literal("§e⚔ 2..."));
                    } else if (remaining == 10) {
                        broadcastToAll(server, Component.literal("§e⚔ 1..."));
                    }
                    // Uses <= rather than ==, so a countdown configured at zero or below still
                    // engages on the first tick.
                    if (remaining <= 0) {
                        if (battle.getType() == BattleType.FREE) engageBattle(battle);
                        else engageTeamBattle(battle);
                    }
                }
                // Win detection, targeting and damage all happen here on every tick while the
                // battle is ACTIVE.
                case ACTIVE -> checkBattleStatus(battle, server);
                // The end messages and payouts ran when the state was set; cleanup and removal
                // happen on the next pass of this loop.
                case FINISHED, CANCELLED -> {
                    cleanupBattle(battle);
                    it.remove();
                }
                default -> {}
            }
        }

        // Sync client-side data every 5 ticks (4 times/sec) for HUD
        if (++syncCounter >= 5) {
            // Battles that finished during this tick are still in the map, so clients receive them
            // once more before they are removed.
            syncCounter = 0;
            NetworkHandler.syncBattles(server, activeBattles.values());
        }
    }

    /**
     * Boss bars are refreshed first, so the health from the final tick is shown before the end is
     * decided.
     */
    private void checkBattleStatus(Battle battle, MinecraftServer server) {
        battle.updateBossBars();

        if (battle.getType() == BattleType.FREE) {
            LivingEntity attacker = battle.getAttacker();
            LivingEntity defender = battle.getDefender();
            boolean attackerAlive = attacker != null && attacker.isAlive();
            boolean defenderAlive = defender != null && defender.isAlive();

            // The attacker is checked first, so if both fighters die in the same tick the defender
            // is recorded as the winner.
            if (!attackerAlive) {
                battle.setState(BattleState.FINISHED);
                battle.setWinner(defender);
                onBattleEnd(battle);
            } else if (!defenderAlive) {
                battle.setState(BattleState.FINISHED);
                battle.setWinner(attacker);
                onBattleEnd(battle);
            } else {
                // Force continuous targeting every tick
                forceTarget(attacker, defender);
                forceTarget(defender, attacker);
                dealBattleDamage(attacker, defender, server);
                dealBattleDamage(defender, attacker, server);
                spawnBattleParticles(battle);
            }
        } else {
            // Members are filtered by isAlive on every tick, so dead ones stop fighting and being
            // targeted but stay in the battle's lists.
            List<LivingEntity> aliveA = battle.getAllAttackers().stream().filter(Entity::isAlive).toList();
            List<LivingEntity> aliveB = battle.getAllDefenders().stream().filter(Entity::isAlive).toList();

            if (aliveA.isEmpty()) {
                battle.setState(BattleState.FINISHED);
                battle.setWinnerTeam(battle.getDefenderTeam());
                onTeamBattleEnd(battle);
            } else if (aliveB.isEmpty()) {
                battle.setState(BattleState.FINISHED);
                battle.setWinnerTeam(battle.getAttackerTeam());
                onTeamBattleEnd(battle);
            } else {
                // Force continuous targeting for all alive team members
                forceTeamTargets(aliveA, aliveB);
                // Both alive lists are non-empty at this point, which forceTeamTargets relies on
                // for its random pick.
                forceTeamTargets(aliveB, aliveA);
                // Both directions run, as in a FREE battle, so the defending team fights back.
                for (LivingEntity a : aliveA) {
                    // Each pair is visited once and damage is applied both ways. With 2 against 3
                    // members there are 6 pairs and up to 12 hits on a damage tick, each gated by
                    // distance.
                    for (LivingEntity b : aliveB) {
                        dealBattleDamage(a, b, server);
                        dealBattleDamage(b, a, server);
                    }
                }
                spawnBattleParticles(battle);
            }
        }
    }

    /**
     * Actively deal damage in range and move attackers toward their target
     * so they actually reach melee range.
     */
    private void dealBattleDamage(LivingEntity attacker, LivingEntity target, MinecraftServer server) {
        // Called on every ACTIVE tick for each pairing. Movement happens on every call, while
        // damage is gated by distance and by the server tick count.
        if (!attacker.isAlive() || !target.isAlive()) return;
        long tick = server.getTickCount();

        // Move attacker toward target so they can actually hit them
        if (attacker instanceof Mob mob) {
            // A new path toward the target is requested on every tick, so the mob keeps following
            // an opponent that moves.
            mob.getNavigation().moveTo(target, 1.0);
        }

        // Only deal damage in melee range, every 15 ticks (~0.75 sec)
        double dist = attacker.distanceTo(target);
        // Distance is measured in blocks between entity positions. The modulo uses the global
        // server tick, so every battle hits on the same ticks and a pair in range exchanges blows
        // in the same tick.
        if (dist <= 4.0 && tick % 15 == 0) {
            float baseDamage = 2.0f;
            // Mobs use their ATTACK_DAMAGE attribute value; non-mobs, and mobs without that
            // attribute, deal the flat 2.0.
            if (attacker instanceof Mob mob) {
                AttributeInstance attr = mob.getAttribute(Attributes.ATTACK_DAMAGE);
                if (attr != null) baseDamage = (float) attr.getValue();
            }
            // A mob-attack damage source credits the attacker as the one dealing the damage.
            DamageSource src = attacker.level().damageSources().mobAttack(attacker);
            target.hurt(src, baseDamage);
        }
    }

    /** Keep mob locked onto their target */
    private void forceTarget(LivingEntity entity, LivingEntity target) {
        // setTarget is called only when the target differs, so a mob already locked on is left
        // untouched.
        if (entity instanceof Mob mob) {
            LivingEntity current = mob.getTarget();
            if (current != target) mob.setTarget(target);
        }
    }

    /** Keep team members locked onto enemies */
    private void forceTeamTargets(List<LivingEntity> team, List<LivingEntity> enemies) {
        // Unlike forceTarget, a valid existing target is kept, so a member stays on its chosen
        // enemy until that enemy dies or leaves the enemy list.
        for (LivingEntity member : team) {
            if (member instanceof Mob mob) {
                LivingEntity current = mob.getTarget();
                if (current == null || !current.isAlive() || !enemies.contains(current)) {
                    // Pick a random alive enemy if target is invalid
                    LivingEntity newTarget = enemies.get(member.getRandom().nextInt(enemies.size()));
                    // Example: with 3 enemies, nextInt(3) returns 0 to 2, giving each enemy equal
                    // odds.
                    mob.setTarget(newTarget);
                }
            }
        }
    }

    /**
     * Only FREE battles get the connecting particle line; team battles draw none here.
     */
    private void spawnBattleParticles(Battle battle) {
        if (!ModConfig.get().enableParticles) return;

        if (battle.getType() == BattleType.FREE) {
            LivingEntity a = battle.getAttacker();
            LivingEntity b = battle.getDefender();
            if (a != null && b != null && a.isAlive() && b.isAlive()) {
                if (a.level() instanceof ServerLevel world) {
                    spawnParticleLine(world, a.position(), b.position(),
                        battle.getAttackerColor(), battle.getDefenderColor());
                }
            }
        }
    }

    /**
     * t runs from 0 up to 14/15, so the particles start on from and stop short of to; each one is
     * raised one block above the position.
     */
    private void spawnParticleLine(ServerLevel world, Vec3 from, Vec3 to, int colorA, int colorB) {
        int steps = 15;
        for (int i = 0; i < steps; i++) {
            double t = (double) i / steps;
            Vec3 pos = from.lerp(to, t);
            int color = lerpColor(colorA, colorB, t);
            DustParticleOptions effect = new DustParticleOptions(color, 0.8f);
            // A count of 1 with zero spread and zero speed places each particle exactly on the
            // line.
            world.sendParticles(effect, pos.x, pos.y + 1.0, pos.z, 1, 0, 0, 0, 0);
        }
    }

    /**
     * Interpolates each 8-bit channel separately. Example: 0xFF0000 to 0x0000FF at t=0.5 gives red
     * 127.5 and blue 127.5, which the int cast truncates to 127 each, so the result is 0x7F007F.
     */
    private int lerpColor(int a, int b, double t) {
        int ra = (a >> 16) & 0xFF, ga = (a >> 8) & 0xFF, ba = a & 0xFF;
        int rb = (b >> 16) & 0xFF, gb = (b >> 8) & 0xFF, bb = b & 0xFF;
        int r = (int)(ra + (rb - ra) * t);
        int g = (int)(ga + (gb - ga) * t);
        int bl = (int)(ba + (bb - ba) * t);
        return (r << 16) | (g << 8) | bl;
    }

    // ========== BATTLE END ==========

    private void onBattleEnd(Battle battle) {
        LivingEntity winner = battle.getWinner();
        // The loser is found by identity against the attacker, so it is the attacker whenever the
        // winner is the defender.
        LivingEntity loser = (winner == battle.getAttacker()) ? battle.getDefender() : battle.getAttacker();

        // With no winner or no server, nothing is broadcast and payoutBets is not called.
        if (winner != null && winner.level().getServer() != null) {
            broadcastToAll(winner.level().getServer(), Component.literal(
                "§6⚔ §a" + winner.getName().getString()
                + " §fwins the battle against §e" + (loser != null ? loser.getName().getString() : "???") + "!"));
            playVictoryEffects(winner);

            // Payout bets
            payoutBets(battle, winner == battle.getAttacker());
        }
    }

    /**
     * Team win and loss counts are updated before clients are resynced, so the refreshed team data
     * carries the new record.
     */
    private void onTeamBattleEnd(Battle battle) {
        Team winner = battle.getWinnerTeam();
        Team loser = (winner == battle.getAttackerTeam()) ? battle.getDefenderTeam() : battle.getAttackerTeam();

        if (winner != null && loser != null) {
            winner.addWin();
            loser.addLoss();

            MinecraftServer server = battle.getAllAttackers().get(0).level().getServer();
            if (server != null) {
                broadcastToAll(server, Component.literal(
                    "§6★ §a" + winner.getName() + " §fwins the team battle!"));
                NetworkHandler.syncAllClients(server);
            }

            // Celebrate winners
            List<LivingEntity> winnerEntities = (winner == battle.getAttackerTeam())
                ? battle.getAllAttackers() : battle.getAllDefenders();
            // Only living winners get effects; members who died during the battle are skipped.
            for (LivingEntity entity : winnerEntities) {
                if (entity.isAlive()) playVictoryEffects(entity);
            }

            // Payout bets
            payoutBets(battle, winner == battle.getAttackerTeam());
        }
    }

    /**
     * Runs for both finished and cancelled battles. It removes boss bars and releases targets so
     * mobs stop fighting; a cancelled battle also hands the stakes back.
     */
    private void cleanupBattle(Battle battle) {
        // Boss bars are removed on both end paths, so no bar is left for a battle that has left
        // the map.
        battle.removeBossBars();
        // Only CANCELLED battles refund; FINISHED battles already settled their bets in
        // onBattleEnd or onTeamBattleEnd.
        if (battle.getState() == BattleState.CANCELLED) refundBets(battle);
        if (battle.getType() == BattleType.TEAM) {
            for (LivingEntity e : battle.getAllAttackers()) clearTarget(e);
            for (LivingEntity e : battle.getAllDefenders()) clearTarget(e);
        } else {
            clearTarget(battle.getAttacker());
            clearTarget(battle.getDefender());
        }
    }

    /** Connected players get their stakes back; both battle types always have an attacker. */
    private void refundBets(Battle battle) {
        MinecraftServer server = battle.getAttacker().level().getServer();
        if (server == null) return;
        for (Battle.BetData bet : battle.getAllBets()) {
            Player player = server.getPlayerList().getPlayer(bet.playerId());
            // A copy is added, so the stored stake is not handed out itself; players offline at
            // this moment receive nothing.
            if (player != null) player.getInventory().add(bet.stack().copy());
        }
    }

    private void clearTarget(LivingEntity entity) {
        // Null, dead and non-mob entities are ignored.
        if (entity != null && entity.isAlive() && entity instanceof Mob mob) {
            mob.setTarget(null);
        }
    }

    public void cancelBattle(UUID battleId) {
        // Removing the battle first means the tick loop never sees it again, so the cleanup here
        // is its only cleanup.
        Battle battle = activeBattles.remove(battleId);
        if (battle != null) {
            battle.setState(BattleState.CANCELLED);
            cleanupBattle(battle);
        }
    }

    public void cancelAllBattles() {
        // Each battle is marked CANCELLED before cleanup so that cleanupBattle refunds its bets;
        // the map is cleared only after every battle has been processed.
        for (Battle battle : activeBattles.values()) {
            battle.setState(BattleState.CANCELLED);
            cleanupBattle(battle);
        }
        activeBattles.clear();
    }

    // ========== VISUAL/SOUND EFFECTS ==========

    private void playSelectionEffects(Entity entity) {
        // A green dust burst at half the entity's height and a raised-pitch orb pickup sound mark
        // a selected fighter.
        if (entity == null || entity.level() == null) return;
        if (entity.level() instanceof ServerLevel world) {
            if (ModConfig.get().enableParticles) {
                // packColor(0, 1, 0) gives 0x00FF00.
                DustParticleOptions effect = new DustParticleOptions(packColor(0.0f, 1.0f, 0.0f), 2.0f);
                world.sendParticles(effect, entity.getX(), entity.getY() + entity.getBbHeight() / 2.0f, entity.getZ(),
                    20, 0.5, 0.5, 0.5, 0.1);
            }
            if (ModConfig.get().enableSounds) {
                world.playSound(null, entity.blockPosition(), SoundEvents.EXPERIENCE_ORB_PICKUP,
                    SoundSource.HOSTILE, 1.0f, 1.5f);
            }
        }
    }

    private void playBattleStartEffect(LivingEntity a, LivingEntity b) {
        if (a == null || b == null) return;
        if (a.level() instanceof ServerLevel world) {
            if (ModConfig.get().enableSounds) {
                world.playSound(null, a.blockPosition(), SoundEvents.ENDER_DRAGON_GROWL,
                    SoundSource.HOSTILE, 0.5f, 1.0f);
            }
            if (ModConfig.get().enableParticles) {
                // A fixed red-to-blue line, unlike the per-battle colors used by
                // spawnBattleParticles.
                spawnParticleLine(world, a.position(), b.position(), 0xFF0000, 0x0000FF);
            }
        }
    }

    private void playVictoryEffects(Entity entity) {
        if (entity == null || !(entity.level() instanceof ServerLevel world)) return;
        if (ModConfig.get().enableParticles) {
            // packColor(1.0, 0.84, 0.0) gives 255, round(214.2) = 214 and 0, that is 0xFFD600.
            DustParticleOptions effect = new DustParticleOptions(packColor(1.0f, 0.84f, 0.0f), 2.0f);
            world.sendParticles(effect, entity.getX(), entity.getY() + 1.0, entity.getZ(),
                40, 1.0, 1.0, 1.0, 0.3);
        }
        if (ModConfig.get().enableSounds) {
            world.playSound(null, entity.blockPosition(), SoundEvents.PLAYER_LEVELUP,
                SoundSource.HOSTILE, 1.0f, 1.2f);
        }
    }

    private static int packColor(float r, float g, float b) {
        // Each float channel in 0..1 is scaled to 0..255 and rounded before packing into 0xRRGGBB.
        return (Math.round(r * 255) << 16) | (Math.round(g * 255) << 8) | Math.round(b * 255);
    }

    // ========== HELPER METHODS ==========

    private List<LivingEntity> resolveTeamMembers(Team team, MinecraftServer server) {
        // Each member id is looked up in every loaded level until the first living match; ids with
        // no loaded living entity are skipped, so the result can be shorter than the team.
        List<LivingEntity> members = new ArrayList<>();
        for (UUID memberId : team.getMembers()) {
            for (ServerLevel world : server.getAllLevels()) {
                Entity entity = world.getEntity(memberId);
                if (entity instanceof LivingEntity living && living.isAlive()) {
                    members.add(living);
                    break;
                }
            }
        }
        return members;
    }

    /**
     * Counts onServerTick calls between client syncs and is reset to 0 on each sync.
     */
    private int syncCounter = 0;

    /**
     * Sent to every online player, whatever their level or distance.
     */
    private void broadcastToAll(MinecraftServer server, Component message) {
        for (Player player : server.getPlayerList().getPlayers()) {
            player.sendSystemMessage(message);
        }
    }

    // ========== BETTING ==========

    public boolean placeBet(Player player, boolean onAttacker) {
        // Calls on the client side are rejected without a message.
        if (player.level().isClientSide()) return false;
        Battle battle = getActiveBattleForPlayer(player);
        // Bets are accepted only during COUNTDOWN; once fighting starts, the same request reports
        // that no bettable battle exists.
        if (battle == null || battle.getState() != BattleState.COUNTDOWN) {
            player.sendSystemMessage(Component.literal("§cNo bettable battle found!"));
            return false;
        }
        // One bet per player per battle, keyed by player UUID.
        if (battle.hasPlayerBet(player.getUUID())) {
            player.sendSystemMessage(Component.literal("§cYou already placed a bet!"));
            return false;
        }
        ItemStack held = player.getMainHandItem();
        if (held.isEmpty()) {
            player.sendSystemMessage(Component.literal("§cHold an item to bet!"));
            return false;
        }
        // Take one item from hand
        ItemStack betStack = held.copy();
        // Example: a player holding 16 arrows stakes a single arrow and keeps 15 in hand; the
        // stake copy keeps the item's other data.
        betStack.setCount(1);
        held.shrink(1);

        battle.addBet(new Battle.BetData(player.getUUID(), betStack, onAttacker));

        // The announced count is always 1, because the stake was set to one item.
        String side = onAttacker ? battle.getAttacker().getName().getString() : battle.getDefender().getName().getString();
        broadcastToAll(player.level().getServer(), Component.literal(
            "§6⚔ §e" + player.getName().getString() + " §7bet §f" + betStack.getCount() + "x "
            + betStack.getHoverName().getString() + " §7on §a" + side));
        return true;
    }

    /**
     * Returns the first battle in map order that is counting down or active, skipping FREE battles
     * that lack a fighter; the choice depends only on battle state and type.
     */
    public Battle getActiveBattleForPlayer(Player player) {
        for (Battle battle : activeBattles.values()) {
            if (battle.getState() == BattleState.COUNTDOWN || battle.getState() == BattleState.ACTIVE) {
                if (battle.getType() == BattleType.FREE) {
                    if (battle.getAttacker() != null && battle.getDefender() != null) return battle;
                    continue;
                }
                // For team battles, return first active one
                return battle;
            }
        }
        return null;
    }

    private void payoutBets(Battle battle, boolean attackerWon) {
        // For team battles, bets on the attacker stand for bets on the attacker team.
        List<Battle.BetData> winningBets = attackerWon ? battle.getBetsOnAttacker() : battle.getBetsOnDefender();
        List<Battle.BetData> losingBets = attackerWon ? battle.getBetsOnDefender() : battle.getBetsOnAttacker();
        // With no winning bets, the method returns before any item is handed out.
        if (winningBets.isEmpty()) return;

        // Get server for player lookups
        MinecraftServer server = null;
        // The server comes from the winning fighter in FREE battles and from the first attacker in
        // TEAM battles.
        if (battle.getType() == BattleType.FREE) {
            LivingEntity winner = attackerWon ? battle.getAttacker() : battle.getDefender();
            if (winner != null) server = winner.level().getServer();
        } else {
            server = battle.getAllAttackers().get(0).level().getServer();
        }
        if (server == null) return;

        // Winners get their original bet back
        for (Battle.BetData bet : winningBets) {
            // Winners who are offline get neither their stake nor any prize.
            Player player = server.getPlayerList().getPlayer(bet.playerId());
            if (player != null) {
                player.getInventory().add(bet.stack().copy());
                player.sendSystemMessage(Component.literal(
                    "§a★ You won the bet! Got your " + bet.stack().getHoverName().getString() + " back!"));
            }
        }

        int shareCount = Math.max(1, losingBets.size() / winningBets.size());

        for (int i = 0; i < losingBets.size(); i++) {
            Battle.BetData losing = losingBets.get(i);
            // Distribute losers' bets to winning players in round-robin
            Battle.BetData winner = winningBets.get(i % winningBets.size());
            // Round-robin example: 3 losing stakes and 2 winners go to winners 0, 1, 0; with 1
            // losing stake and 3 winners, only the first winner gets a prize.
            Player winnerPlayer = server.getPlayerList().getPlayer(winner.playerId());
            if (winnerPlayer != null) {
                ItemStack prize = losing.stack().copy();
                winnerPlayer.getInventory().add(prize);
                winnerPlayer.sendSystemMessage(Component.literal(
                    "§6★ Prize: " + prize.getHoverName().getString() + " from " + losing.playerId()));
            }
        }

        // winningBets is known to be non-empty here, so the broadcast runs whenever at least one
        // stake was lost.
        if (!losingBets.isEmpty() && !winningBets.isEmpty()) {
            broadcastToAll(server, Component.literal("§6⚔ §eBets settled! Winners take the pot!"));
        }
    }
}
