/*
 * Cancels breaks of either configured score block unless the breaker holds bridge.bypassbreak, and
 * tells the player why.
 */
package us.bribemex.bridge.Events;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.plugin.Plugin;

public class AntiBreak implements Listener {

    Plugin plugin = Bukkit.getPluginManager().getPlugin("Bridge");
    /**
     * These are read once at construction, so later config edits aren't seen. Material.valueOf
     * throws unless the entry is an exact constant name.
     */
    Material redScoreBlock = Material.valueOf(plugin.getConfig().getString("red-score-block"));
    Material blueScoreBlock = Material.valueOf(plugin.getConfig().getString("blue-score-block"));

    @EventHandler
    public void breakGoal(BlockBreakEvent e) {
//stop players without bypass from breaking goal blocks.
        if (!e.getPlayer().hasPermission("bridge.bypassbreak")) {
            if (e.getBlock().getType() == redScoreBlock || e.getBlock().getType() == blueScoreBlock) {
                // Cancelling keeps the goal block in the world. Both teams' blocks are protected
                // for every player, whether in a game or not.
                e.setCancelled(true);
                e.getPlayer().sendMessage(ChatColor.RED + "[Bridge] Hey! You cant break this!");
            }
        }
    }
}
