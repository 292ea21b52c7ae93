package org.bukkit.inventory;

/** Stand-in for the Bukkit 1.8.8 API. */
public interface InventoryHolder {

    Inventory getInventory();
}
