// Stand-in for the Bukkit API, written from this plug-in's calls; not the real server.
package org.bukkit.event.entity;

import org.bukkit.entity.Player;

public class PlayerDeathEvent {
    private final Player player;
    private boolean keepInventory;

    public PlayerDeathEvent(Player player) { this.player = player; }
    public Player getEntity() { return this.player; }
    public boolean getKeepInventory() { return this.keepInventory; }
    public void setKeepInventory(boolean keepInventory) { this.keepInventory = keepInventory; }
}
