// Stand-in for the Bukkit API, written from this plug-in's calls; not the real server.
package org.bukkit.scoreboard;

public class ScoreboardManager {
    public Scoreboard getNewScoreboard() { return new Scoreboard(); }
}
