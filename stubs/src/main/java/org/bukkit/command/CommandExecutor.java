package org.bukkit.command;

/** Stand-in for the Bukkit 1.8.8 API. */
public interface CommandExecutor {

    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
