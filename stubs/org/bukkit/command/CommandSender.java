// Stand-in for the Bukkit API, written from this plug-in's calls; not the real server.
package org.bukkit.command;

public interface CommandSender {
    String getName();
    void sendMessage(String message);
    boolean isOp();
}
