package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** Stand-in for the Bukkit 1.8.8 API. */
public class PlayerMoveEvent extends Event {

    public PlayerMoveEvent(Player player) {
        super(player, null);
    }
}
