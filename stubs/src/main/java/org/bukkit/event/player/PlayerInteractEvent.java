package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;

/** Stand-in for the Bukkit 1.8.8 API: a click on a block, or on air with no block. */
public class PlayerInteractEvent extends Event {

    private final Action action;

    public PlayerInteractEvent(Player player, Action action, Block clickedBlock) {
        super(player, clickedBlock);
        this.action = action;
    }

    public Action getAction() {
        return action;
    }

    public Block getClickedBlock() {
        return getBlock();
    }
}
