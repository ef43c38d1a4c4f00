/*
 * Plugin entry point that, on enable, writes the default config and wires the queue and setspawn
 * commands and the goal, void and anti-break listeners to the server.
 */
package us.bribemex.bridge;

import org.bukkit.plugin.java.JavaPlugin;

import us.bribemex.bridge.Commands.Queue;
import us.bribemex.bridge.Commands.SetSpawn;
import us.bribemex.bridge.Events.AntiBreak;
import us.bribemex.bridge.Events.InGoal;
import us.bribemex.bridge.Events.InVoid;

public final class Bridge extends JavaPlugin {

    @Override
    public void onEnable() {
        System.out.println("[BRIDGE] Enabling bridge!");
        // Must come before the constructions below, because their field initialisers read this
        // config.
        saveDefaultConfig();
        getCommand("queue").setExecutor(new Queue());
        getCommand("setspawn").setExecutor(new SetSpawn());
        getServer().getPluginManager().registerEvents(new InGoal(), this);
        getServer().getPluginManager().registerEvents(new InVoid(), this);
        getServer().getPluginManager().registerEvents(new AntiBreak(), this);
    }
}
