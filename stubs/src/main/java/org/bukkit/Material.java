// Stand-in for the Bukkit API.
package org.bukkit;

public enum Material {
    AIR, STONE_SWORD, GOLDEN_APPLE, RED_CONCRETE, BLUE_CONCRETE, STONE_PICKAXE, CHAINMAIL_CHESTPLATE,
    RED_CARPET, BLUE_CARPET
}
