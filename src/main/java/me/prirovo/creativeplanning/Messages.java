/*
 * Sends chat text to any command sender, led by the plugin's prefix and with '&' codes turned into
 * colours; the two shortcuts take their text from the messages section of the plugin's config.
 */
package me.prirovo.creativeplanning;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class Messages {

    private Messages() {
    }

    private static Messages instance = new Messages();
    /**
     * Fixed when the class is first initialised, so it keeps whatever getMain returned at that
     * moment.
     */
    private static CreativePlanning plugin = CreativePlanning.getMain();

    public static Messages getInstance() {
        return instance;
    }

    /**
     * Sends the prefix, then the message with its '&' colour codes translated.
     */
    public void msg(CommandSender sender, String message) {
        sender.sendMessage(plugin.prefix + ChatColor.translateAlternateColorCodes('&', message));
    }

    public void noperm(CommandSender sender) {
        msg(sender, plugin.config.getString("messages.noperm"));
    }

    public void onlyplayer(CommandSender sender) {
        msg(sender, plugin.config.getString("messages.onlyplayer"));
    }
}
