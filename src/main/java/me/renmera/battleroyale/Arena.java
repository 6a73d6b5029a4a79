/*
 * Runs the state of one shared battle-royale round, reached through getInstance(). The round goes
 * through three calls in order: setStarted(true) opens the build phase and starts Main's timer,
 * endBuild() starts combat, and defendersWin() ends it if the core blocks survive. The class keeps
 * the defender list, timed death bans, the list of core blocks attackers must break, the kill
 * scoreboard and the timer text shown by /br timer. Game settings such as spawns, loadouts and ban
 * length are read from Main's config each time they are needed.
 */
package me.renmera.battleroyale;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.ScoreboardManager;

public class Arena {
    /**
     * Created lazily by getInstance(); every caller shares this one object.
     */
    private static Arena instance;
    /**
     * started only ever changes from false to true, in setStarted; inGame is true from endBuild
     * until defendersWin.
     */
    private boolean started, inGame;
    /**
     * Stays null until endBuild builds it, so any call that reads it earlier gets null.
     */
    private Scoreboard scoreboard;
    private List<Player> defenders = new ArrayList<>();
    /**
     * Maps each dead attacker to the System.currentTimeMillis() of their death; isBanned reads and
     * clears the entries.
     */
    private HashMap<Player, Long> banned = new HashMap<>();
    /**
     * Null until initializeBlocks runs, so every block method needs that call first; Main.onEnable
     * makes it.
     */
    private List<Block> blocks;
    private String timer;

    protected Arena() {}

    public static Arena getInstance() {
        if(instance == null) instance = new Arena();
        return instance;
    }
    /**
     * Only the first true call does anything; false and any repeated call are ignored. Defenders
     * switch to creative, move to the defense spawn and see the build-time title.
     */
    public void setStarted(boolean b) {
        if(b && !this.started) {
            this.inGame = false;
            this.started = true;
            Main m = Main.getInstance();
            m.startTimer();
            Title t = new Title(ChatColor.GREEN + "Buildtime", ChatColor.RED + "You have " + m.getConfig().getInt("buildtime") + " minutes to prepare");
            for (Player p : this.defenders) {
                p.setGameMode(GameMode.CREATIVE);
                p.teleport(new Location(Bukkit.getWorld(m.getConfig().getString("defensespawn.world")), m.getConfig().getDouble("defensespawn.x"), m.getConfig().getDouble("defensespawn.y"), m.getConfig().getDouble("defensespawn.z")));
                t.send(p);
            }
        }
    }

    public boolean hasStarted() {
        return started;
    }

    /**
     * Whitelisting lets defenders join while the server whitelist is on, which is from plugin
     * enable until endBuild.
     */
    public void addDefender(Player p) {
        this.defenders.add(p);
        p.setWhitelisted(true);
    }

    public void removeDefender(Player p) {
        this.defenders.remove(p);
        p.setWhitelisted(false);
    }

    public boolean isDefender(Player p) {
        if(this.defenders.contains(p)) return true;
        return false;
    }

