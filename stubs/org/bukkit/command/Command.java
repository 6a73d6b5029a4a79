// Stand-in for the Bukkit API, written from this plug-in's calls; not the real server.
package org.bukkit.command;

public abstract class Command {
    public abstract boolean execute(CommandSender sender, String label, String[] args);
}
