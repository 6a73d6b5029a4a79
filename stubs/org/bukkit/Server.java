// Stand-in for the Bukkit server and its console, written from this plug-in's calls; not the real server.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scoreboard.ScoreboardManager;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads the plug-in that plugin.yml names, then takes console lines (see the README) and prints
 * what each player and the console are sent. Time only runs on with "wait".
 */
public class Server {
    private final File folder;
    private final PrintStream out;
    private final Map<String, World> worlds = new LinkedHashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final Map<Runnable, long[]> tasks = new LinkedHashMap<>();
    private final PluginManager pluginManager = new PluginManager();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final CommandSender console = new CommandSender() {
        public String getName() { return "CONSOLE"; }
        public void sendMessage(String message) { Server.this.print("CONSOLE", message); }
        public boolean isOp() { return true; }
    };
    private JavaPlugin plugin;
    private boolean whitelist;
    private long tick;

    public Server(File folder, PrintStream out) {
        this.folder = folder;
        this.out = out;
        for(String name : new String[] {"world", "world_nether"}) this.worlds.put(name, new World(name));
        Bukkit.setServer(this);
    }

    /** The server's folder is the first argument, else the working directory. */
    public static void main(String[] args) throws Exception {
        Server server = new Server(new File(args.length > 0 ? args[0] : "."), System.out);
        server.enable();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for(String line; (line = in.readLine()) != null; ) server.command(line);
    }

    public void enable() throws ReflectiveOperationException {
        Map<String, Object> description = new Yaml().load(Server.class.getClassLoader().getResourceAsStream("plugin.yml"));
        this.plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        this.plugin.onEnable();
    }

    public void command(String line) {
        String[] w = line.trim().split("\\s+");
        Player p = w.length > 1 ? this.players.get(w[1]) : null;
        try {
            if(w[0].startsWith("/")) {
                this.dispatch(this.console, w);
            } else if(w.length > 1 && w[1].startsWith("/") && this.players.containsKey(w[0])) {
                this.dispatch(this.players.get(w[0]), Arrays.copyOfRange(w, 1, w.length));
            } else switch(w[0]) {
                case "op" -> this.player(w[1]).op = true;
                case "whitelist" -> this.player(w[1]).whitelisted = true;
                case "join" -> this.join(this.player(w[1]));
                case "quit" -> p.online = false;
                case "move" -> p.teleport(new Location(this.getWorld(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5])));
                case "hit" -> this.hit(p, this.players.get(w[2]), Double.parseDouble(w[3]));
                case "die" -> this.die(p);
                case "break" -> this.pluginManager.callEvent(new BlockBreakEvent(p.getWorld().getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]))));
                case "click" -> {
                    int slot = Integer.parseInt(w[2]);
                    this.pluginManager.callEvent(new PlayerInteractEvent(p, slot < p.getInventory().size() ? p.getInventory().get(slot) : null));
                }
                case "wait" -> this.advance(Long.parseLong(w[1]) * 1200);
                case "look" -> this.print("look", p.getName() + ": online " + p.online + ", whitelisted " + p.whitelisted + ", " + p.gameMode + ", at " + p.location
                        + ", health " + p.health + ", inventory " + p.getInventory() + ", compass " + p.compassTarget + ", sidebar " + p.scoreboard);
                default -> this.print("CONSOLE", "Unknown line: " + line);
            }
        } catch(RuntimeException e) {
            this.print("CONSOLE", "Error in \"" + line + "\": " + e);
        }
        // Only "wait" moves time on; this just runs tasks already due, whereas a real server runs
        // twenty ticks a second on its own.
        this.advance(0);
    }

    private void dispatch(CommandSender sender, String[] w) {
        PluginCommand c = this.plugin.getCommand(w[0].substring(1));
        if(c == null) this.print(sender.getName(), "Unknown command: " + w[0]);
        else c.execute(sender, w[0].substring(1), Arrays.copyOfRange(w, 1, w.length));
    }

    private Player player(String name) {
        return this.players.computeIfAbsent(name, n -> new Player(n, new Location(this.worlds.get("world"), 0, 64, 0)));
    }

    private void join(Player p) {
        if(this.whitelist && !p.whitelisted && !p.op) {
            p.kickPlayer("You are not whitelisted on this server!");
        } else {
            p.online = true;
            this.pluginManager.callEvent(new PlayerJoinEvent(p));
        }
    }

    private void hit(Player damager, Player p, double damage) {
        this.pluginManager.callEvent(new EntityDamageByEntityEvent(damager, p, damage));
        p.health -= damage;
        if(p.health <= 0) this.die(p);
    }

    private void die(Player p) {
        PlayerDeathEvent e = new PlayerDeathEvent(p);
        this.pluginManager.callEvent(e);
        // The inventory is simply emptied, whereas a real server drops the items in the world.
        if(!e.getKeepInventory()) p.getInventory().clear();
        p.health = 20;
    }

    /** Runs time on by that many ticks, running each task as it falls due. */
    public void advance(long ticks) {
        long end = this.tick + ticks;
        while(true) {
            Map.Entry<Runnable, long[]> due = null;
            for(Map.Entry<Runnable, long[]> t : this.tasks.entrySet()) {
                if(t.getValue()[0] <= end && (due == null || t.getValue()[0] < due.getValue()[0])) due = t;
            }
            if(due == null) break;
            this.tick = due.getValue()[0];
            due.getValue()[0] += due.getValue()[1];
            due.getKey().run();
        }
        this.tick = end;
    }

    public void schedule(Runnable task, long delay, long period) { this.tasks.put(task, new long[] {this.tick + delay, period}); }
    public void cancel(Runnable task) { this.tasks.remove(task); }
    public void print(String receiver, String message) { this.out.println("[" + receiver + "] " + ChatColor.stripColor(message)); }
    public File getFolder() { return this.folder; }
    public World getWorld(String name) { return this.worlds.get(name); }
    public Collection<Player> getOnlinePlayers() { return this.players.values().stream().filter(p -> p.online).toList(); }
    public PluginManager getPluginManager() { return this.pluginManager; }
    public ScoreboardManager getScoreboardManager() { return this.scoreboardManager; }
    public void setWhitelist(boolean value) { this.whitelist = value; }

    /**
     * Only an exact name of an online player matches, whereas Bukkit also accepts a unique name
     * prefix, ignoring case.
     */
    public Player getPlayer(String name) {
        Player p = this.players.get(name);
        return p != null && p.online ? p : null;
    }
}
