package org.bukkit.entity;

/** Stand-in for the Bukkit 1.8.8 API. */
public interface Entity {
}
