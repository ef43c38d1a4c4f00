// Stand-in for the Bukkit API.
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory {
    void clear();

    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    void setChestplate(ItemStack item);
}
