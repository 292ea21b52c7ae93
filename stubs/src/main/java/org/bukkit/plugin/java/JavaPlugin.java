package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLClassLoader;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.command.PluginCommand;
import org.yaml.snakeyaml.Yaml;

/** Stand-in for the Bukkit 1.8.8 API: a plug-in described by the plugin.yml of the jar it was loaded from. */
public abstract class JavaPlugin {

    private final Map<String, Object> description;
    private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();

    public JavaPlugin() {
        try (InputStream in = ((URLClassLoader) getClass().getClassLoader()).findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        } catch (IOException e) {
            throw new IllegalStateException("plugin.yml unreadable", e);
        }
        if (description.get("commands") instanceof Map) {
            for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
                commands.put(name.toString(), new PluginCommand());
            }
        }
    }

    /** plugins/NAME under the working folder, NAME from plugin.yml. */
    public File getDataFolder() {
        return new File("plugins", description.get("name").toString());
    }

    /** The command plugin.yml declares under this name, or null. */
    public PluginCommand getCommand(String name) {
        return commands.get(name);
    }

    public void onEnable() {
    }
}
