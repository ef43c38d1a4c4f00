// Stand-in for the game server that hosts Bridge: one world, players and a console driven by typed lines.
package standin;

import java.io.*;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.*;

import org.bukkit.*;
import org.bukkit.block.Block;
import org.bukkit.command.*;
import org.bukkit.entity.Player;
import org.bukkit.event.*;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.*;
import org.bukkit.inventory.*;
import org.bukkit.plugin.*;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer implements Server, PluginManager, World {
    private final Map<String, Plugin> plugins = new HashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final Map<List<Integer>, Material> blocks = new HashMap<>();
    private final Map<String, StandInPlayer> players = new HashMap<>();
    private final ConsoleCommandSender console = new ConsoleCommandSender() {
        public void sendMessage(String message) {
            System.out.println(plain(message));
        }

        public String getName() {
            return "CONSOLE";
        }

        public boolean hasPermission(String name) {
            return true;
        }
    };

    private record Handler(Listener listener, Method method) {
    }

    public StandInServer() {
        Bukkit.setServer(this);
    }

    /** Loads every jar in plugins/, then reads lines from standard input until it ends. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer();
        File folder = new File("plugins");
        File[] jars = folder.listFiles((dir, name) -> name.endsWith(".jar"));
        for (File jar : jars == null ? new File[0] : jars) {
            server.load(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()), folder);
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            try {
                server.handle(line.trim());
            } catch (RuntimeException e) {
                System.out.println("Could not read line: " + line + " (" + e + ")");
            }
        }
    }

    /** Loads and enables the plug-in whose plugin.yml the loader holds. */
    @SuppressWarnings("unchecked")
    public void load(ClassLoader loader, File pluginsFolder) throws Exception {
        Map<String, Object> description;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            description = new Yaml().load(in);
        }
        String name = (String) description.get("name");
        Map<String, PluginCommand> own = new HashMap<>();
        ((Map<String, Map<String, String>>) description.getOrDefault("commands", Map.of())).forEach((command, properties) ->
                own.put(command, new PluginCommand(properties == null ? null : properties.get("usage"))));
        commands.putAll(own);
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugins.put(name, plugin);
        plugin.init(this, new File(pluginsFolder, name), own);
        plugin.onEnable();
    }

    /** Acts on one typed line. */
    public void handle(String line) {
        String[] w = line.split("\\s+");
        StandInPlayer p = players.get(w[0]);
        String action = p != null && w.length > 1 ? w[1] : "";
        switch (action) {
            case "move" -> {
                p.location = new Location(this, Double.parseDouble(w[2]), Double.parseDouble(w[3]), Double.parseDouble(w[4]),
                        p.location.getYaw(), p.location.getPitch());
                // Fired after the player has already moved, with no way to cancel and revert it as
                // Bukkit allows.
                call(new PlayerMoveEvent(p));
            }
            case "break" -> {
                Block block = getBlockAt(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                BlockBreakEvent event = new BlockBreakEvent(block, p);
                call(event);
                System.out.println(event.isCancelled() ? "Break cancelled: " + block.getType() + " stays"
                        : p.name + " broke " + block.getType());
                if (!event.isCancelled()) {
                    block.setType(Material.AIR);
                }
            }
            case "quit" -> {
                // The player is removed before the quit event fires; in Bukkit the player is still
                // online during it.
                players.remove(p.name);
                System.out.println(p.name + " left the game");
                call(new PlayerQuitEvent(p));
            }
            case "hurt" -> {
                int n = Integer.parseInt(w[2]);
                p.health = Math.max(0, p.health - n);
                p.food = Math.max(0, p.food - n);
                p.saturation = Math.max(0, p.saturation - n);
            }
            case "status" -> System.out.println(p.name + " at " + p.location.getX() + " " + p.location.getY() + " "
                    + p.location.getZ() + ", health " + p.health + ", food " + p.food + ", saturation " + p.saturation
                    + ", items " + p.items + ", chestplate " + p.chestplate);
            default -> {
                if (action.startsWith("/")) {
                    dispatchCommand(p, line.substring(line.indexOf('/') + 1));
                } else if (w[0].equals("join") && w.length == 2) {
                    players.put(w[1], new StandInPlayer(w[1], new Location(this, 0.5, 64, 0.5, 0, 0)));
                    System.out.println(w[1] + " joined the game");
                } else if (!line.isEmpty()) {
                    dispatchCommand(console, line);
                }
            }
        }
    }

    private void call(Object event) {
        for (Handler handler : handlers) {
            // Every matching handler runs, even after cancellation; Bukkit can skip handlers
            // marked ignoreCancelled.
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (ReflectiveOperationException e) {
                    e.printStackTrace(System.out);
                }
            }
        }
    }

    private static String plain(String text) {
        return text.replaceAll("\u00A7.", "");
    }

    @Override
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] w = commandLine.trim().split("\\s+");
        // Matches the label as typed; Bukkit lowercases it first.
        PluginCommand command = commands.get(w[0]);
        if (command != null) {
            try {
                return command.execute(sender, w[0], Arrays.copyOfRange(w, 1, w.length));
            } catch (RuntimeException e) {
                e.printStackTrace(System.out);
                sender.sendMessage("An internal error occurred while attempting to perform this command");
                return false;
            }
        }
        if (sender == console && w[0].equals("op") && w.length == 2 && players.containsKey(w[1])) {
            players.get(w[1]).op = true;
            System.out.println("Made " + w[1] + " a server operator");
        } else if (sender == console && w[0].equals("setblock") && w.length == 5) {
            getBlockAt(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3])).setType(Material.valueOf(w[4]));
            System.out.println("Block at " + w[1] + " " + w[2] + " " + w[3] + " is now " + w[4]);
        } else if (sender == console && w[0].equals("say")) {
            broadcastMessage("[Server] " + commandLine.trim().substring(3).trim());
        } else {
            sender.sendMessage("Unknown command: " + commandLine);
            return false;
        }
        return true;
    }

    @Override
    public int broadcastMessage(String message) {
        // One printed line stands for the whole broadcast; Bukkit sends the message to each
        // permitted player and the console.
        System.out.println("broadcast: " + plain(message));
        return players.size();
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public World getWorld(String name) {
        return getName().equals(name) ? this : null;
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Only public methods, called in registration order; Bukkit also finds non-public handlers
        // and orders calls by priority.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                handlers.add(new Handler(listener, method));
            }
        }
    }

    @Override
    public String getName() {
        return "world";
    }

    @Override
    public Block getBlockAt(int x, int y, int z) {
        List<Integer> key = List.of(x, y, z);
        return new Block() {
            public Material getType() {
                return blocks.getOrDefault(key, Material.AIR);
            }

            public void setType(Material type) {
                blocks.put(key, type);
            }
        };
    }

    /** A player: an operator holds every permission, others none. The player is its own inventory. */
    private static class StandInPlayer implements Player, PlayerInventory {
        final String name;
        Location location;
        boolean op;
        double health = 20;
        int food = 20;
        float saturation = 20;
        final List<ItemStack> items = new ArrayList<>();
        ItemStack chestplate;

        StandInPlayer(String name, Location location) {
            this.name = name;
            this.location = location;
        }

        public void sendMessage(String message) {
            System.out.println("to " + name + ": " + plain(message));
        }

        public String getName() {
            return name;
        }

        public boolean hasPermission(String permission) {
            // Bukkit also grants non-operators any permission whose default is true.
            return op;
        }

        public Location getLocation() {
            return location;
        }

        public boolean teleport(Location to) {
            // No PlayerTeleportEvent is fired, unlike Bukkit.
            location = to;
            return true;
        }

        public PlayerInventory getInventory() {
            return this;
        }

        public void setHealth(double health) {
            // Any value is kept; Bukkit throws for health outside zero to the maximum.
            this.health = health;
        }

        public void setFoodLevel(int level) {
            food = level;
        }

        public void setSaturation(float saturation) {
            this.saturation = saturation;
        }

        public void clear() {
            items.clear();
            chestplate = null;
        }

        public HashMap<Integer, ItemStack> addItem(ItemStack... add) {
            // Nothing is ever left over; Bukkit returns the stacks that did not fit.
            items.addAll(List.of(add));
            return new HashMap<>();
        }

        public void setChestplate(ItemStack item) {
            chestplate = item;
        }
    }
}
