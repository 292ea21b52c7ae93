package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;

/** Stand-in for the Bukkit 1.8.8 API. */
public interface Block {

    Material getType();

    void setType(Material type);

    Location getLocation();

    BlockState getState();
}
