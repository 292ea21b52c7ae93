package org.bukkit;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.block.BlockState;
import org.bukkit.block.ContainerBlock;
import org.bukkit.inventory.Inventory;

/** Stand-in for the Bukkit 1.8.8 API: a world of blocks, all air until set. */
public class World {

    private final String name;
    private final Map<String, Material> types = new HashMap<String, Material>();

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public Block getBlockAt(final int x, final int y, final int z) {
        final String key = x + " " + y + " " + z;
        return new Block() {
            public Material getType() {
                Material type = types.get(key);
                return type == null ? Material.AIR : type;
            }

            public void setType(Material type) {
                types.put(key, type);
            }

            public Location getLocation() {
                return new Location(World.this, x, y, z);
            }

            public BlockState getState() {
                // Only these five types give a container state here; in Bukkit more blocks, such
                // as droppers and brewing stands, do too.
                if (!EnumSet.of(Material.CHEST, Material.TRAPPED_CHEST, Material.DISPENSER, Material.FURNACE, Material.HOPPER).contains(getType())) {
                    return new BlockState() {
                    };
                }
                return new ContainerBlock() {
                    // This world keeps no block contents.
                    public Inventory getInventory() {
                        return null;
                    }
                };
            }
        };
    }
}
