// Stand-in for the Bukkit API.
package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.PluginManager;

/**
 * Bukkit's Server declares far more methods.
 */
public interface Server {
    PluginManager getPluginManager();

    ConsoleCommandSender getConsoleSender();

    World getWorld(String name);

    int broadcastMessage(String message);

    boolean dispatchCommand(CommandSender sender, String commandLine);
}
