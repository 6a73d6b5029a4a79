// Stand-in for the Bukkit API, written from this plug-in's calls; not the real server.
package org.bukkit;

import org.bukkit.block.Block;

public record World(String name) {
    public String getName() { return this.name; }
    public Block getBlockAt(int x, int y, int z) { return new Block(this, x, y, z); }
}
