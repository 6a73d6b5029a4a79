// Stand-in for the Bukkit API, written from this plug-in's calls; not the real server.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/** A right click holding item, which is null for an empty hand. */
public class PlayerInteractEvent {
    private final Player player;
    private final ItemStack item;

    public PlayerInteractEvent(Player player, ItemStack item) {
        this.player = player;
        this.item = item;
    }
    public Player getPlayer() { return this.player; }
    public ItemStack getItem() { return this.item; }
}
