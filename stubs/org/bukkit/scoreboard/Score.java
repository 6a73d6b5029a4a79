// Stand-in for the Bukkit API, written from this plug-in's calls; not the real server.
package org.bukkit.scoreboard;

public class Score {
    private int score;

    public int getScore() { return this.score; }
    public void setScore(int score) { this.score = score; }

    @Override
    public String toString() { return String.valueOf(this.score); }
}
