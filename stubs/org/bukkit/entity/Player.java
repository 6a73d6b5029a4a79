// Stand-in for the Bukkit API, written from this plug-in's calls; not the real server.
package org.bukkit.entity;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.scoreboard.Scoreboard;

/** One object per name for the whole run; the public fields are the server's own state. */
public class Player implements Entity, CommandSender {
    public boolean op, whitelisted, online;
    public GameMode gameMode = GameMode.SURVIVAL;
    public Location location, compassTarget;
    public double health = 20;
    public Scoreboard scoreboard;
    private final String name;
    private final PlayerInventory inventory = new PlayerInventory();

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }
    public String getName() { return this.name; }
    public boolean isOp() { return this.op; }
    public EntityType getType() { return EntityType.PLAYER; }
    public void sendMessage(String message) { Bukkit.getServer().print(this.name, message); }

    /**
     * Prints one line and ignores the three timings, whereas Bukkit shows the title on screen for
     * those ticks.
     */
    public void sendTitle(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        this.sendMessage("title: " + title + " / " + subtitle);
    }

    public void kickPlayer(String message) {
        this.sendMessage("kicked: " + message);
        this.online = false;
    }
    public void setGameMode(GameMode mode) { this.gameMode = mode; }
    public void teleport(Location location) { this.location = location; }
    public void setWhitelisted(boolean value) { this.whitelisted = value; }
    public PlayerInventory getInventory() { return this.inventory; }
    public void setScoreboard(Scoreboard scoreboard) { this.scoreboard = scoreboard; }
    public double getHealth() { return this.health; }
    public Location getLocation() { return this.location; }
    public World getWorld() { return this.location.getWorld(); }
    public void setCompassTarget(Location location) { this.compassTarget = location; }
}
