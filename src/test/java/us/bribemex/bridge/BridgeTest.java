/*
 * Drives the Bridge plug-in through StandInServer: before each test a new server loads it from the
 * classpath's plugin.yml with an empty temporary data folder, and tests type lines as the console
 * or as players and search the captured standard output. The static Queue slots are cleared first
 * because they outlive each server.
 */
package us.bribemex.bridge;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.Files;

import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;
import us.bribemex.bridge.Commands.Queue;

//Bridge loaded from its plugin.yml by the stand-in server and played with typed lines.
class BridgeTest {

    @TempDir
    File dir;
    final PrintStream console = System.out;
    final ByteArrayOutputStream out = new ByteArrayOutputStream();
    StandInServer server;

    @BeforeEach
    void start() throws Exception {
        Queue.red = null;
        Queue.blue = null;
        System.setOut(new PrintStream(out, true));
        server = new StandInServer();
        // Loading enables the plug-in; the enable test reads that output before any run call
        // resets it.
        server.load(getClass().getClassLoader(), dir);
    }

    @AfterEach
    void stop() {
        System.setOut(console);
    }

    String run(String... lines) {
        out.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return out.toString();
    }

    String setSpawns() {
        // op is made operator so /setspawn is allowed; each spawn is where op stands, x 10.5 for
        // red and -10.5 for blue.
        return run("join op", "op op", "op move 10.5 64 0.5", "op /setspawn red", "op move -10.5 64 0.5", "op /setspawn blue");
    }

    //alice is red, bob blue; score blocks at x 20 (red) and 30 (blue).
    String startGame() throws Exception {
        setSpawns();
        // alice waits; bob's queue fills the pair and starts the game.
        return run("join alice", "join bob", "setblock 20 64 0 RED_CARPET", "setblock 30 64 0 BLUE_CARPET",
                "alice /queue red", "bob /queue blue");
    }

    static void says(String said, String... expected) {
        for (String line : expected) {
            assertTrue(said.contains(line), line);
        }
    }

    static String fresh(String name, String x, String colour) {
        // Expected status on spawning: the given x, full stats and the kit, with the concrete in
        // the team colour.
        return name + " at " + x + " 64.0 0.5, health 20.0, food 20, saturation 20.0, items [STONE_SWORD x1, GOLDEN_APPLE x8, "
                + colour + "_CONCRETE x128, STONE_PICKAXE x1], chestplate CHAINMAIL_CHESTPLATE x1";
    }

    @Test
    void enable() {
        says(out.toString(), "[BRIDGE] Enabling bridge!");
        assertTrue(new File(dir, "Bridge/config.yml").exists());
        // Sent without a slash, the line comes from the console, which /setspawn refuses.
        String said = run("join alice", "alice /queue blue", "setspawn red");
        says(said, "alice has queued for team: blue",
                "[Bridge] You must be a player to execute this command.\n/setspawn red|blue");
    }

    @Test
    void setSpawn() throws Exception {
        String said = setSpawns() + run("join alice", "alice /setspawn red");
        says(said, "to op: /setspawn red|blue",
                "to alice: [Bridge] You don't have perms!\nto alice: /setspawn red|blue");
        String config = Files.readString(new File(dir, "Bridge/config.yml").toPath());
        says(config, "redSpawn:\n  world: world\n  x: 10.5", "blueSpawn:\n  world: world\n  x: -10.5");
        // A second start reloads over the same folder, so bob's -10.5 must come from config.yml.
        start();
        says(run("join alice", "join bob", "alice /queue red", "bob /queue blue", "bob status"), "bob at -10.5");
    }

    @Test
    void queue() throws Exception {
        String said = startGame() + run("alice status", "bob status");
        says(said, "to alice: [Bridge] Game has started! You are playing against bob",
                "to bob: [Bridge] Game has started! You are playing against alice",
                fresh("alice", "10.5", "RED"), fresh("bob", "-10.5", "BLUE"));
    }

