// Stand-in for the Bukkit API, written from this plug-in's calls; not the real server.
package org.bukkit.enchantments;

public enum Enchantment {
    ARROW_INFINITE, DAMAGE_ALL;

    public static Enchantment getByName(String name) {
        for(Enchantment e : values()) if(e.name().equals(name)) return e;
        return null;
    }
}
