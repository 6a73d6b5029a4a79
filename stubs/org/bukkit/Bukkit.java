// Stand-in for the Bukkit API, written from this plug-in's calls; not the real server.
package org.bukkit;

import java.util.Collection;

import org.bukkit.entity.Player;
import org.bukkit.scoreboard.ScoreboardManager;

public final class Bukkit {
    private static Server server;

    public static Server getServer() { return server; }
    /**
     * This replaces any earlier server, whereas Bukkit throws if a server is already set.
     */
    public static void setServer(Server s) { server = s; }
    public static Collection<Player> getOnlinePlayers() { return server.getOnlinePlayers(); }
    public static Player getPlayer(String name) { return server.getPlayer(name); }
    public static World getWorld(String name) { return server.getWorld(name); }
    public static ScoreboardManager getScoreboardManager() { return server.getScoreboardManager(); }
    public static void setWhitelist(boolean value) { server.setWhitelist(value); }
}
