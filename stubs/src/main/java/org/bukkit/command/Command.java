package org.bukkit.command;

/** Stand-in for the Bukkit 1.8.8 API: a command handed to its executor. */
public abstract class Command {
}
