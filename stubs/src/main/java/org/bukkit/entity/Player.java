package org.bukkit.entity;

import java.io.PrintStream;
import java.util.Collection;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

/** Stand-in for the Bukkit 1.8.8 API: a player whose messages the stand-in server prints. */
public class Player implements Entity, CommandSender, InventoryHolder {

    private final String name;
    private final Collection<String> permissions;
    private final PrintStream out;
    private final Inventory inventory = new Inventory(this, 36, "container.inventory");
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private Inventory view;

    public Player(String name, Collection<String> permissions, Location location, PrintStream out) {
        this.name = name;
        this.permissions = permissions;
        this.location = location;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    public boolean hasPermission(String permission) {
        return permissions.contains(permission);
    }

    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public Location getLocation() {
        return location.clone();
    }

    public void teleport(Location location) {
        this.location = location.clone();
    }

    public Inventory getInventory() {
        return inventory;
    }

    /** The stack in slot 0, or air when it is empty. */
    public ItemStack getItemInHand() {
        // Always slot 0 here; Bukkit uses the selected hotbar slot.
        ItemStack item = inventory.getItem(0);
        return item == null ? new ItemStack(Material.AIR) : item;
    }

    /** The inventory opened over the player's own, or null. */
    public Inventory getOpenInventory() {
        // Null here when nothing is open; Bukkit always returns a view, the player's own inventory
        // when no other is open.
        return view;
    }

    public void openInventory(Inventory inventory) {
        view = inventory;
    }

    public void closeInventory() {
        view = null;
    }
}
