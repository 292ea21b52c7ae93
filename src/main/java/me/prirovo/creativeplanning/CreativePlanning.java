/*
 * Plugin entry point. It loads config.yml and playerData.yml from the data folder, adds default
 * messages and a chat prefix, writes both files back, registers PlayerListener and binds the build
 * command to CPCommand. It also holds state shared with the other classes: the static instance
 * returned by getMain, the two configurations, and the in-memory list of player names in build
 * mode. getMain returns null until onEnable has run.
 */
package me.prirovo.creativeplanning;

import java.io.File;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandExecutor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class CreativePlanning extends JavaPlugin {

    private static CreativePlanning main;

    public static CreativePlanning getMain() {
        return main;
    }

    File configurationConfig;
    public FileConfiguration config;

    File playerConfig;
    public FileConfiguration pconfig;

    String prefix = "";
    private CommandExecutor cp;

    /**
     * Lives only in memory and is empty after a restart, so CPCommand also checks for a saved
     * ".loc" entry to decide whether a player is mid-build.
     */
    ArrayList<String> building = new ArrayList<String>();

    public void onEnable() {
        // Must come first. CPCommand and Methods read getMain when they are first loaded, and that
        // happens inside this method, so moving this line later would leave them holding null.
        main = this;
        configurationConfig = new File(getDataFolder(), "config.yml");
        config = YamlConfiguration.loadConfiguration(configurationConfig);

        playerConfig = new File(getDataFolder(), "playerData.yml");
        pconfig = YamlConfiguration.loadConfiguration(playerConfig);

        loadConfig();
        Bukkit.getPluginManager().registerEvents(new PlayerListener(), this);

        cp = new CPCommand();
        getCommand("build").setExecutor(cp);
    }

    /**
     * Saves both files together. A failure is only printed, so callers carry on as if the save
     * worked.
     */
    public void savec() {
        try {
            config.save(configurationConfig);
            pconfig.save(playerConfig);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void loadConfig() {
        config.addDefault("messages.buildcomplete", "&2CONGRATULATIONS! Your build is now completed.");
        config.addDefault("messages.cancelbuild", "&bYour current building has been canceled.");
        config.addDefault("messages.finishbuild", "&bYou have finished your build. Place materials for it in the chest.");
        config.addDefault("messages.startbuild", "&bYou are now in build mode, when you are finished retype /build.");
        config.addDefault("messages.onlyplayer", "&4You must be a player to execute this command.");
        config.addDefault("messages.noperm", "&4You do not have permission to use this.");

        config.addDefault("prefix", "&7[&9CP&7]&r ");
        // With copyDefaults on, the defaults added above are written by savec, so a first start
        // creates a complete config.yml.
        config.options().copyDefaults(true);
        pconfig.options().copyDefaults(true);
        savec();
        // Converts '&' color codes into section-sign codes, so the default "&7[&9CP&7]&r " becomes
        // a gray and blue tag with a reset before the message.
        prefix = ChatColor.translateAlternateColorCodes('&', config.getString("prefix"));
    }
}
