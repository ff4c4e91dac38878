/*
 * Defines the mod's custom packets and the server side of the team protocol. register must run at
 * startup: it binds each payload type to its codec in the serverbound or clientbound play registry
 * and installs the server receivers. Each receiver moves its work onto the server thread, changes
 * TeamManager or entity state, and most then call syncAllClients. That sync sends every online
 * player a TeamSync snapshot of all teams, while syncBattles pushes battle state the same way;
 * ClientNetworkHandler reads both back. Each codec's decode must read fields in exactly the order
 * its encode writes them.
 */
package com.dorvetec.network;

import com.dorvetec.DorveTecMod;
import com.dorvetec.battle.Battle;
import com.dorvetec.battle.ClientBattleData;
import com.dorvetec.team.Team;
import com.dorvetec.team.TeamManager;
import com.dorvetec.team.TeamStorage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

public class NetworkHandler {

    /**
     * Types are registered before any receiver for them is added or any packet of that type is
     * sent; the serverbound group is what clients send, the clientbound group is what the server
     * pushes.
     */
    public static void register() {
        // Register payload types for serverbound
        PayloadTypeRegistry.serverboundPlay().register(HealTeamPayload.TYPE, HealTeamPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ClearDeadPayload.TYPE, ClearDeadPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(ImportTeamsPayload.TYPE, ImportTeamsPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(AddMemberPayload.TYPE, AddMemberPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(CreateTeamPayload.TYPE, CreateTeamPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(DeleteTeamPayload.TYPE, DeleteTeamPayload.CODEC);
        PayloadTypeRegistry.serverboundPlay().register(TeamUpdatePayload.TYPE, TeamUpdatePayload.CODEC);
        
        // Register payload types for clientbound
        PayloadTypeRegistry.clientboundPlay().register(TeamSyncPayload.TYPE, TeamSyncPayload.CODEC);
        PayloadTypeRegistry.clientboundPlay().register(BattleSyncPayload.TYPE, BattleSyncPayload.CODEC);
        
        // Server receivers
        ServerPlayNetworking.registerGlobalReceiver(HealTeamPayload.TYPE, (payload, context) -> {
            // Receivers are called off the server thread; executeIfPossible queues the work onto
            // the main thread so TeamManager and entities are only touched there.
            context.server().executeIfPossible(() -> {
                Team team = TeamManager.getInstance().getTeam(payload.teamId());
                if (team != null) {
                    // Heal all team members
                    for (UUID memberId : team.getMembers()) {
                        for (ServerLevel world : context.server().getAllLevels()) {
                            Entity entity = world.getEntity(memberId);
                            if (entity instanceof LivingEntity living) {
                                living.heal(living.getMaxHealth());
                            }
                        }
                    }
                }
            });
        });
        
        ServerPlayNetworking.registerGlobalReceiver(ClearDeadPayload.TYPE, (payload, context) -> {
            context.server().executeIfPossible(() -> {
                Team team = TeamManager.getInstance().getTeam(payload.teamId());
                if (team != null) {
                    // Removals are collected first and applied after the loop, so the member
                    // collection is not modified while it is being iterated.
                    List<UUID> toRemove = new ArrayList<>();
                    for (UUID memberId : team.getMembers()) {
                        // A member is kept if any level returns an entity for its UUID, living or
                        // not; a UUID that no level returns is queued for removal.
                        boolean found = false;
                        for (ServerLevel world : context.server().getAllLevels()) {
                            Entity entity = world.getEntity(memberId);
                            if (entity != null) {
                                found = true;
                                break;
                            }
                        }
                        if (!found) {
                            toRemove.add(memberId);
                        }
                    }
                    toRemove.forEach(team::removeMember);
                    // The sync is sent whenever the team exists, even if nothing was removed.
                    syncAllClients(context.server());
                }
            });
        });
        
        ServerPlayNetworking.registerGlobalReceiver(ImportTeamsPayload.TYPE, (payload, context) -> {
            context.server().executeIfPossible(() -> {
                // Each imported team is re-created through createTeam from only its name and
                // color, then its members are copied onto the new team; the new team's id and
                // every other field come from createTeam, not from the JSON.
                Collection<Team> imported = TeamStorage.importFromJson(payload.json());
                for (Team team : imported) {
                    Team created = TeamManager.getInstance().createTeam(team.getName(), team.getColor());
                    team.getMembers().forEach(created::addMember);
                }
                // One sync covers the whole batch rather than one per imported team.
                syncAllClients(context.server());
            });
        });
        
        ServerPlayNetworking.registerGlobalReceiver(AddMemberPayload.TYPE, (payload, context) -> {
            context.server().executeIfPossible(() -> {
                Team team = TeamManager.getInstance().getTeam(payload.teamId());
                if (team != null) {
                    // The sync is skipped when the team id is unknown.
                    team.addMember(payload.mobId());
                    syncAllClients(context.server());
                }
            });
        });
        
        ServerPlayNetworking.registerGlobalReceiver(CreateTeamPayload.TYPE, (payload, context) -> {
            // The player is read on the receiving thread only for the log line; the team itself is
            // created on the server thread.
            ServerPlayer player = context.player();
            DorveTecMod.LOGGER.info("[DEBUG] CreateTeam received from {}", player.getName().getString());
            context.server().executeIfPossible(() -> {
                DorveTecMod.LOGGER.info("[DEBUG] CreateTeam executing on server thread");
                Team team = TeamManager.getInstance().createTeam(payload.name(), payload.color());
                DorveTecMod.LOGGER.info("[DEBUG] Team created: {} id={}", team.getName(), team.getId());
                DorveTecMod.LOGGER.info("[DEBUG] Total teams now: {}", TeamManager.getInstance().getAllTeams().size());
                syncAllClients(context.server());
                DorveTecMod.LOGGER.info("[DEBUG] syncAllClients done");
            });
        });
        
        ServerPlayNetworking.registerGlobalReceiver(DeleteTeamPayload.TYPE, (payload, context) -> {
            context.server().executeIfPossible(() -> {
                // The sync is sent whether or not a team with this id existed.
                TeamManager.getInstance().deleteTeam(payload.teamId());
                syncAllClients(context.server());
            });
        });
        
        ServerPlayNetworking.registerGlobalReceiver(TeamUpdatePayload.TYPE, (payload, context) -> {
            context.server().executeIfPossible(() -> {
                Team team = TeamManager.getInstance().getTeam(payload.teamId());
                if (team != null) {
                    // Name and color are both overwritten from the payload; members and records
                    // stay as they are.
                    team.setName(payload.name());
                    team.setColor(payload.color());
                    syncAllClients(context.server());
                }
            });
        });
    }
    
    /**
     * Flattens each Team into a TeamData record with id, name, color, wins, losses, totalDamage,
     * enemiesDefeated and members, then sends one TeamSync payload holding all of them to a single
     * player.
     */
    public static void sendTeamSync(ServerPlayer player, List<Team> teams) {
        List<TeamSyncPayload.TeamData> data = new ArrayList<>();
        for (Team team : teams) {
            data.add(new TeamSyncPayload.TeamData(
                team.getId(),
                team.getName(),
                team.getColor(),
                team.getWins(),
                team.getLosses(),
                team.getTotalDamage(),
                team.getEnemiesDefeated(),
                team.getMembers()
            ));
        }
        ServerPlayNetworking.send(player, new TeamSyncPayload(data));
    }
    
    public static void syncAllClients(MinecraftServer server) {
        // The teams are copied once and the same list is reused for every player in this call;
        // with no players online nothing is sent.
        List<Team> allTeams = new ArrayList<>(TeamManager.getInstance().getAllTeams());
        DorveTecMod.LOGGER.info("[DEBUG] syncAllClients: {} teams, {} players", allTeams.size(), server.getPlayerList().getPlayers().size());
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            DorveTecMod.LOGGER.info("[DEBUG] Sending TeamSync to {}", player.getName().getString());
            sendTeamSync(player, allTeams);
        }
    }
    
    /**
     * Converts each Battle once through ClientBattleData.fromBattle and sends the same payload
     * object to every online player; an empty collection still sends a payload with a count of 0.
     */
    public static void syncBattles(MinecraftServer server, Collection<Battle> battles) {
        List<ClientBattleData> data = new ArrayList<>();
        for (Battle battle : battles) {
            data.add(ClientBattleData.fromBattle(battle));
        }
        BattleSyncPayload payload = new BattleSyncPayload(data);
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            ServerPlayNetworking.send(player, payload);
        }
    }
    
    // Payload definitions
    public record HealTeamPayload(UUID teamId) implements CustomPacketPayload {
        /**
         * The dorvetec:heal_team identifier is the channel id both sides match on, so it must be
         * the same on client and server.
         */
        public static final Type<HealTeamPayload> TYPE = new Type<>(
                Identifier.fromNamespaceAndPath("dorvetec", "heal_team"));
        /**
         * Wire format is the team UUID alone, written as two longs.
         */
        public static final StreamCodec<FriendlyByteBuf, HealTeamPayload> CODEC = new StreamCodec<>() {
            @Override
            public HealTeamPayload decode(FriendlyByteBuf buf) {
                return new HealTeamPayload(buf.readUUID());
            }
            
            @Override
            public void encode(FriendlyByteBuf buf, HealTeamPayload payload) {
                buf.writeUUID(payload.teamId);
            }
        };
        
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
    
    public record ClearDeadPayload(UUID teamId) implements CustomPacketPayload {
        /**
         * Same single-UUID layout as HealTeamPayload, on its own channel id.
         */
        public static final Type<ClearDeadPayload> TYPE = new Type<>(
                Identifier.fromNamespaceAndPath("dorvetec", "clear_dead"));
        public static final StreamCodec<FriendlyByteBuf, ClearDeadPayload> CODEC = new StreamCodec<>() {
            @Override
            public ClearDeadPayload decode(FriendlyByteBuf buf) {
                return new ClearDeadPayload(buf.readUUID());
            }
            
            @Override
            public void encode(FriendlyByteBuf buf, ClearDeadPayload payload) {
                buf.writeUUID(payload.teamId);
            }
        };
        
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
    
    public record ImportTeamsPayload(String json) implements CustomPacketPayload {
        public static final Type<ImportTeamsPayload> TYPE = new Type<>(
                Identifier.fromNamespaceAndPath("dorvetec", "import_teams"));
        public static final StreamCodec<FriendlyByteBuf, ImportTeamsPayload> CODEC = new StreamCodec<>() {
            @Override
            public ImportTeamsPayload decode(FriendlyByteBuf buf) {
                // The whole JSON travels as one UTF string, so it is bounded by the default length
                // limit of readUtf and writeUtf.
                return new ImportTeamsPayload(buf.readUtf());
            }
            
            @Override
            public void encode(FriendlyByteBuf buf, ImportTeamsPayload payload) {
                buf.writeUtf(payload.json);
            }
        };
        
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
    
    public record AddMemberPayload(UUID teamId, UUID mobId) implements CustomPacketPayload {
        public static final Type<AddMemberPayload> TYPE = new Type<>(
                Identifier.fromNamespaceAndPath("dorvetec", "add_member"));
        public static final StreamCodec<FriendlyByteBuf, AddMemberPayload> CODEC = new StreamCodec<>() {
            @Override
            public AddMemberPayload decode(FriendlyByteBuf buf) {
                // Java evaluates arguments left to right, so the first readUUID is the team id and
                // the second the mob id, matching encode.
                return new AddMemberPayload(buf.readUUID(), buf.readUUID());
            }
            
            @Override
            public void encode(FriendlyByteBuf buf, AddMemberPayload payload) {
                buf.writeUUID(payload.teamId);
                buf.writeUUID(payload.mobId);
            }
        };
        
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
    
    public record CreateTeamPayload(String name, int color) implements CustomPacketPayload {
        public static final Type<CreateTeamPayload> TYPE = new Type<>(
                Identifier.fromNamespaceAndPath("dorvetec", "create_team"));
        public static final StreamCodec<FriendlyByteBuf, CreateTeamPayload> CODEC = new StreamCodec<>() {
            @Override
            public CreateTeamPayload decode(FriendlyByteBuf buf) {
                // Reads name then color, the order encode writes them.
                return new CreateTeamPayload(buf.readUtf(), buf.readInt());
            }
            
            @Override
            public void encode(FriendlyByteBuf buf, CreateTeamPayload payload) {
                buf.writeUtf(payload.name);
                buf.writeInt(payload.color);
            }
        };
        
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
    
    public record DeleteTeamPayload(UUID teamId) implements CustomPacketPayload {
        public static final Type<DeleteTeamPayload> TYPE = new Type<>(
                Identifier.fromNamespaceAndPath("dorvetec", "delete_team"));
        public static final StreamCodec<FriendlyByteBuf, DeleteTeamPayload> CODEC = new StreamCodec<>() {
            @Override
            public DeleteTeamPayload decode(FriendlyByteBuf buf) {
                return new DeleteTeamPayload(buf.readUUID());
            }
            
            @Override
            public void encode(FriendlyByteBuf buf, DeleteTeamPayload payload) {
                buf.writeUUID(payload.teamId);
            }
        };
        
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
    
    public record TeamSyncPayload(List<TeamSyncPayload.TeamData> teams) implements CustomPacketPayload {
        public static final Type<TeamSyncPayload> TYPE = new Type<>(
                Identifier.fromNamespaceAndPath("dorvetec", "team_sync"));
        public static final StreamCodec<FriendlyByteBuf, TeamSyncPayload> CODEC = new StreamCodec<>() {
            @Override
            public TeamSyncPayload decode(FriendlyByteBuf buf) {
                // Layout is a leading int team count, then per team a UUID, the name, five ints
                // (color, wins, losses, totalDamage, enemiesDefeated) and an NBT compound holding
                // the members.
                int count = buf.readInt();
                List<TeamData> teams = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    UUID id = buf.readUUID();
                    String name = buf.readUtf();
                    int color = buf.readInt();
                    int wins = buf.readInt();
                    int losses = buf.readInt();
                    int totalDamage = buf.readInt();
                    int enemiesDefeated = buf.readInt();
                    CompoundTag membersTag = buf.readNbt();
                    List<UUID> members = new ArrayList<>();
                    // A null tag or one without a Members entry decodes as a team with no members.
                    if (membersTag != null && membersTag.contains("Members")) {
                        ListTag list = membersTag.getListOrEmpty("Members");
                        for (int j = 0; j < list.size(); j++) {
                            // Each entry is parsed back from the UUID string form that encode
                            // writes with toString.
                            members.add(UUID.fromString(list.getStringOr(j, "")));
                        }
                    }
                    teams.add(new TeamData(id, name, color, wins, losses, totalDamage, enemiesDefeated, members));
                }
                return new TeamSyncPayload(teams);
            }
            
            @Override
            public void encode(FriendlyByteBuf buf, TeamSyncPayload payload) {
                buf.writeInt(payload.teams.size());
                for (TeamData team : payload.teams) {
                    buf.writeUUID(team.id);
                    buf.writeUtf(team.name);
                    buf.writeInt(team.color);
                    buf.writeInt(team.wins);
                    buf.writeInt(team.losses);
                    buf.writeInt(team.totalDamage);
                    buf.writeInt(team.enemiesDefeated);
                    // Members are wrapped in a compound under Members as a list of UUID strings;
                    // for two members the list holds two string tags, and for none an empty list
                    // is still written, so decode always finds the key.
                    CompoundTag membersTag = new CompoundTag();
                    ListTag list = new ListTag();
                    for (UUID member : team.members) {
                        list.add(StringTag.valueOf(member.toString()));
                    }
                    membersTag.put("Members", list);
                    buf.writeNbt(membersTag);
                }
            }
        };
        
        /**
         * Wire snapshot of one team; the same field order is used by encode and decode.
         */
        public record TeamData(UUID id, String name, int color, int wins, int losses, int totalDamage, int enemiesDefeated, List<UUID> members) {}
        
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
    
    public record TeamUpdatePayload(UUID teamId, String name, int color) implements CustomPacketPayload {
        public static final Type<TeamUpdatePayload> TYPE = new Type<>(
                Identifier.fromNamespaceAndPath("dorvetec", "team_update"));
        public static final StreamCodec<FriendlyByteBuf, TeamUpdatePayload> CODEC = new StreamCodec<>() {
            @Override
            public TeamUpdatePayload decode(FriendlyByteBuf buf) {
                // Arguments are read left to right: team id, then name, then color.
                return new TeamUpdatePayload(buf.readUUID(), buf.readUtf(), buf.readInt());
            }
            
            @Override
            public void encode(FriendlyByteBuf buf, TeamUpdatePayload payload) {
                buf.writeUUID(payload.teamId);
                buf.writeUtf(payload.name);
                buf.writeInt(payload.color);
            }
        };
        
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
    
    public record BattleSyncPayload(List<ClientBattleData> battles) implements CustomPacketPayload {
        public static final Type<BattleSyncPayload> TYPE = new Type<>(
                Identifier.fromNamespaceAndPath("dorvetec", "battle_sync"));
        public static final StreamCodec<FriendlyByteBuf, BattleSyncPayload> CODEC = new StreamCodec<>() {
            @Override
            public BattleSyncPayload decode(FriendlyByteBuf buf) {
                // Each battle is 21 fields; since arguments are evaluated left to right, this
                // constructor call is also the read order, so it must match encode and
                // ClientBattleData's component order.
                int count = buf.readInt();
                List<ClientBattleData> list = new ArrayList<>();
                for (int i = 0; i < count; i++) {
                    list.add(new ClientBattleData(
                        buf.readUUID(), buf.readUtf(), buf.readUtf(), buf.readInt(), buf.readLong(),
                        buf.readUtf(), buf.readFloat(), buf.readFloat(), buf.readInt(),
                        buf.readUtf(), buf.readFloat(), buf.readFloat(), buf.readInt(),
                        buf.readUtf(), buf.readInt(), buf.readInt(), buf.readInt(),
                        buf.readUtf(), buf.readInt(), buf.readInt(), buf.readInt()
                    ));
                }
                return new BattleSyncPayload(list);
            }
            
            @Override
            public void encode(FriendlyByteBuf buf, BattleSyncPayload payload) {
                // The count comes first so decode knows how many 21-field blocks follow; zero
                // battles writes just this int.
                buf.writeInt(payload.battles.size());
                for (ClientBattleData b : payload.battles) {
                    buf.writeUUID(b.id());
                    buf.writeUtf(b.type());
                    buf.writeUtf(b.state());
                    buf.writeInt(b.countdownTicks());
                    buf.writeLong(b.durationMs());
                    // Null names are written as empty strings, so the client receives an empty
                    // string, never null, for a missing attacker, defender or team name.
                    buf.writeUtf(b.attackerName() != null ? b.attackerName() : "");
                    buf.writeFloat(b.attackerHealth());
                    buf.writeFloat(b.attackerMaxHealth());
                    buf.writeInt(b.attackerColor());
                    buf.writeUtf(b.defenderName() != null ? b.defenderName() : "");
                    buf.writeFloat(b.defenderHealth());
                    buf.writeFloat(b.defenderMaxHealth());
                    buf.writeInt(b.defenderColor());
                    buf.writeUtf(b.teamAName() != null ? b.teamAName() : "");
                    buf.writeInt(b.teamAAlive());
                    buf.writeInt(b.teamATotal());
                    buf.writeInt(b.teamAColor());
                    buf.writeUtf(b.teamBName() != null ? b.teamBName() : "");
                    buf.writeInt(b.teamBAlive());
                    buf.writeInt(b.teamBTotal());
                    buf.writeInt(b.teamBColor());
                }
            }
        };
        
        @Override
        public Type<? extends CustomPacketPayload> type() {
            return TYPE;
        }
    }
}
