// Stand-in for the Bukkit API, written from this plug-in's calls; not the real server.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack {
    private final Material type;
    private final int amount;
    private ItemMeta meta;

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }
    public boolean hasItemMeta() { return this.meta != null; }
    public ItemMeta getItemMeta() { return this.meta == null ? new ItemMeta() : this.meta; }
    public void setItemMeta(ItemMeta meta) { this.meta = meta; }

    @Override
    public String toString() { return this.type + " x" + this.amount + (this.meta == null ? "" : " " + this.meta); }
}
