package org.bukkit.event.block;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** Stand-in for the Bukkit 1.8.8 API. */
public class BlockBreakEvent extends Event {

    /**
     * Unlike Bukkit's, this event keeps no experience to drop.
     */
    public BlockBreakEvent(Block block, Player player) {
        super(player, block);
    }
}
