/*
 * Each test builds a fresh Server in its own temporary folder, enables the plug-in that plugin.yml
 * names, and drives it with console lines through run. run clears the captured output first, so it
 * returns only what the lines just given printed, each as "[receiver] message". The defenders
 * helper puts Alice and Bob online as defenders and, when asked, starts the game and waits out the
 * build time, so later tests begin in the fight. Assertions read those printed lines and the
 * "look" lines, and query Arena's isDefender, isBlock and hasStarted directly.
 */
package me.renmera.battleroyale;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Drives the plug-in on the stand-in server with the console's own lines. */
class BattleRoyaleTest {
    /**
     * JUnit gives each test a new empty folder, so the config.yml written under
     * plugins/BattleRoyale never carries over from one test to the next.
     */
    @TempDir
    File folder;
    /**
     * Collects everything the server prints; the autoflushing PrintStream built in enable writes
     * each println straight into it, so toString in run sees every line.
     */
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();
    private Server server;

    @BeforeEach
    void enable() throws Exception {
        // Arena keeps its instance in a static field that outlives a test; it is nulled by
        // reflection before the server is built, so this test does not see the previous test's
        // arena.
        Field instance = Arena.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // The constructor also calls Bukkit.setServer, which is how the Bukkit static calls in
        // these tests and in the plug-in reach this server.
        this.server = new Server(this.folder, new PrintStream(this.out, true));
        this.server.enable();
    }

    /** Runs console lines and returns what they printed. */
    private String run(String... lines) {
        // Without this reset, the returned text would also hold the output of earlier calls.
        this.out.reset();
        // Each command line also runs any task due at the current tick before the next line is
        // read.
        for(String line : lines) this.server.command(line);
        return this.out.toString();
    }

    /** Alice and Bob online as defenders; with fight, the build time is over too. */
    private void defenders(boolean fight) {
        // Each player is whitelisted before joining so the join is not kicked, and is online for
        // "/br add", since Bukkit.getPlayer gives null for anyone offline.
        this.run("whitelist Alice", "join Alice", "/br add Alice", "whitelist Bob", "join Bob", "/br add Bob");
        // "wait 5" is 5 × 1200 = 6000 ticks, the five minutes of build time the other tests
        // expect.
        if(fight) this.run("/br start", "wait 5");
    }

    @Test
    void enableWritesConfigClosesWhitelistAndTracksCoreBlocks() {
        assertTrue(new File(this.folder, "plugins/BattleRoyale/config.yml").isFile());
        // Carl is neither whitelisted nor op, so a kick here shows that enabling turned the
        // whitelist on.
        assertTrue(this.run("join Carl").contains("[Carl] kicked: You are not whitelisted"));
        // Block equality goes by world and coordinates, so a freshly built Block for (2, 64, 2) is
        // found, while its neighbour at (2, 64, 3) is not.
        assertTrue(Arena.getInstance().isBlock(Bukkit.getWorld("world").getBlockAt(2, 64, 2)));
        assertFalse(Arena.getInstance().isBlock(Bukkit.getWorld("world").getBlockAt(2, 64, 3)));
    }

    @Test
    void helpForNoArgumentsAndUnknownSubcommand() {
        assertTrue(this.run("/br").contains("[CONSOLE] /br start: starts the game"));
        assertTrue(this.run("/br frob").contains("[CONSOLE] /br start: starts the game"));
    }

    @Test
    void addAndRemoveDefender() {
        // op lets Alice past the whitelist without whitelisting her, so the "whitelisted true" in
        // the next check must come from "/br add".
        this.run("op Alice", "join Alice", "/br add Alice");
        assertTrue(Arena.getInstance().isDefender(Bukkit.getPlayer("Alice")));
        assertTrue(this.run("quit Alice", "join Alice", "look Alice").contains("online true, whitelisted true"));
        this.run("/br remove Alice");
        assertFalse(Arena.getInstance().isDefender(Bukkit.getPlayer("Alice")));
        assertTrue(this.run("look Alice").contains("whitelisted false"));
        // Nobody never joined, so the lookup fails and the plug-in's not-found message is
        // expected.
        assertTrue(this.run("/br add Nobody").contains("This player was not found"));
    }

    @Test
    void nonOperatorGetsOnlyHelpAndTimer() {
        this.defenders(false);
        assertTrue(this.run("Bob /br").contains("[Bob] /br start: starts the game"));
        // Bob is not an operator: remove and start print nothing, and the next two checks show
        // they changed nothing.
        assertEquals("", this.run("Bob /br remove Alice", "Bob /br start"));
        assertTrue(Arena.getInstance().isDefender(Bukkit.getPlayer("Alice")));
        assertFalse(Arena.getInstance().hasStarted());
        this.run("/br start");
        // An exact match: a non-operator gets one timer line, addressed to himself.
        assertEquals("[Bob] 5 minutes left of build time\n", this.run("Bob /br timer"));
    }

