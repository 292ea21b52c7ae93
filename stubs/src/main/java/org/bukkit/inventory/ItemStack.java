package org.bukkit.inventory;

import org.bukkit.Material;

/** Stand-in for the Bukkit 1.8.8 API: a stack of one material. */
public class ItemStack {

    private final Material type;
    private int amount = 1;

    public ItemStack(Material type) {
        this.type = type;
    }

    public Material getType() {
        return type;
    }

    public int getTypeId() {
        return type.getId();
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }
}
