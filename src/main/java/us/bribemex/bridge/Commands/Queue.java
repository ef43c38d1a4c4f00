package us.bribemex.bridge.Commands;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.Plugin;

/**
 * red and blue are static, so every Queue instance, including the ones held by InGoal and InVoid,
 * shares the same two slots. A null slot is open.
 */
public class Queue implements CommandExecutor {
    public static Player red;
    public static Player blue;

    Plugin plugin = Bukkit.getPluginManager().getPlugin("Bridge");
    /**
     * The spawns are read again on each queue, so later setspawn changes are seen. The score block
     * entries must name Material constants.
     */
    Material redScoreBlock = Material.valueOf(plugin.getConfig().getString("red-score-block"));
    Material blueScoreBlock = Material.valueOf(plugin.getConfig().getString("blue-score-block"));
    Location redSpawn = plugin.getConfig().getLocation("redSpawn");
    Location blueSpawn = plugin.getConfig().getLocation("blueSpawn");

    //give kit items
    public void giveItems(Player player) {
        PlayerInventory Inv = player.getInventory();
        Inv.clear();
        Inv.addItem(new ItemStack(Material.STONE_SWORD, 1)); //give sword
        Inv.addItem(new ItemStack(Material.GOLDEN_APPLE, 8)); //give food
        // Team is decided by reference against the static slots. A player in neither slot gets no
        // concrete.
        if (player == red) {
            Inv.addItem(new ItemStack(Material.RED_CONCRETE, 128)); //give blocks.
        }
        if (player == blue) {
            Inv.addItem(new ItemStack(Material.BLUE_CONCRETE, 128)); //give blocks.
        }
        Inv.addItem(new ItemStack(Material.STONE_PICKAXE, 1)); //give pickaxe
        Inv.setChestplate(new ItemStack(Material.CHAINMAIL_CHESTPLATE)); //give chestplate
    }

    //queue command
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (!(sender instanceof Player)) {
            System.out.println("[Bridge] You must be a player to execute this command.");
            return true;
        }
        if (args.length == 0) {
            return false;
        }
        // Only the exact lowercase "red" or "blue" fills a slot. Any other word is still broadcast
        // but assigns nothing.
        String team = args[0];
        Player p = (Player)sender;
        redSpawn = plugin.getConfig().getLocation("redSpawn");
        blueSpawn = plugin.getConfig().getLocation("blueSpawn");

        //They cant queue twice, make sure they aren't queued.
        if (p != blue && p != red) {

            //Broadcast the queue
            Bukkit.broadcastMessage("[Bridge] " + p.getName() + " has queued for team: " + team);

            //If blue queues
            if (team.equals("blue")) {
                // This replaces anyone already waiting as blue.
                blue = p; //set blue

                //IF they have a red queue, go ahead.
                if (red != null) {
                    // The game starts as soon as both slots are filled, whichever team queued
                    // second.
                    blue.teleport(blueSpawn); //teleport both
                    red.teleport(redSpawn);

                    // Kits are given only after both slots are set, so giveItems hands each player
                    // their own concrete colour.
                    giveItems(red); //give kit items
                    giveItems(blue);
                    red.sendMessage(ChatColor.AQUA + "[Bridge] Game has started! You are playing against " + blue.getName()); //send message to RED about game starting and blue.
                    blue.sendMessage(ChatColor.AQUA + "[Bridge] Game has started! You are playing against " + red.getName()); //same to blue, except red player
                } else {
                    p.sendMessage(ChatColor.AQUA + "[Bridge] Waiting for another player to queue..."); //ask to wait for another player.
                }
            }

            //same as blue, except for red.
            if (team.equals("red")) {
                red = p;

                if (blue != null) {
                    blue.teleport(blueSpawn);
                    red.teleport(redSpawn);

                    giveItems(red);
                    giveItems(blue);
                    red.sendMessage(ChatColor.AQUA + "[Bridge] Game has started! You are playing against " + blue.getName());
                    blue.sendMessage(ChatColor.AQUA + "[Bridge] Game has started! You are playing against " + red.getName());
                } else {
                    p.sendMessage(ChatColor.AQUA + "[Bridge] Waiting for another player to queue...");
                }
            }
        } else {
            p.sendMessage(ChatColor.RED + "[Bridge] You are already queued."); //tell user they are already queued.
        }
        return true;
    }
}
