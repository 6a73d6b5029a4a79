// Stand-in for the Bukkit API, written from this plug-in's calls; not the real server.
package org.bukkit.scheduler;

import org.bukkit.Bukkit;
import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    /** First run after delay ticks, then every period ticks, until cancel. */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) { Bukkit.getServer().schedule(this, delay, period); }
    public void cancel() { Bukkit.getServer().cancel(this); }
}
