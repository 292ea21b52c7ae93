package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Bukkit 1.8.8 server: loads one plug-in jar, makes the world "world", and plays one act
 * a line (see the README), printing what players and the console are sent. It is also the console.
 */
public class Server implements CommandSender {

    final PluginManager pluginManager = new PluginManager();
    final Map<String, Player> players = new LinkedHashMap<String, Player>();
    final World world = new World("world");
    private final PrintStream out;
    private JavaPlugin plugin;

    public Server(PrintStream out) {
        this.out = out;
        Bukkit.server = this;
    }

    public static void main(String[] args) throws Exception {
        Server server = new Server(System.out);
        server.load(new File(args[0]));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            server.act(line);
        }
    }

    /** Loads the jar (or classes folder) in a class loader of its own, then enables plugin.yml's main class. */
    public void load(File jar) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, getClass().getClassLoader()) {
            // The plug-in's own classes come from its jar first, so each load has its own static fields.
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                synchronized (getClassLoadingLock(name)) {
                    Class<?> loaded = findLoadedClass(name);
                    try {
                        return loaded != null ? loaded : findClass(name);
                    } catch (ClassNotFoundException e) {
                        return super.loadClass(name, resolve);
                    }
                }
            }
        };
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            Map<String, Object> description = new Yaml().load(in);
            plugin = (JavaPlugin) loader.loadClass(description.get("main").toString()).getConstructor().newInstance();
        }
        // Only onEnable runs here; Bukkit calls onLoad before enabling a plug-in.
        plugin.onEnable();
    }

    public void act(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty() || words[0].startsWith("#")) {
            return;
        }
        try {
            if (words[0].equals("join")) {
                Location spawn = new Location(world, 0, 64, 0);
                players.put(words[1], new Player(words[1], Arrays.asList(words).subList(2, words.length), spawn, out));
            } else if (words[0].equals("block")) {
                out.println(block(words, 1).getType());
            } else if (words[0].equals("console")) {
                command(this, words);
            } else if (!players.containsKey(words[0])) {
                out.println("no player " + words[0]);
            } else if (words[1].startsWith("/")) {
                command(players.get(words[0]), words);
            } else {
                act(players.get(words[0]), words);
            }
        } catch (RuntimeException e) {
            out.println("error: " + e);
        }
    }

    private void act(Player player, String[] words) {
        Inventory view = player.getOpenInventory();
        if (words[1].equals("give")) {
            ItemStack item = new ItemStack(Material.valueOf(words[2]));
            item.setAmount(Integer.parseInt(words[3]));
            player.getInventory().addItem(item);
        } else if (words[1].equals("hold")) {
            player.getInventory().setItem(0, new ItemStack(Material.valueOf(words[2])));
        } else if (words[1].equals("place")) {
            Block block = block(words, 2);
            Material old = block.getType();
            block.setType(Material.valueOf(words[5]));
            if (call(new BlockPlaceEvent(block, player))) {
                block.setType(old);
            }
        } else if (words[1].equals("break")) {
            Block block = block(words, 2);
            if (!call(new BlockBreakEvent(block, player))) {
                block.setType(Material.AIR);
            }
        } else if (words[1].equals("right") || words[1].equals("left")) {
            String on = words.length > 2 ? "_CLICK_BLOCK" : "_CLICK_AIR";
            call(new PlayerInteractEvent(player, Action.valueOf(words[1].toUpperCase() + on), words.length > 2 ? block(words, 2) : null));
        } else if (words[1].equals("click")) {
            if (view == null) {
                out.println("no view");
                return;
            }
            // Raw slots: the view, then the player's slots 9 to 35, then the hotbar 0 to 8.
            int raw = Integer.parseInt(words[2]);
            int size = view.getSize();
            ItemStack current = raw < size ? view.getItem(raw) : player.getInventory().getItem(raw < size + 27 ? raw - size + 9 : raw - size - 27);
            call(new InventoryClickEvent(player, view, raw, current));
        } else if (words[1].equals("move")) {
            player.teleport(new Location(world, Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4])));
            // A cancelled move still leaves the player at the new spot here; Bukkit sends the
            // player back to where the move began.
            call(new PlayerMoveEvent(player));
        } else if (words[1].equals("drop")) {
            call(new PlayerDropItemEvent(player));
        } else if (words[1].equals("touch")) {
            call(new PlayerInteractEntityEvent(player));
        } else if (words[1].equals("hit")) {
            call(new EntityDamageByEntityEvent(player));
        } else if (words[1].equals("quit")) {
            call(new PlayerQuitEvent(player));
            players.remove(player.getName());
        } else if (words[1].equals("inv")) {
            Location at = player.getLocation();
            out.println(player.getGameMode() + " " + at.getBlockX() + " " + at.getBlockY() + " " + at.getBlockZ() + slots(player.getInventory()));
        } else if (words[1].equals("view")) {
            out.println(view == null ? "no view" : view.getTitle() + slots(view));
        } else {
            out.println("unknown act " + words[1]);
        }
    }

    private void command(CommandSender sender, String[] words) {
        String label = words[1].substring(1);
        PluginCommand command = plugin.getCommand(label);
        if (command == null) {
            sender.sendMessage("Unknown command.");
        } else {
            // Runs the executor with no check of a permission declared in plugin.yml and ignores
            // its result; Bukkit checks that permission first and sends the command's usage text
            // when the executor returns false.
            command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(words, 2, words.length));
        }
    }

    /** Prints "cancelled" when a handler cancelled the event, and tells whether one did. */
    private boolean call(Event event) {
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            out.println("cancelled");
        }
        return event.isCancelled();
    }

    private Block block(String[] words, int from) {
        return world.getBlockAt(Integer.parseInt(words[from]), Integer.parseInt(words[from + 1]), Integer.parseInt(words[from + 2]));
    }

    private static String slots(Inventory inventory) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < inventory.getSize(); i++) {
            ItemStack item = inventory.getItem(i);
            if (item != null) {
                text.append(' ').append(i).append('=').append(item.getType()).append('x').append(item.getAmount());
            }
        }
        return text.toString();
    }

    public void sendMessage(String message) {
        out.println("[console] " + message);
    }

    public boolean hasPermission(String name) {
        return true;
    }
}
