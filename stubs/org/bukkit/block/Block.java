// Stand-in for the Bukkit API, written from this plug-in's calls; not the real server.
package org.bukkit.block;

import org.bukkit.World;

/** Equal to any block at the same world and coordinates. */
public record Block(World world, int x, int y, int z) {}
