// Stand-in for the Bukkit API, written from this plug-in's calls; not the real server.
package org.bukkit.event.block;

import org.bukkit.block.Block;

public class BlockBreakEvent {
    private final Block block;

    public BlockBreakEvent(Block block) { this.block = block; }
    public Block getBlock() { return this.block; }
}