    @Test
    void startPutsDefendersInCreativeAtTheDefenseSpawnOnce() {
        this.defenders(false);
        // Alice is moved away first so the next check shows start teleported her; start is sent
        // twice, and the exact output expected after one minute, one reminder per defender, shows
        // the second one added nothing.
        assertTrue(this.run("move Alice world 9 70 9", "/br start", "/br start").contains("[Alice] title: Buildtime / You have 5 minutes to prepare"));
        assertTrue(this.run("look Alice").contains("CREATIVE, at world 0.0 64.0 0.0"));
        assertEquals("[Alice] You have 4 minutes left of build time\n[Bob] You have 4 minutes left of build time\n", this.run("wait 1"));
    }

    @Test
    void timerTellsPhaseAndMinutesLeft() {
        assertEquals("", this.run("/br start"));
        assertEquals("[CONSOLE] 5 minutes left of build time\n", this.run("/br timer"));
        // Six minutes is one past the five of build time, so the timer has moved on to attack
        // time.
        this.run("wait 6");
        assertEquals("[CONSOLE] 10 minutes left of attack time\n", this.run("/br timer"));
    }

    @Test
    void setspawnStoresTheSendersBlockPositionAndSavesIt() throws Exception {
        // Alice's x of 10.7 in world_nether is saved as the block position 10, because Location
        // floors each coordinate.
        this.run("op Alice", "join Alice", "move Alice world_nether 10.7 65 -3", "Alice /br setspawn a", "move Alice world 1 2 3");
        assertTrue(this.run("Alice /br setspawn d").contains("[Alice] Defender's Spawn Set"));
        // Reading the file itself checks that setspawn saves the config right away, not only in
        // memory.
        String saved = Files.readString(new File(this.folder, "plugins/BattleRoyale/config.yml").toPath());
        assertTrue(saved.contains("defensespawn:\n  world: world\n  x: 1\n  y: 2\n  z: 3\n"));
        assertTrue(saved.contains("attackspawn:\n  world: world_nether\n  x: 10\n  y: 65\n  z: -3\n"));
    }

    @Test
    void addblockAndRemoveblockInTheSendersWorld() {
        // addblock takes its coordinates in the sender's world, so the same numbers in "world"
        // must stay untracked.
        this.run("op Alice", "join Alice", "move Alice world_nether 0 64 0", "Alice /br addblock 1 2 3");
        assertTrue(Arena.getInstance().isBlock(Bukkit.getWorld("world_nether").getBlockAt(1, 2, 3)));
        assertFalse(Arena.getInstance().isBlock(Bukkit.getWorld("world").getBlockAt(1, 2, 3)));
        this.run("Alice /br removeblock 1 2 3");
        assertFalse(Arena.getInstance().isBlock(Bukkit.getWorld("world_nether").getBlockAt(1, 2, 3)));
    }

    @Test
    void buildTimeEndsInTheFight() {
        this.defenders(false);
        // Alice is moved off the spawn here, so the look after the build time ends shows the fight
        // teleported her back to 0, 64, 0.
        this.run("/br start", "move Alice world 9 64 9");
        // Four of the five build minutes have passed, so 1 minute is left.
        assertTrue(this.run("wait 4").contains("[Bob] You have 1 minutes left of build time"));
        assertTrue(this.run("wait 1").contains("[Alice] title: The Game Has Started"));
        assertTrue(this.run("look Alice").contains("SURVIVAL, at world 0.0 64.0 0.0, health 20.0, inventory [BOW x1 {ARROW_INFINITE=1}, ARROW x1, DIAMOND_SWORD x1 {DAMAGE_ALL=2}, COOKED_BEEF x16], compass null, sidebar Kill Tracker {Alice=0, Bob=0}"));
        // Once the fight starts, Carl, who is not whitelisted, can join.
        assertFalse(this.run("join Carl").contains("kicked"));
    }

    @Test
    void defendersWinWhenAttackTimeEndsWithCoreBlocksLeft() {
        this.defenders(true);
        // Carl joins during the fight as an attacker; only attackers get the per-minute reminder,
        // which the next check confirms by finding nothing sent to Alice.
        String minute = this.run("join Carl", "wait 1");
        assertTrue(minute.contains("[Carl] You have 10 minutes left to attack!"));
        assertFalse(minute.contains("[Alice]"));
        // The 1 + 10 minutes waited use up the attack time while both core blocks still stand.
        assertTrue(this.run("wait 10").contains("[Carl] title: Defenders / Have won the game!"));
        assertTrue(this.run("look Bob").contains("COOKED_BEEF x16, COMPASS x1 \"Player Tracker\""));
        // After the game the whitelist is back on, so Carl, now rejoining, is kicked again.
        assertTrue(this.run("quit Carl", "join Carl").contains("[Carl] kicked: You are not whitelisted"));
    }

