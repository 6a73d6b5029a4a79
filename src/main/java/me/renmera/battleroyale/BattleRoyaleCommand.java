/*
 * Handles /br. With no arguments, or with arguments it does not match, it prints the usage text.
 * Non-op players may only use the timer subcommand. Operators and the console can choose
 * defenders, start the round, store spawn points in the config, and add or remove core blocks in
 * the shared Arena. Every branch returns true.
 */
package me.renmera.battleroyale;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BattleRoyaleCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String s, String[] args) {
        // Checked first, so the later branches can read args[0] without going out of range.
        if(args.length == 0) {
            commandSender.sendMessage(ChatColor.AQUA + "----- Battle Royale -----");
            commandSender.sendMessage(ChatColor.AQUA + "/br start:" + ChatColor.WHITE + " starts the game");
            commandSender.sendMessage(ChatColor.AQUA + "/br add <player>:" + ChatColor.WHITE + " adds a player to the defending team");
            commandSender.sendMessage(ChatColor.AQUA + "/br remove <player>:" + ChatColor.WHITE + " removes a player from the defending team");
            commandSender.sendMessage(ChatColor.AQUA + "/br timer:" + ChatColor.WHITE + " shows you the phase of the game and the amount of time there is left");
            commandSender.sendMessage(ChatColor.AQUA + "/br setspawn <d,a>:" + ChatColor.WHITE + "Sets the spawn for either the defense or for the offense team");
            commandSender.sendMessage(ChatColor.AQUA + "/br addblock <x> <y> <z>:" + ChatColor.WHITE + "Adds a block that the attackers need to destroy");
            commandSender.sendMessage(ChatColor.AQUA + "/br removeblock <x> <y> <z>:" + ChatColor.WHITE + "removes a block that the attackers need to destroy");
            commandSender.sendMessage(ChatColor.AQUA + "----- Battle Royale -----");
        } else if(commandSender instanceof Player && !(commandSender.isOp())) {
            if(args.length == 1 && args[0].equalsIgnoreCase("timer")) {
                commandSender.sendMessage(Arena.getInstance().getTimer());
            }
        } else if(args[0].equalsIgnoreCase("add") && args.length > 1) {
            Player p = Bukkit.getPlayer(args[1]);
            if(p == null) {
                commandSender.sendMessage(ChatColor.RED + "This player was not found");
            } else {
                Arena.getInstance().addDefender(p);
            }
        } else if(args[0].equalsIgnoreCase("remove") && args.length > 1) {
            Player p = Bukkit.getPlayer(args[1]);
            if(p == null) {
                commandSender.sendMessage(ChatColor.RED + "This player was not found");
            } else {
                Arena.getInstance().removeDefender(p);
            }
        } else if(args[0].equalsIgnoreCase("start")) {
            // A second start has no effect because Arena.setStarted ignores it once started.
            Arena.getInstance().setStarted(true);
        } else if(args[0].equalsIgnoreCase("setspawn") && args.length > 1) {
            if(args[1].equalsIgnoreCase("a")) {
                Main m = Main.getInstance();
                Location l = ((Player) commandSender).getLocation();
                m.getConfig().set("attackspawn.x", l.getBlockX());
                m.getConfig().set("attackspawn.y", l.getBlockY());
                m.getConfig().set("attackspawn.z", l.getBlockZ());
                m.getConfig().set("attackspawn.world", l.getWorld().getName());
                m.saveConfig();
                commandSender.sendMessage(ChatColor.AQUA + "Attacker's Spawn Set");
            } else if(args[1].equalsIgnoreCase("d")) {
                Main m = Main.getInstance();
                Location l = ((Player) commandSender).getLocation();
                m.getConfig().set("defensespawn.x", l.getBlockX());
                m.getConfig().set("defensespawn.y", l.getBlockY());
                m.getConfig().set("defensespawn.z", l.getBlockZ());
                m.getConfig().set("defensespawn.world", l.getWorld().getName());
                m.saveConfig();
                commandSender.sendMessage(ChatColor.AQUA + "Defender's Spawn Set");
            }
        } else if(args[0].equalsIgnoreCase("addblock")) {
            // The block is looked up in the sender's own world. It is added only to the in-memory
            // list in Arena, not to the config, so initializeBlocks drops it on the next enable.
            // Any argument count other than four gives no reply.
            if(args.length == 4) {
                Arena.getInstance().addBlock(((Player) commandSender).getWorld().getBlockAt(Integer.valueOf(args[1]), Integer.valueOf(args[2]), Integer.valueOf(args[3])));
                commandSender.sendMessage(ChatColor.AQUA + "Block Has Been Added");
            }
        } else if(args[0].equalsIgnoreCase("removeblock") && args.length == 4) {
            Block b = ((Player) commandSender).getWorld().getBlockAt(Integer.valueOf(args[1]), Integer.valueOf(args[2]), Integer.valueOf(args[3]));
            if(Arena.getInstance().isBlock(b)) {
                Arena.getInstance().removeBlock(b);
            }
        } else if(args.length == 1 && args[0].equalsIgnoreCase("timer")) {
            commandSender.sendMessage(Arena.getInstance().getTimer());
        } else {
            commandSender.sendMessage(ChatColor.AQUA + "----- Battle Royale -----");
            commandSender.sendMessage(ChatColor.AQUA + "/br start:" + ChatColor.WHITE + " starts the game");
            commandSender.sendMessage(ChatColor.AQUA + "/br add <player>:" + ChatColor.WHITE + " adds a player to the defending team");
            commandSender.sendMessage(ChatColor.AQUA + "/br remove <player>:" + ChatColor.WHITE + " removes a player from the defending team");
            commandSender.sendMessage(ChatColor.AQUA + "/br timer:" + ChatColor.WHITE + " shows you the phase of the game and the amount of time there is left");
            commandSender.sendMessage(ChatColor.AQUA + "/br setspawn <d,a>:" + ChatColor.WHITE + "Sets the spawn for either the defense or for the offense team");
            commandSender.sendMessage(ChatColor.AQUA + "/br addblock <x> <y> <z>:" + ChatColor.WHITE + "Adds a block that the attackers need to destroy");
            commandSender.sendMessage(ChatColor.AQUA + "/br removeblock <x> <y> <z>:" + ChatColor.WHITE + "removes a block that the attackers need to destroy");
            commandSender.sendMessage(ChatColor.AQUA + "----- Battle Royale -----");
        }
        // Returning true stops Bukkit from also printing the command's usage string.
        return true;
    }
}