    /**
     * Each call builds a fresh scoreboard with a "killtracker" sidebar objective. Every defender
     * goes to survival, is sent to the defense spawn, gets the loadout and starts at score 0.
     */
    public void endBuild() {
        this.inGame = true;
        Main m = Main.getInstance();
        Title t = new Title(ChatColor.GREEN + "The Game Has Started", ChatColor.RED + "Goodluck And Have Fun!");
        ScoreboardManager sbm = Bukkit.getScoreboardManager();
        Scoreboard sb = sbm.getNewScoreboard();
        this.scoreboard = sb;
        Objective obj = sb.registerNewObjective("killtracker", "dummy");
        obj.setDisplaySlot(DisplaySlot.SIDEBAR);
        obj.setDisplayName(ChatColor.AQUA + "Kill Tracker");
        for (Player p : this.defenders) {
            p.setGameMode(GameMode.SURVIVAL);
            t.send(p);
            p.teleport(new Location(Bukkit.getWorld(m.getConfig().getString("defensespawn.world")), m.getConfig().getDouble("defensespawn.x"), m.getConfig().getDouble("defensespawn.y"), m.getConfig().getDouble("defensespawn.z")));
            // Each key under defendloadout gives one stack: material and amount come from the
            // key's entries, and each child of its enchants section is an enchantment name mapped
            // to a level.
            for (String s : m.getConfig().getConfigurationSection("defendloadout").getKeys(false)) {
                ItemStack is = new ItemStack(Material.getMaterial(m.getConfig().getString("defendloadout." + s + ".material")), m.getConfig().getInt("defendloadout." + s + ".amount"));
                if (m.getConfig().getString("defendloadout." + s + ".enchants") != null) {
                    ItemMeta im = is.getItemMeta();
                    for (String enchants : m.getConfig().getConfigurationSection("defendloadout." + s + ".enchants").getKeys(false)) {
                        // Passing true as the last argument lets the level go past the
                        // enchantment's normal maximum.
                        im.addEnchant(Enchantment.getByName(enchants), m.getConfig().getInt("defendloadout." + s + ".enchants." + enchants), true);
                    }
                    is.setItemMeta(im);
                }
                p.getInventory().addItem(is);
            }
            obj.getScore(p).setScore(0);
            p.setScoreboard(this.scoreboard);
        }
        // Turning the whitelist off is what lets attackers join once combat begins.
        Bukkit.setWhitelist(false);
    }

    public void defendersWin() {
        this.inGame = false;
        // Turning the whitelist back on stops new attackers joining after the defenders win.
        Bukkit.setWhitelist(true);
        if (Main.getInstance().getConfig().getBoolean("playertracker")) {
            ItemStack compass = new ItemStack(Material.COMPASS, 1);
            ItemMeta compassMeta = compass.getItemMeta();
            compassMeta.setDisplayName(ChatColor.AQUA + "Player Tracker");
            compass.setItemMeta(compassMeta);
            for (Player p : this.defenders) {
                p.getInventory().addItem(compass);
            }
        }
    }

    public Scoreboard getScoreboard() {
        return this.scoreboard;
    }

    public int getDefenderCount() {
        return this.defenders.size();
    }

    /**
     * A ban ends once more than bantime seconds have passed. For example, with bantime 60 a player
     * who died 61000 ms ago is removed from the map and may join again, while one who died 59000
     * ms ago is still banned.
     */
    public boolean isBanned(Player p) {
        if(this.banned.containsKey(p)) {
            if(System.currentTimeMillis() - this.banned.get(p) > Main.getInstance().getConfig().getInt("bantime") * 1000) {
                this.banned.remove(p);
                return false;
            }
            return true;
        }
        return false;
    }

    public void addBanned(Player p) {
        this.banned.put(p, System.currentTimeMillis());
    }

    /**
     * Returns true when no core blocks are left, including when the config listed none.
     */
    public boolean hasBlocksDestroyed() {
        if(this.blocks.size() > 0)
            return false;
        return true;
    }

    public boolean isBlock(Block b) {
        if(this.blocks.contains(b))
            return true;
        return false;
    }

    public void removeBlock(Block b) {
        this.blocks.remove(b);
    }

    public void addBlock(Block b) {
        this.blocks.add(b);
    }

    /**
     * Builds the core-block list from every key under defenseblocks, using each key's world, x, y
     * and z. This replaces any blocks added before with /br addblock.
     */
    public void initializeBlocks() {
        Main m = Main.getInstance();
        List<Block> finalBlocks = new ArrayList<>();
        for(String s : m.getConfig().getConfigurationSection("defenseblocks").getKeys(false)) {
           Block block = Bukkit.getWorld(Main.getInstance().getConfig().getString("defenseblocks." + s + ".world")).getBlockAt(m.getConfig().getInt("defenseblocks." + s + ".x"), m.getConfig().getInt("defenseblocks." + s + ".y"), m.getConfig().getInt("defenseblocks." + s + ".z"));
           finalBlocks.add(block);
        }
        this.blocks = finalBlocks;
    }

    public boolean hasInGame() {
        return this.inGame;
    }

    public void setTimer(String s) {
        this.timer = s;
    }
    public String getTimer() {
        return this.timer;
    }
}
