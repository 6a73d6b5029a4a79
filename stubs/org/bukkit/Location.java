// Stand-in for the Bukkit API, written from this plug-in's calls; not the real server.
package org.bukkit;

public class Location {
    private final World world;
    private final double x, y, z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }
    public World getWorld() { return this.world; }
    public int getBlockX() { return (int) Math.floor(this.x); }
    public int getBlockY() { return (int) Math.floor(this.y); }
    public int getBlockZ() { return (int) Math.floor(this.z); }

    public double distance(Location o) {
        if(o.world != this.world) throw new IllegalArgumentException("Cannot measure distance between worlds");
        return Math.sqrt(Math.pow(this.x - o.x, 2) + Math.pow(this.y - o.y, 2) + Math.pow(this.z - o.z, 2));
    }

    /**
     * Gives just the world name and coordinates, unlike Bukkit's Location, whose text is in the
     * form Location{world=...,x=...}.
     */
    @Override
    public String toString() { return this.world.getName() + " " + this.x + " " + this.y + " " + this.z; }
}
