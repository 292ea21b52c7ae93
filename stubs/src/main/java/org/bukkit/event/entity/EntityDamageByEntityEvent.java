package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.event.Event;

/** Stand-in for the Bukkit 1.8.8 API. */
public class EntityDamageByEntityEvent extends Event {

    private final Entity damager;

    /**
     * Unlike Bukkit's, this event holds no damaged entity or damage amount.
     */
    public EntityDamageByEntityEvent(Entity damager) {
        super(null, null);
        this.damager = damager;
    }

    public Entity getDamager() {
        return damager;
    }
}
