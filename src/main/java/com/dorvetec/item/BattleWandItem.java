/*
 * Server-side item that turns right-clicks on living entities into either team membership or a
 * two-step battle pairing, keeping its state in custom data on a stack. A stored "SelectedTeam" id
 * puts interactLivingEntity into adding mode. Without one, the first click stores the entity's
 * UUID as "SelectedEntity" and the second click passes both entities to BattleManager.startBattle.
 * Sneak-using clears both keys. The interaction helpers read and write the player's selected
 * hotbar stack, while the tooltip reads the stack passed to it.
 */
package com.dorvetec.item;

import com.dorvetec.battle.Battle;
import com.dorvetec.battle.BattleManager;
import com.dorvetec.config.ModConfig;
import com.dorvetec.team.Team;
import com.dorvetec.team.TeamManager;

import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.TooltipDisplay;
import net.minecraft.world.level.Level;

public class BattleWandItem extends Item {
    public BattleWandItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult interactLivingEntity(ItemStack stack, Player user, LivingEntity entity, InteractionHand hand) {
        // On the client it reports success without acting, which consumes the click; the stored
        // selection is only changed on the server.
        if (user.level().isClientSide()) {
            return InteractionResult.SUCCESS;
        }

        // A team id that cannot be parsed gives null here, so the click falls through to battle
        // selection instead of failing.
        Team selectedTeam = getSelectedTeam(user);

        if (selectedTeam != null) {
            // Adding entity to selected team
            if (selectedTeam.isMember(entity.getUUID())) {
                user.sendSystemMessage(Component.literal("§c" + entity.getName().getString() + " is already in team " + selectedTeam.getName()));
                return InteractionResult.SUCCESS;
            }

            // Any false from addToTeam is reported as a full team; FAIL is returned only on this
            // branch.
            if (TeamManager.getInstance().addToTeam(entity, selectedTeam)) {
                user.sendSystemMessage(Component.literal("§aAdded " + entity.getName().getString() + " to team " + selectedTeam.getName()));
                playSelectEffect(entity);
                return InteractionResult.SUCCESS;
            } else {
                user.sendSystemMessage(Component.literal("§cTeam is full!"));
                return InteractionResult.FAIL;
            }
        } else {
            // No team selected - battle selection mode
            UUID previousTarget = getPreviousTarget(user);

            if (previousTarget == null) {
                // First selection
                setPreviousTarget(user, entity.getUUID());
                playSelectEffect(entity);
                user.sendSystemMessage(Component.literal("§aSelected: §e" + entity.getName().getString()));
                applyGlowEffect(entity);
                return InteractionResult.SUCCESS;
            } else {
                // Second selection - start battle
                Entity previous = findEntityById(user.level(), previousTarget);
                // This is also false when the lookup returns null, for example when the first
                // target has died or is not in the user's current level, because findEntityById
                // only searches that level.
                if (previous instanceof LivingEntity attacker) {
                    Battle battle = BattleManager.getInstance().startBattle(attacker, entity);
                    // When startBattle returns null the stored selection is kept, so the next
                    // click tries again against the same first target.
                    if (battle != null) {
                        user.sendSystemMessage(Component.literal("§c⚔ Battle started! " + attacker.getName().getString() +
                                " vs " + entity.getName().getString()));
                        clearSelection(user);
                        return InteractionResult.SUCCESS;
                    } else {
                        user.sendSystemMessage(Component.literal("§cCould not start battle"));
                    }
                } else {
                    // Previous target no longer exists, make new selection
                    setPreviousTarget(user, entity.getUUID());
                    playSelectEffect(entity);
                    user.sendSystemMessage(Component.literal("§aSelected: §e" + entity.getName().getString()));
                    applyGlowEffect(entity);
                }
                return InteractionResult.SUCCESS;
            }
        }
    }

    @Override
    public InteractionResult use(Level level, Player user, InteractionHand hand) {
        if (level.isClientSide()) {
            return InteractionResult.PASS;
        }

        // Sneak plus use is the only reset path here. Any other use returns PASS and leaves the
        // stored keys alone.
        if (user.isShiftKeyDown()) {
            clearSelection(user);
            user.sendSystemMessage(Component.literal("§eSelection cleared"));
            return InteractionResult.SUCCESS;
        }

        return InteractionResult.PASS;
    }

    /**
     * Null when the stack has no custom data, which the readers treat as nothing selected. Changes
     * to the returned tag only reach the stack through setData.
     */
    private static CompoundTag getData(ItemStack stack) {
        CustomData comp = stack.get(DataComponents.CUSTOM_DATA);
        return comp != null ? comp.copyTag() : null;
    }

    /**
     * Same lookup as getData, but it returns an empty tag instead of null, for callers that go on
     * to write.
     */
    private static CompoundTag getOrCreateData(ItemStack stack) {
        CustomData comp = stack.get(DataComponents.CUSTOM_DATA);
        if (comp != null) {
            return comp.copyTag();
        }
        return new CompoundTag();
    }

    /**
     * Replaces the whole custom data component, so callers start from getOrCreateData to keep keys
     * they did not touch.
     */
    private static void setData(ItemStack stack, CompoundTag nbt) {
        stack.set(DataComponents.CUSTOM_DATA, CustomData.of(nbt));
    }

