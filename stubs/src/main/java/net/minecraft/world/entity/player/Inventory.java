// Stand-in for Minecraft 26.1 net.minecraft.world.entity.player.Inventory: 36 slots, the first 9 the hotbar.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    private final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    private int selected;

    public int getContainerSize() { return items.size(); }
    public ItemStack getItem(int slot) { return items.get(slot); }
    public ItemStack getSelectedItem() { return items.get(selected); }
    public void setSelectedSlot(int slot) { selected = slot; }

    /** Tops up stacks of the same item first, then takes the first free slot; the stack given is used up. */
    public boolean add(ItemStack stack) {
        for (ItemStack slot : items) {
            if (stack.isEmpty()) return true;
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
                int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                slot.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                items.set(i, stack.copy());
                stack.setCount(0);
            }
        }
        return stack.isEmpty();
    }
}
