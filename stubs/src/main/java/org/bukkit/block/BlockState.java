package org.bukkit.block;

/** Stand-in for the Bukkit 1.8.8 API: a block's state, which the plug-in only tests by type. */
public interface BlockState {
}
