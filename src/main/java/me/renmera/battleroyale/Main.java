/*
 * Acts as the plugin entry point and the event listener that runs the game rules on top of the
 * shared Arena. onEnable turns on the whitelist, registers /br and the listeners, and loads the
 * core blocks. The listeners count defender kills, give joining attackers their spawn and loadout,
 * ban and kick attackers who die, remove defenders once the core blocks are gone, track core-block
 * breaks and point the tracker compass. startTimer, called from Arena.setStarted, runs the
 * once-a-minute clock that ends the build phase and decides the winner.
 */
package me.renmera.battleroyale;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.bukkit.scoreboard.DisplaySlot;

public class Main extends JavaPlugin implements Listener {
    /**
     * Set in onEnable; getInstance returns null until then.
     */
    private static Main m;

    @Override
    public void onEnable() {
        super.onEnable();
        this.saveDefaultConfig();
        this.getLogger().info("BattleRoyale by PluginAuthor has been enabled!");
        // Players who are not whitelisted cannot join until Arena.endBuild turns the whitelist
        // off.
        this.getServer().setWhitelist(true);
        this.getCommand("br").setExecutor(new BattleRoyaleCommand());
        // This must come before initializeBlocks, because Arena reads its config through
        // Main.getInstance().
        m = this;
        this.getServer().getPluginManager().registerEvents(this, this);
        Arena.getInstance().initializeBlocks();
    }
    @EventHandler
    public void onPlayerDeath(PlayerDeathEvent e) {
        // keepInventory applies to every death, for defenders and attackers alike.
        if(this.getConfig().getBoolean("keepInventory")) {
            e.setKeepInventory(true);
        }
        Player p = e.getEntity();
        Arena a = Arena.getInstance();
        if(a.isDefender(p)) {
            for(Player allPlayer : Bukkit.getOnlinePlayers()) {
                allPlayer.sendMessage(ChatColor.RED + p.getName() + " has died!");
            }
            // A defender is eliminated only when they die after every core block is gone; before
            // that they just die. The message to all players is sent in both cases.
            if(a.hasBlocksDestroyed()) {
                a.removeDefender(p);
                p.setGameMode(GameMode.SPECTATOR);
                // The last defender eliminated ends the round: the attackers' title is broadcast
                // and everyone online is put in spectator mode.
                if(a.getDefenderCount() == 0) {
                    Title t = new Title(ChatColor.GREEN + "Attackers", ChatColor.RED + "have won the game!", 1, 5, 1);
                    t.broadcast();
                    for(Player allPlayer : Bukkit.getOnlinePlayers()) {
                        allPlayer.setGameMode(GameMode.SPECTATOR);
                    }
                } else {
                    for(Player allPlayer : Bukkit.getOnlinePlayers()) {
                        allPlayer.sendMessage(ChatColor.RED + p.getName() + " has been eliminated!");
                    }
                }
            }
        } else {
            // An attacker's death bans them for the configured time, and the kick removes them at
            // once. onPlayerJoin then refuses them until the ban ends.
            a.addBanned(p);
            p.kickPlayer("You Have Died!");
        }
    }
    @EventHandler
    public void onEntityDamage(EntityDamageByEntityEvent e) {
        if(e.getDamager().getType().equals(EntityType.PLAYER) && e.getEntityType().equals(EntityType.PLAYER)) {
            Player p = (Player) e.getEntity();
            Player d = (Player) e.getDamager();
            // A hit counts as a kill when its final damage is at least the victim's current
            // health. Only kills made by defenders add to the sidebar score.
            if(e.getFinalDamage() >= p.getHealth()) {
                if(Arena.getInstance().isDefender(d)) {
                    int oldscore = Arena.getInstance().getScoreboard().getObjective(DisplaySlot.SIDEBAR).getScore(d).getScore();
                    Arena.getInstance().getScoreboard().getObjective(DisplaySlot.SIDEBAR).getScore(d).setScore(oldscore + 1);
                    for(Player allPlayer : Bukkit.getOnlinePlayers()) {
                        // Giving everyone the scoreboard again shows the new score to every player
                        // online.
                        allPlayer.setScoreboard(Arena.getInstance().getScoreboard());
                    }
                }
            }
        }
    }
    @EventHandler
    public void onPlayerJoin(PlayerJoinEvent e) {
        if(!Arena.getInstance().isDefender(e.getPlayer())) {
            // Attackers are counted as online players minus defenders. For example, with
            // maxattackers 10, and 12 players online of whom 2 are defenders, 10 >= 10 and the
            // joining player is kicked. The capacity check comes before the ban check.
            if(Bukkit.getOnlinePlayers().size() - Arena.getInstance().getDefenderCount() >= this.getConfig().getInt("maxattackers")) {
                e.getPlayer().kickPlayer("The Server is full!");
            } else if(Arena.getInstance().isBanned(e.getPlayer())) {
                e.getPlayer().kickPlayer("You Are Temporarily Banned From This Server");
            } else {
                Player p = e.getPlayer();
                // An attacker who is let in goes to the attack spawn and gets every attackloadout
                // stack, built the same way as the defenders' loadout in Arena.endBuild.
                p.teleport(new Location(Bukkit.getWorld(m.getConfig().getString("attackspawn.world")), m.getConfig().getDouble("attackspawn.x"), m.getConfig().getDouble("attackspawn.y"), m.getConfig().getDouble("attackspawn.z")));
                for(String s : m.getConfig().getConfigurationSection("attackloadout").getKeys(false)) {
                    ItemStack is = new ItemStack(Material.getMaterial(m.getConfig().getString("attackloadout." + s + ".material")), m.getConfig().getInt("attackloadout." + s + ".amount"));
                    if(m.getConfig().getString("attackloadout." + s + ".enchants") != null) {
                        ItemMeta im = is.getItemMeta();
                        for(String enchants : m.getConfig().getConfigurationSection("attackloadout." + s + ".enchants").getKeys(false)) {
                            im.addEnchant(Enchantment.getByName(enchants), m.getConfig().getInt("attackloadout." + s + ".enchants." + enchants), true);
                        }
                        is.setItemMeta(im);
                    }
                    p.getInventory().addItem(is);
                }
                p.setScoreboard(Arena.getInstance().getScoreboard());
            }
        } else {
            // Defenders skip the capacity and ban checks and are only moved to the defense spawn.
            e.getPlayer().teleport(new Location(Bukkit.getWorld(m.getConfig().getString("defensespawn.world")), m.getConfig().getDouble("defensespawn.x"), m.getConfig().getDouble("defensespawn.y"), m.getConfig().getDouble("defensespawn.z")));
        }
    }
    @EventHandler
    public void onBlockBreak(BlockBreakEvent e) {
        Arena a = Arena.getInstance();
        // Only blocks on the core list count. Whoever breaks one, it leaves the list.
        if(a.isBlock(e.getBlock())) {
            a.removeBlock(e.getBlock());
            // Defenders get the warning title while core blocks remain. Breaking the last one
            // broadcasts the destroyed title to everyone.
            if(!a.hasBlocksDestroyed()) {
                Title t = new Title(ChatColor.GREEN + "Core Blocks", ChatColor.RED + "Are being Destroyed", 0, 1, 0);
                for(Player allPlayer : Bukkit.getOnlinePlayers()) {
                    if(a.isDefender(allPlayer)) {
                        t.send(allPlayer);
                    }
                }
            } else {
                Title t = new Title(ChatColor.GREEN + "Core Blocks", ChatColor.RED + "Have Been Destroyed!", 1, 5, 1);
                t.broadcast();
            }
        }
    }
    @EventHandler
    public void onCompassClick(PlayerInteractEvent e) {
        // The compass is recognised only by its exact display name, which defendersWin gives it.
        if(e.getItem() != null && e.getItem().hasItemMeta() && (ChatColor.AQUA + "Player Tracker").equals(e.getItem().getItemMeta().getDisplayName())) {
            Player p = null;
            for(Player allPlayer : Bukkit.getOnlinePlayers()) {
                // Candidates are non-defenders in the clicker's world. Players in other worlds are
                // skipped, because Location.distance needs both locations in the same world.
                if(!Arena.getInstance().isDefender(allPlayer) && e.getPlayer().getWorld() == allPlayer.getWorld()) {
                    if(p == null) {
                        p = allPlayer;
                    } else {
                        // Keeps the closer player. For example, with candidates at distances 30
                        // and 12, the target ends up as the one 12 blocks away.
                        if(e.getPlayer().getLocation().distance(p.getLocation()) > e.getPlayer().getLocation().distance(allPlayer.getLocation())) {
                            p = allPlayer;
                        }
                    }
                }
            }
            if(p != null) {
                e.getPlayer().setCompassTarget(p.getLocation());
            }
        }
    }
    /**
     * Runs once at once and then every 1200 ticks, which is one minute at the usual 20 ticks per
     * second. With buildtime 2, the runs show 2 and then 1 minutes of build time. The third run
     * sees 0, calls endBuild and moves buildTime to -1. The attack countdown then runs, until the
     * core blocks are gone or playTime reaches 0.
     */
    public void startTimer() {
        new BukkitRunnable() {
            private int buildTime = Main.getInstance().getConfig().getInt("buildtime");
            private int playTime = Main.getInstance().getConfig().getInt("playtime");
            Arena a = Arena.getInstance();
            @Override
            public void run() {
                if(this.buildTime > 0) {
                    a.setTimer(ChatColor.AQUA + "" + this.buildTime + " minutes left of build time");
                    for(Player allPlayer : Bukkit.getOnlinePlayers()) {
                        allPlayer.sendMessage(ChatColor.AQUA + "" + ChatColor.BOLD + "You have " + this.buildTime + " minutes left of build time");
                    }
                    this.buildTime --;
                } else if(this.buildTime == 0) {
                    a.setTimer(ChatColor.AQUA + "" + this.buildTime + " minutes left of build time");
                    Arena.getInstance().endBuild();
                    this.buildTime --;
                } else if(this.playTime > 0 && !a.hasBlocksDestroyed()) {
                    a.setTimer(ChatColor.AQUA + "" + this.playTime + " minutes left of attack time");
                    for(Player allPlayer : Bukkit.getOnlinePlayers()) {
                        if(!Arena.getInstance().isDefender(allPlayer)) {
                            allPlayer.sendMessage(ChatColor.AQUA + "" + ChatColor.BOLD + "You have " + this.playTime + " minutes left to attack!");
                        }
                    }
                    this.playTime --;
                } else if(a.hasBlocksDestroyed()) {
                    a.setTimer("Attackers Have Won The Game!");
                    this.cancel();
                } else {
                    a.setTimer(ChatColor.AQUA + "Defenders Have Won The Game!");
                    Title t = new Title(ChatColor.GREEN + "Defenders", ChatColor.RED + "Have won the game!", 1, 5, 1);
                    t.broadcast();
                    Arena.getInstance().defendersWin();
                    this.cancel();
                }
            }
        }.runTaskTimer(this, 0, 1200);
    }
    public static Main getInstance() {
        return m;
    }
}
