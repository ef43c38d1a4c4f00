package us.bribemex.bridge.Events;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

import us.bribemex.bridge.Commands.Queue;

public class InGoal implements Listener {


    /**
     * This instance is only used to reach the static red and blue slots. Building it reads the
     * config again.
     */
    Queue queue = new Queue();
    /**
     * Scores belong to this listener instance and go back to 0 when a game ends.
     */
    Integer redScore = 0; //red score
    Integer blueScore = 0; //blue score

    Plugin plugin = Bukkit.getPluginManager().getPlugin("Bridge");
    Material redScoreBlock = Material.valueOf(plugin.getConfig().getString("red-score-block"));
    Material blueScoreBlock = Material.valueOf(plugin.getConfig().getString("blue-score-block"));
    Location redSpawn = plugin.getConfig().getLocation("redSpawn");
    Location blueSpawn = plugin.getConfig().getLocation("blueSpawn");


    //give kit items
    public void giveItems(Player player) {
        PlayerInventory Inv = player.getInventory();
        Inv.clear();
        Inv.addItem(new ItemStack(Material.STONE_SWORD, 1));
        Inv.addItem(new ItemStack(Material.GOLDEN_APPLE, 8));
        if (player == queue.red) {
            Inv.addItem(new ItemStack(Material.RED_CONCRETE, 128));
        }
        if (player == queue.blue) {
            Inv.addItem(new ItemStack(Material.BLUE_CONCRETE, 128));
        }
        Inv.addItem(new ItemStack(Material.STONE_PICKAXE, 1));
        Inv.setChestplate(new ItemStack(Material.CHAINMAIL_CHESTPLATE));
    }

    @EventHandler
    public void InScore(PlayerMoveEvent e) {
        Player p = e.getPlayer(); //get player moving.
        // This is the block at the player's own position, not the block beneath them.
        Material mat = p.getLocation().getBlock().getType(); //get the block type at their location.


        //If they are on the goal then start the score.
        if (mat == redScoreBlock || mat == blueScoreBlock) {
            redSpawn = plugin.getConfig().getLocation("redSpawn");
            blueSpawn = plugin.getConfig().getLocation("blueSpawn");
            //if they are on red
            if (mat == redScoreBlock) {
                //and p = red,
                if (p == queue.red && queue.blue != null) {
                    //redscore adds one
                    redScore++;
                    //broadcast who scored
                    Bukkit.broadcastMessage(ChatColor.RED + p.getName() + ChatColor.WHITE + " has scored!"); //{?} has scored!
                    //teleport both players
                    queue.red.teleport(redSpawn);
                    // Both players go back to their spawns, but only the scorer is healed and
                    // re-kitted below.
                    queue.blue.teleport(blueSpawn);
                    //reset items and health
                    giveItems(p);
                    // Health, food and saturation are all set back to full (20).
                    p.setHealth(20.00);
                    p.setFoodLevel(20);
                    p.setSaturation(20);
                    //broadcast score
                    Bukkit.broadcastMessage(ChatColor.RED + redScore.toString() + ChatColor.WHITE + " to " + ChatColor.BLUE + blueScore.toString()); //{redScore} to {blueScore}
                }
            }
            //same as earlier but for blue.
            if (mat == blueScoreBlock) {
                if (p == queue.blue && queue.red != null) {
                    // A player counts only on their own colour's block. A player standing on the
                    // other team's block is ignored.
                    blueScore++;
                    Bukkit.broadcastMessage(ChatColor.RED + p.getName() + ChatColor.WHITE + " has scored!");
                    queue.red.teleport(redSpawn);
                    queue.blue.teleport(blueSpawn);
                    giveItems(p);
                    p.setHealth(20.00);
                    p.setFoodLevel(20);
                    p.setSaturation(20);
                    Bukkit.broadcastMessage(ChatColor.RED + redScore.toString() + ChatColor.WHITE + " to " + ChatColor.BLUE + blueScore.toString());
                }
            }
        }

        //if blueScore or redscore is above 4 (points)
        if (blueScore > 4 || redScore > 4) {
            //if blue, broadcast a message
            if (blueScore > 4) {
                // The check runs right after an increment in the same move event, so p is the
                // scorer. Four goals keep the game going; the fifth makes the score 5 and ends it.
                Bukkit.broadcastMessage("Game has ended! Winner: " + ChatColor.BLUE + p.getName() + ChatColor.WHITE + ".");
            }
            //if red, same
            if (redScore > 4) {
                Bukkit.broadcastMessage("Game has ended! Winner: " + ChatColor.RED + p.getName() + ChatColor.WHITE + ".");
            }
            //run the configured end command via console.
            Bukkit.dispatchCommand(Bukkit.getServer().getConsoleSender(), plugin.getConfig().getString("gameEndCommand"));
            // The players' state is reset before the slots are cleared, while both references are
            // still set.
            queue.red.getInventory().clear();
            queue.blue.getInventory().clear();
            queue.red.setHealth(20.00);
            queue.blue.setHealth(20.00);
            // Clearing the static slots frees them for every Queue instance, so new players can
            // queue.
            queue.red = null;
            queue.blue = null;
            // The next game starts at 0 to 0.
            redScore = 0;
            blueScore = 0;
        }
    }

    @EventHandler
    public void leaveGame(PlayerQuitEvent e) {
        Player p = e.getPlayer();
        //a queued player who leaves frees their slot, and the next game starts at 0 to 0.
        if (p == queue.red || p == queue.blue) {
            if (p == queue.red) {
                queue.red = null;
            } else {
                queue.blue = null;
            }
            redScore = 0;
            blueScore = 0;
        }
    }
}
