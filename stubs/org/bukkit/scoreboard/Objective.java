// Stand-in for the Bukkit API, written from this plug-in's calls; not the real server.
package org.bukkit.scoreboard;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

public class Objective {
    private final Map<String, Score> scores = new LinkedHashMap<>();
    private String displayName;
    private DisplaySlot slot;

    public void setDisplayName(String name) { this.displayName = name; }
    /**
     * Unlike Bukkit, this stub does not take the slot from another objective already shown there.
     */
    public void setDisplaySlot(DisplaySlot slot) { this.slot = slot; }
    public DisplaySlot getDisplaySlot() { return this.slot; }
    public Score getScore(Player player) { return this.scores.computeIfAbsent(player.getName(), n -> new Score()); }

    @Override
    public String toString() { return ChatColor.stripColor(this.displayName) + " " + this.scores; }
}
