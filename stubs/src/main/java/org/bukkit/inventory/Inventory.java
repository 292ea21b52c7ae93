package org.bukkit.inventory;

import java.util.Arrays;

/** Stand-in for the Bukkit 1.8.8 API: numbered slots, each empty (null) or holding a stack. */
public class Inventory {

    private final InventoryHolder holder;
    private final String title;
    private final ItemStack[] slots;
    private int maxStackSize = 64;

    public Inventory(InventoryHolder holder, int size, String title) {
        this.holder = holder;
        this.title = title;
        slots = new ItemStack[size];
    }

    public ItemStack[] getContents() {
        return slots.clone();
    }

    public void setContents(ItemStack[] items) {
        clear();
        System.arraycopy(items, 0, slots, 0, Math.min(items.length, slots.length));
    }

    public ItemStack getItem(int index) {
        return slots[index];
    }

    public void setItem(int index, ItemStack item) {
        slots[index] = item;
    }

    public int getSize() {
        return slots.length;
    }

    public String getTitle() {
        return title;
    }

    public InventoryHolder getHolder() {
        return holder;
    }

    public int getMaxStackSize() {
        return maxStackSize;
    }

    public void setMaxStackSize(int size) {
        maxStackSize = size;
    }

    public void clear() {
        Arrays.fill(slots, null);
    }

    /** Puts the stack in the first empty slot; a full inventory keeps nothing of it. */
    public void addItem(ItemStack item) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = item;
                return;
            }
        }
    }

    /** Empties every slot holding a stack of the same material and amount. */
    public void remove(ItemStack item) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] != null && slots[i].getType() == item.getType() && slots[i].getAmount() == item.getAmount()) {
                slots[i] = null;
            }
        }
    }
}
