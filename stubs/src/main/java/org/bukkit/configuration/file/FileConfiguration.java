// Stand-in for the Bukkit API.
package org.bukkit.configuration.file;

import java.io.*;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration {
    /**
     * Keys are flat: a dotted path stays one key here, where Bukkit nests sections at each dot.
     */
    private final Map<String, Object> values = new LinkedHashMap<>();

    public String getString(String path) {
        Object value = values.get(path);
        return value == null ? null : value.toString();
    }

    public int getInt(String path) {
        return values.get(path) instanceof Number number ? number.intValue() : 0;
    }

    public Location getLocation(String path) {
        return values.get(path) instanceof Location location ? location : null;
    }

    public void set(String path, Object value) {
        values.put(path, value);
    }

    /** A map with a world key is read back as a Location. */
    public void load(File file) {
        // A missing file leaves the values untouched; Bukkit's load throws FileNotFoundException
        // instead.
        if (!file.exists()) {
            return;
        }
        try (Reader in = new FileReader(file)) {
            Map<String, Object> map = new Yaml().load(in);
            if (map != null) {
                map.forEach((key, value) -> values.put(key, value instanceof Map<?, ?> m && m.containsKey("world")
                        ? new Location(Bukkit.getServer().getWorld((String) m.get("world")), number(m, "x"),
                                number(m, "y"), number(m, "z"), (float) number(m, "yaw"), (float) number(m, "pitch"))
                        : value));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static double number(Map<?, ?> map, String key) {
        return ((Number) map.get(key)).doubleValue();
    }

    /** A Location is written as a map: world, x, y, z, yaw, pitch. */
    public void save(File file) {
        // Locations become plain maps, not the tagged serialized form Bukkit writes.
        Map<String, Object> out = new LinkedHashMap<>();
        values.forEach((key, value) -> {
            if (value instanceof Location l) {
                Map<String, Object> map = new LinkedHashMap<>();
                map.put("world", l.getWorld().getName());
                map.put("x", l.getX());
                map.put("y", l.getY());
                map.put("z", l.getZ());
                map.put("yaw", (double) l.getYaw());
                map.put("pitch", (double) l.getPitch());
                value = map;
            }
            out.put(key, value);
        });
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer writer = new FileWriter(file)) {
            new Yaml(options).dump(out, writer);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
