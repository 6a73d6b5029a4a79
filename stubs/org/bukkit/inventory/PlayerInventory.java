// Stand-in for the Bukkit API, written from this plug-in's calls; not the real server.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.List;

/** The slots in order, from 0; an added item takes the next slot. */
public class PlayerInventory extends ArrayList<ItemStack> {
    public void addItem(ItemStack... items) { this.addAll(List.of(items)); }
}
