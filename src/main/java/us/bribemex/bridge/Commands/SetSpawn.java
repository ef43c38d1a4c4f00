/*
 * Stores the calling player's current location in the plugin config as redSpawn or blueSpawn,
 * chosen by the first argument, then writes the config to disk. Queue, InGoal and InVoid read
 * these keys again when they teleport players.
 */
package us.bribemex.bridge.Commands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class SetSpawn implements CommandExecutor {

    Plugin plugin = Bukkit.getPluginManager().getPlugin("Bridge");

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player p = (Player)sender;

            if (p.hasPermission("bridge.setspawn")) {
                if (args.length == 0) {
                    // With no team argument, returning false makes Bukkit show the command's
                    // usage.
                    return false;
                }

                if (args[0].equals("red")) {
                    Location playerLoc = p.getLocation();
                    plugin.getConfig().set("redSpawn", playerLoc);
                }

                if (args[0].equals("blue")) {
                    Location playerLoc = p.getLocation();
                    plugin.getConfig().set("blueSpawn", playerLoc);
                }

                // This runs even when the argument is neither red nor blue, in which case both
                // keys stay unchanged.
                plugin.saveConfig();

            } else {
                p.sendMessage(ChatColor.RED + "[Bridge] You don't have perms!");
            }
        } else {
            System.out.println("[Bridge] You must be a player to execute this command.");
        }

        return false;
    }
}
