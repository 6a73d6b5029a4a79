// Stand-in for the Bukkit API, written from this plug-in's calls; not the real server.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

public class EntityDamageByEntityEvent {
    private final Entity damager, entity;
    private final double damage;

    public EntityDamageByEntityEvent(Entity damager, Entity entity, double damage) {
        this.damager = damager;
        this.entity = entity;
        this.damage = damage;
    }
    public Entity getDamager() { return this.damager; }
    public Entity getEntity() { return this.entity; }
    public EntityType getEntityType() { return this.entity.getType(); }
    public double getFinalDamage() { return this.damage; }
}
