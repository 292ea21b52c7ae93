package org.bukkit;

/** Stand-in for the Bukkit 1.8.8 API. */
public enum GameMode {
    CREATIVE, SURVIVAL
}
