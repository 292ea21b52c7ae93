package me.prirovo.creativeplanning;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class CPCommand implements CommandExecutor {

    /**
     * Both singletons resolve when this class loads, so it must be loaded only after onEnable sets
     * CreativePlanning.main.
     */
    private static Messages msg = Messages.getInstance();
    private static Methods methods = Methods.getInstance();
    CreativePlanning plugin = CreativePlanning.getMain();

    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;

            if (player.hasPermission("cp.build")) {
                // One command toggles build mode. A name missing from plugin.building and without a
                // saved start location starts a build; otherwise, as after a restart, it finishes.
                if (!plugin.building.contains(player.getName()) && !plugin.pconfig.contains(player.getName() + ".loc")) {
                    methods.startBuild(player);
                } else {
                    methods.finishBuild(player);
                }
            } else {
                msg.noperm(player);
            }
        } else {
            msg.onlyplayer(sender);
        }
        return true;
    }
}