    @Test
    void joiningAttackersAndDefenders() {
        this.defenders(true);
        // An attacker starts at 100, 64, 100 with only the bow and the arrow, and with no sword or
        // food.
        assertTrue(this.run("join Carl", "look Carl").contains("at world 100.0 64.0 100.0, health 20.0, inventory [BOW x1 {ARROW_INFINITE=1}, ARROW x1], compass null, sidebar Kill Tracker"));
        // The config is changed in memory only; the test expects that with maxattackers at 2 the
        // next attacker is refused.
        Main.getInstance().getConfig().set("maxattackers", 2);
        assertTrue(this.run("join Dan").contains("[Dan] kicked: The Server is full!"));
        // A defender who rejoins during the fight is put back at the defense spawn, wherever they
        // were before.
        assertTrue(this.run("quit Alice", "move Alice world 9 9 9", "join Alice", "look Alice").contains("at world 0.0 64.0 0.0"));
    }

    @Test
    void deathKeepsInventoryOnlyWhenSetAndBansAttackersForBantime() throws Exception {
        this.defenders(true);
        // keepInventory is unset by default, so the server empties Alice's inventory on death.
        assertTrue(this.run("die Alice", "look Alice").contains("inventory []"));
        Main.getInstance().getConfig().set("keepInventory", true);
        assertTrue(this.run("die Bob", "look Bob").contains("DIAMOND_SWORD"));
        assertTrue(this.run("join Carl", "die Carl").contains("[Carl] kicked: You Have Died!"));
        assertTrue(this.run("join Carl").contains("[Carl] kicked: You Are Temporarily Banned From This Server"));
        // A bantime of 0, plus a few milliseconds of real sleep, should let Carl join again.
        Main.getInstance().getConfig().set("bantime", 0);
        Thread.sleep(5);
        assertFalse(this.run("join Carl").contains("kicked"));
    }

    @Test
    void defendersAreEliminatedOnlyOnceTheCoreBlocksAreGone() {
        this.defenders(true);
        // While core blocks remain, a defender's death is only reported and they stay in SURVIVAL.
        assertTrue(this.run("join Carl", "die Alice").contains("[Carl] Alice has died!"));
        assertTrue(this.run("look Alice").contains("SURVIVAL"));
        // With both core blocks at (2, 64, 2) and (-2, 64, -2) broken, the next defender death
        // eliminates them.
        assertTrue(this.run("break Carl 2 64 2", "break Carl -2 64 -2", "die Alice").contains("[Carl] Alice has been eliminated!"));
        assertTrue(this.run("look Alice").contains("SPECTATOR"));
        // Bob was the last defender standing, so his death ends the game for the attackers.
        assertTrue(this.run("die Bob").contains("[Carl] title: Attackers / have won the game!"));
        assertTrue(this.run("look Carl").contains("SPECTATOR"));
    }

    @Test
    void onlyADefendersKillingBlowScores() {
        this.defenders(true);
        // In "hit A B n", A hits B. Alice hits Carl for 5 (15 left), Carl kills Alice with 25,
        // then Alice kills Carl with 25; only that last blow, a defender's kill, counts, giving
        // Alice 1.
        this.run("join Carl", "hit Alice Carl 5", "hit Carl Alice 25", "hit Alice Carl 25");
        assertTrue(this.run("look Bob").contains("sidebar Kill Tracker {Alice=1, Bob=0}"));
    }

    @Test
    void breakingCoreBlocks() {
        this.defenders(true);
        // (5, 5, 5) is not a core block, so breaking it prints nothing.
        assertEquals("", this.run("join Carl", "break Carl 5 5 5"));
        // After the first of the two core blocks, only defenders are warned; Carl, the attacker,
        // gets nothing.
        String first = this.run("break Carl 2 64 2");
        assertTrue(first.contains("[Alice] title: Core Blocks / Are being Destroyed"));
        assertFalse(first.contains("[Carl]"));
        assertTrue(this.run("break Carl -2 64 -2").contains("[Carl] title: Core Blocks / Have Been Destroyed!"));
        // One minute after the second core block falls, the timer reports the attackers' win.
        assertEquals("[CONSOLE] Attackers Have Won The Game!\n", this.run("wait 1", "/br timer"));
    }

    @Test
    void trackerPointsAtTheNearestNonDefenderInTheSameWorld() {
        this.defenders(true);
        // From Alice at spawn, Bob at 1 is nearest but a defender, Eve is in world_nether, Carl is
        // 50 away and Dan 20, so Dan is the expected target.
        this.run("join Carl", "join Dan", "join Eve", "move Carl world 50 64 0", "move Dan world 20 64 0", "move Eve world_nether 1 64 0", "move Bob world 1 64 0");
        // After 11 more minutes Alice's slot 4 holds the compass, with the beef in slot 3;
        // clicking the beef first checks that only the compass sets the target.
        this.run("wait 11", "click Alice 3", "click Alice 4");
        assertTrue(this.run("look Alice").contains("compass world 20.0 64.0 0.0"));
    }
}
