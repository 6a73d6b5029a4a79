// Stand-in for the Bukkit API, written from this plug-in's calls; not the real server.
package org.bukkit;

public enum ChatColor {
    GREEN('a'), AQUA('b'), RED('c'), WHITE('f'), BOLD('l');

    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override
    public String toString() { return "\u00a7" + this.code; }

    public static String stripColor(String s) { return s == null ? null : s.replaceAll("\u00a7.", ""); }
}
