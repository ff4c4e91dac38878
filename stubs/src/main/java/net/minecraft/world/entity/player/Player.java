// Stand-in for Minecraft 26.1 net.minecraft.world.entity.player.Player: a player with an inventory and chat.
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory = new Inventory();
    private boolean shiftKeyDown;

    protected Player(Level level, String name) {
        super(level, name, 20);
    }

    public Inventory getInventory() { return inventory; }
    public ItemStack getMainHandItem() { return inventory.getSelectedItem(); }
    public boolean isShiftKeyDown() { return shiftKeyDown; }
    public void setShiftKeyDown(boolean down) { shiftKeyDown = down; }

    /** What the player reads in chat, § formatting codes stripped. */
    public void sendSystemMessage(Component message) {
        System.out.println("[chat] " + message.getString().replaceAll("§.", ""));
    }
}
