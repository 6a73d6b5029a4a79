// Stand-in for the Bukkit API, written from this plug-in's calls; not the real server.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.List;

public class Scoreboard {
    private final List<Objective> objectives = new ArrayList<>();

    public Objective registerNewObjective(String name, String criteria) {
        Objective o = new Objective();
        this.objectives.add(o);
        return o;
    }

    public Objective getObjective(DisplaySlot slot) {
        for(Objective o : this.objectives) if(o.getDisplaySlot() == slot) return o;
        return null;
    }

    /** The sidebar, as the player sees it. */
    @Override
    public String toString() { return String.valueOf(this.getObjective(DisplaySlot.SIDEBAR)); }
}
