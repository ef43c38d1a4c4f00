// Stand-in for the Bukkit API.
package org.bukkit;

public enum ChatColor {
    /**
     * Bukkit has many more colours.
     */
    AQUA('b'), RED('c'), WHITE('f'), BLUE('9');

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00A7" + code;
    }
}
