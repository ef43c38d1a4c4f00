// Stand-in for the Bukkit API.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

/**
 * Bukkit's Player has far more methods.
 */
public interface Player extends CommandSender {
    Location getLocation();

    boolean teleport(Location location);

    PlayerInventory getInventory();

    void setHealth(double health);

    void setFoodLevel(int level);

    void setSaturation(float saturation);
}