    @Test
    void score() throws Exception {
        startGame();
        // Emptied and hurt, alice must be reset by scoring to a fresh kit at red spawn.
        Queue.red.getInventory().clear();
        // y 64.06 still counts as the carpet at 64; bob is sent back to his spawn too.
        String said = run("alice hurt 5", "bob move 0 64 0", "alice move 20.5 64.06 0.5", "alice status", "bob status");
        says(said, "broadcast: alice has scored!\nbroadcast: 1 to 0", fresh("alice", "10.5", "RED"), "bob at -10.5 64.0 0.5");
        // 1 to 0 again shows the score restarted after bob quit.
        says(run("bob quit", "join carol", "carol /queue blue", "alice move 20.5 64 0.5"), "1 to 0");
    }

    @Test
    void fifthGoalEndsGame() throws Exception {
        startGame();
        String goal = "alice move 20.5 64 0.5";
        // bob's one goal and alice's four leave her one short of the end.
        String said = run("bob move 30.5 64 0.5", goal, goal, goal, goal);
        says(said, "4 to 1");
        assertFalse(said.contains("Game has ended"));
        // Health returns to 20 but bob keeps food and saturation at 15.
        said = run("bob hurt 5", goal, "alice status", "bob status");
        says(said, "Game has ended! Winner: alice.\nbroadcast: [Server] Thanks for playing Bridge!",
                "alice at 10.5 64.0 0.5, health 20.0, food 20, saturation 20.0, items [], chestplate null",
                "bob at -10.5 64.0 0.5, health 20.0, food 15, saturation 15.0, items [], chestplate null");
        // Queueing works again, and bob's goal starts the new score at 0 to 1.
        said = run("alice /queue red", "bob /queue blue", "bob move 30.5 64 0.5");
        assertFalse(said.contains("already queued"));
        says(said, "broadcast: 0 to 1");
    }

    @Test
    void voidFall() throws Exception {
        startGame();
        Queue.blue.getInventory().clear();
        // Below y 0 is a fall: bob respawns at blue with full stats and kit.
        says(run("bob hurt 5", "bob move 0 -0.5 0", "bob status"), fresh("bob", "-10.5", "BLUE"));
    }

    @Test
    void scoreBlockProtected() {
        // Any red carpet is guarded from non-operators, not just score blocks.
        String said = run("setblock 1 64 1 RED_CARPET", "join alice", "alice break 1 64 1");
        says(said, "to alice: [Bridge] Hey! You cant break this!\nBreak cancelled: RED_CARPET stays");
    }

    @Test
    void queueRefusesQueuedPlayerAndFirstWaits() {
        // bob waits rather than starting a game, so alice's quit freed her slot.
        String said = run("join alice", "alice /queue blue", "alice /queue red", "alice quit", "join bob", "bob /queue red");
        says(said, "to alice: [Bridge] Waiting for another player to queue...",
                "to alice: [Bridge] You are already queued.", "to bob: [Bridge] Waiting");
        assertFalse(said.contains("alice has queued for team: red"));
    }

    @Test
    void noScoreInOtherBlockOrUnqueued() throws Exception {
        String said = run("setblock 20 64 0 RED_CARPET", "join dave", "dave /queue red", "dave move 20.5 64 0.5");
        startGame();
        // Neither alice on blue's carpet nor unqueued carol on red's may score.
        said += run("alice move 30.5 64 0.5", "join carol", "carol move 20.5 64 0.5", "alice status");
        assertFalse(said.contains("scored"));
        says(said, "alice at 30.5 64.0 0.5");
    }

    @Test
    void voidLeavesUnqueuedAndDeathLevelAlone() throws Exception {
        startGame();
        // y 0 is no fall, and unqueued carol stays at -5 unhurt.
        String said = run("alice hurt 5", "alice move 0 0 0", "join carol", "carol move 0 -5 0", "alice status", "carol status");
        says(said, "alice at 0.0 0.0 0.0, health 15.0", "carol at 0.0 -5.0 0.0, health 20.0");
    }

    @Test
    void operatorAndOtherBlocksBreak() {
        // Other blocks, and an operator's breaks, go through.
        String said = run("setblock 1 64 1 BLUE_CARPET", "setblock 2 64 2 RED_CONCRETE", "join alice", "join op", "op op",
                "alice break 2 64 2", "op break 1 64 1");
        says(said, "alice broke RED_CONCRETE", "op broke BLUE_CARPET");
    }
}
