// Stand-in for the Bukkit API, written from this plug-in's calls; not the real server.
package org.bukkit.event;

public interface Listener {}
