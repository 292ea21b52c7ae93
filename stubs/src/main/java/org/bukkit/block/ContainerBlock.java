package org.bukkit.block;

import org.bukkit.inventory.InventoryHolder;

/** Stand-in for the Bukkit 1.8.8 API: the state of a block that holds items. */
public interface ContainerBlock extends BlockState, InventoryHolder {
}
