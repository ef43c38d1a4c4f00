/*
 * Watches every player move and, for the two queued players only, treats falling below the
 * configured deathLevel height as a death. It refills health, hunger and saturation, gives the kit
 * again and teleports the player back to their team's spawn. Team membership comes from Queue's
 * static red and blue fields, shared with the queue command and InGoal, so a player counts as in
 * game from the moment they queue, even before an opponent joins.
 */
package us.bribemex.bridge.Events;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

import us.bribemex.bridge.Commands.Queue;

public class InVoid implements Listener {

    /**
     * Used only to reach Queue's static red and blue fields; building it also reruns Queue's
     * config-reading field initialisers.
     */
    Queue queue = new Queue();
    Plugin plugin = Bukkit.getPluginManager().getPlugin("Bridge");
    Material redScoreBlock = Material.valueOf(plugin.getConfig().getString("red-score-block"));
    Material blueScoreBlock = Material.valueOf(plugin.getConfig().getString("blue-score-block"));
    Location redSpawn = plugin.getConfig().getLocation("redSpawn");
    Location blueSpawn = plugin.getConfig().getLocation("blueSpawn");
    /**
     * Read once at construction; getInt yields 0 when deathLevel is absent, so the limit becomes a
     * Y below 0.
     */
    int yLev = plugin.getConfig().getInt("deathLevel");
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
    public void voidFall(PlayerMoveEvent e) {
        Player p = e.getPlayer();

        //if they aren't in game, dont care.
        if (p != queue.red && p != queue.blue) return;

        Location playerLocation = p.getLocation(); //get player location
        //if their location is below yLev
        if (playerLocation.getY() < yLev) {
            redSpawn = plugin.getConfig().getLocation("redSpawn");
            blueSpawn = plugin.getConfig().getLocation("blueSpawn");
            //reset health
            p.setHealth(20.00);
            p.setFoodLevel(20);
            p.setSaturation(20);
            giveItems(p);
            //if they are red, then,
            if (p == queue.red) {
                //teleport RED
                p.teleport(redSpawn);
            }
            //same for blue.
            if (p == queue.blue) {
                p.teleport(blueSpawn);
            }
        }
    }
}
