/*
 * Switches a player between survival and a creative build mode, keeping their state in
 * playerData.yml under their name. startBuild saves their block position and inventory, then
 * clears the inventory. finishBuild restores both, records a chest location, turns the player's
 * recorded blocks to air and places a chest where the build began. Positions are stored as
 * "x:y:z:world" strings. Block entries carry a fifth field, a material name, which openStorage
 * counts into a 36-slot inventory. The plugin reference is captured when the class loads, so first
 * use must come after onEnable has set the instance.
 */
package me.prirovo.creativeplanning;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.ItemStack;

public class Methods {

    private Methods() {
    }

    private static Methods instance = new Methods();
    private static Messages msg = Messages.getInstance();
    private static CreativePlanning plugin = CreativePlanning.getMain();

    public static Methods getInstance() {
        return instance;
    }

    public void startBuild(Player player) {
        player.setGameMode(GameMode.CREATIVE);
        msg.msg(player, plugin.config.getString("messages.startbuild"));
        plugin.building.add(player.getName());
        Location loc = player.getLocation();
        int x = loc.getBlockX();
        int y = loc.getBlockY();
        int z = loc.getBlockZ();
        String world = loc.getWorld().getName();
        // Block coordinates (10, 64, -5) in world "world" become "10:64:-5:world". finishBuild and
        // the block loop split on ':' in this same field order.
        String location = x + ":" + y + ":" + z + ":" + world;
        plugin.pconfig.set(player.getName() + ".loc", location);
        // Snapshot the inventory and write it to disk with the location before clearing it; swapping
        // these steps loses the survival items.
        saveInventory(player.getInventory(), plugin.pconfig, player.getName() + ".inventory");
        plugin.savec();
        player.getInventory().clear();
    }

    public void finishBuild(Player player) {
        // The player's name is dropped from the in-memory list here. The later steps depend on the
        // ".loc" and ".inventory" keys that startBuild wrote.
        player.setGameMode(GameMode.SURVIVAL);
        msg.msg(player, plugin.config.getString("messages.finishbuild"));
        plugin.building.remove(player.getName());
        String location = plugin.pconfig.getString(player.getName() + ".loc");
        int x = Integer.parseInt(location.split(":")[0]);
        int y = Integer.parseInt(location.split(":")[1]);
        int z = Integer.parseInt(location.split(":")[2]);
        World world = Bukkit.getWorld(location.split(":")[3]);
        // Built from whole block coordinates, so the teleport lands on the block's corner rather
        // than its center.
        Location loc = new Location(world, x, y, z);

        player.teleport(loc);
        // Removing ".loc" and saving makes the next /build start a new build, even after a
        // restart.
        plugin.pconfig.set(player.getName() + ".loc", null);
        plugin.savec();

        // Clearing first discards everything gathered in creative before the snapshot is put back.
        player.getInventory().clear();
        Inventory saved = getInventory(plugin.pconfig, player.getName() + ".inventory");
        ItemStack[] items = saved.getContents();
        player.getInventory().setContents(items);
        // The snapshot is deleted once restored, so a later finish cannot restore it a second
        // time.
        plugin.pconfig.set(player.getName() + ".inventory", null);
        plugin.savec();

        // loc holds whole numbers, so these repeat x, y and z, and the chest key stores the start
        // position in the same string format.
        int xx = loc.getBlockX();
        int yy = loc.getBlockY();
        int zz = loc.getBlockZ();
        location = xx + ":" + yy + ":" + zz + ":" + world.getName();
        plugin.pconfig.set(player.getName() + ".chest", location);

        // Appends to a list shared by all players. Finishing twice at the same spot adds the same
        // string twice.
        ArrayList<String> clocs = new ArrayList<String>();
        clocs.addAll(plugin.pconfig.getStringList("playerchests"));
        clocs.add(location);
        plugin.pconfig.set("playerchests", clocs);
        plugin.savec();

        // Only the first four fields of each entry are read. The ".blocks" key itself is left in
        // place here.
        ArrayList<String> blocks = new ArrayList<String>();
        blocks.addAll(plugin.pconfig.getStringList(player.getName() + ".blocks"));
        for (String s : blocks) {
            int xxx = Integer.parseInt(s.split(":")[0]);
            int yyy = Integer.parseInt(s.split(":")[1]);
            int zzz = Integer.parseInt(s.split(":")[2]);
            World w = Bukkit.getWorld(s.split(":")[3]);
            Location l = new Location(w, xxx, yyy, zzz);
            l.getBlock().setType(Material.AIR);
        }

        // The chest is placed after the clearing loop, so a recorded block at the start position
        // does not remove it.
        loc.getBlock().setType(Material.CHEST);
    }

    /**
     * Each slot goes under "contents.<index>". Bukkit removes a key that is set to null, so empty
     * slots leave no entry.
     */
    public void saveInventory(Inventory inventory, FileConfiguration file, String path) {
        int i = 0;
        for (ItemStack item : inventory.getContents()) {
            file.set(path + ".contents." + i, item);
            i++;
        }
        file.set(path + ".maxstacksize", inventory.getMaxStackSize());
        file.set(path + ".inventorytitle", inventory.getTitle());
        file.set(path + ".inventorysize", inventory.getSize());
        file.set(path + ".inventoryholder", inventory.getHolder());
    }

    /**
     * Reads the keys saveInventory writes and returns null when nothing is stored under the path.
     */
    public Inventory getInventory(FileConfiguration file, String path) {
        if (file.contains(path)) {
            Inventory inv = Bukkit.createInventory((InventoryHolder) file.get(path + ".inventoryholder"), file.getInt(path + ".inventorysize"), file.getString(path + ".inventorytitle"));
            inv.setMaxStackSize(file.getInt(path + ".maxstacksize"));
            // Indices with no key, such as empty slots, are skipped and stay empty.
            for (int i = 0; i < inv.getSize(); i++) {
                if (file.contains(path + ".contents." + i)) {
                    inv.setItem(i, file.getItemStack(path + ".contents." + i));
                }
            }
            return inv;
        } else {
            // Nothing saved under this path.
            return null;
        }
    }

    public void openStorage(Player player) {
        Inventory inv = Bukkit.createInventory(player, 36, player.getName());
        ArrayList<String> blocks = new ArrayList<String>();
        blocks.addAll(plugin.pconfig.getStringList(player.getName() + ".blocks"));
        HashMap<String, Integer> list = new HashMap<String, Integer>();
        ArrayList<String> types = new ArrayList<String>();
        // Counts blocks per material. Entries ending in STONE, STONE, DIRT give STONE 2 and DIRT
        // 1, and types keeps the order in which each material first appears.
        for (String s : blocks) {
            String item = s.split(":")[4];
            if (list.containsKey(item)) {
                int amount = list.get(item) + 1;
                list.put(item, amount);
                if (!types.contains(item)){
                    types.add(item);
                    msg.msg(player, item + amount);
                }
            } else {
                list.put(item, 1);
                types.add(item);
            }
        }
        for (String s : types) {
            // The stored name goes to Material.getMaterial, and the stack size is set to the full
            // count.
            ItemStack is = new ItemStack(Material.getMaterial(s));
            is.setAmount(list.get(s));
            inv.addItem(is);
        }
        player.openInventory(inv);
    }
}
