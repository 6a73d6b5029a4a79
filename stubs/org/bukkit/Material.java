// Stand-in for the Bukkit API, written from this plug-in's calls; not the real server.
package org.bukkit;

public enum Material {
    ARROW, BOW, COMPASS, COOKED_BEEF, DIAMOND_SWORD;

    public static Material getMaterial(String name) {
        for(Material m : values()) if(m.name().equals(name)) return m;
        return null;
    }
}
