// Stand-in for the Bukkit API, written from this plug-in's calls; not the real server.
package org.bukkit.inventory.meta;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.enchantments.Enchantment;

public class ItemMeta {
    private String displayName;
    private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();

    public String getDisplayName() { return this.displayName; }
    public void setDisplayName(String name) { this.displayName = name; }

    /**
     * Unlike Bukkit, this stub ignores ignoreLevelRestriction and always returns true, even when
     * nothing changed.
     */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        this.enchants.put(enchantment, level);
        return true;
    }

    @Override
    public String toString() { return (this.displayName == null ? "" : "\"" + ChatColor.stripColor(this.displayName) + "\" ") + this.enchants; }
}