    private void setPreviousTarget(Player player, UUID entityId) {
        ItemStack stack = player.getInventory().getSelectedItem();
        CompoundTag nbt = getOrCreateData(stack);
        // The UUID is stored in its string form and parsed back with UUID.fromString in
        // getPreviousTarget.
        nbt.putString("SelectedEntity", entityId.toString());
        setData(stack, nbt);
    }

    private UUID getPreviousTarget(Player player) {
        CompoundTag nbt = getData(player.getInventory().getSelectedItem());
        if (nbt != null && nbt.contains("SelectedEntity")) {
            try {
                // A malformed or non-string value makes fromString throw; the catch turns that
                // into null, meaning no first target.
                return UUID.fromString(nbt.getStringOr("SelectedEntity", ""));
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    private void clearSelection(Player player) {
        ItemStack stack = player.getInventory().getSelectedItem();
        CompoundTag nbt = getOrCreateData(stack);
        nbt.remove("SelectedEntity");
        nbt.remove("SelectedTeam");
        setData(stack, nbt);
    }

    private Team getSelectedTeam(Player player) {
        CompoundTag nbt = getData(player.getInventory().getSelectedItem());
        if (nbt != null && nbt.contains("SelectedTeam")) {
            try {
                // Parse failures become null just like a missing key, so either way the click goes
                // to battle selection.
                return TeamManager.getInstance().getTeam(UUID.fromString(nbt.getStringOr("SelectedTeam", "")));
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * Public way to arm the wand for team adding. Passing null removes the key, so the next entity
     * click starts battle selection instead.
     */
    public static void setSelectedTeam(Player player, Team team) {
        ItemStack stack = player.getInventory().getSelectedItem();
        CompoundTag nbt = getOrCreateData(stack);
        if (team != null) {
            nbt.putString("SelectedTeam", team.getId().toString());
        } else {
            nbt.remove("SelectedTeam");
        }
        setData(stack, nbt);
    }

    private Entity findEntityById(Level level, UUID uuid) {
        if (level instanceof ServerLevel serverLevel) {
            return serverLevel.getEntity(uuid);
        }
        return null;
    }

    private void playSelectEffect(Entity entity) {
        if (entity.level() instanceof ServerLevel serverLevel) {
            if (ModConfig.get().enableParticles) {
                // packColor(0, 1, 0) gives 0 | (255 << 8) | 0 = 0x00FF00, pure green; the 2.0f is
                // the particle scale.
                DustParticleOptions effect = new DustParticleOptions(packColor(0.0f, 1.0f, 0.0f), 2.0f);
                // Spawns 20 particles centred at half the bounding-box height, spread 0.5 on each
                // axis with speed 0.1.
                serverLevel.sendParticles(effect,
                        entity.getX(), entity.getY() + entity.getBbHeight() / 2, entity.getZ(),
                        20, 0.5, 0.5, 0.5, 0.1);
            }

            if (ModConfig.get().enableSounds) {
                // A null player means the sound goes to every nearby listener, including the user;
                // the pitch of 1.5 raises it.
                serverLevel.playSound(null, entity.blockPosition(), SoundEvents.EXPERIENCE_ORB_PICKUP,
                        SoundSource.PLAYERS, 1.0f, 1.5f);
            }
        }
    }

    private void applyGlowEffect(Entity entity) {
        if (entity instanceof LivingEntity livingEntity) {
            // Glows for 200 ticks (10 seconds); the effect wears off by itself.
            livingEntity.addEffect(new MobEffectInstance(MobEffects.GLOWING, 200));
        }
    }

    /**
     * Expects channels in 0..1. Each is scaled to 0..255 and shifted into 0xRRGGBB order.
     */
    private static int packColor(float r, float g, float b) {
        return (Math.round(r * 255) << 16) | (Math.round(g * 255) << 8) | Math.round(b * 255);
    }

    @Override
    public void appendHoverText(ItemStack stack, Item.TooltipContext context, TooltipDisplay tooltipDisplay, Consumer<Component> tooltipAdder, TooltipFlag type) {
        tooltipAdder.accept(Component.literal("§7Battle Axe - Right-click mobs to interact"));
        tooltipAdder.accept(Component.literal("§8With team selected: adds mob to team"));
        tooltipAdder.accept(Component.literal("§8Without team: selects for battle"));
        tooltipAdder.accept(Component.literal("§8Shift+Right-click (air): Clear selection"));

        // Reads the hovered stack itself, so the lines below appear only if the selection was
        // written to this same stack.
        CompoundTag nbt = getData(stack);
        if (nbt != null) {
            if (nbt.contains("SelectedEntity")) {
                tooltipAdder.accept(Component.literal("§cTarget selected! Right-click another mob."));
            }
            if (nbt.contains("SelectedTeam")) {
                try {
                    // A bad id is swallowed by the empty catch, so the team line is simply left
                    // out.
                    Team team = TeamManager.getInstance().getTeam(UUID.fromString(nbt.getStringOr("SelectedTeam", "")));
                    if (team != null) {
                        tooltipAdder.accept(Component.literal("§6Team: " + team.getName()));
                    }
                } catch (Exception e) {}
            }
        }
    }
}
