// Stand-in for Bukkit's JavaPlugin, also its own description and config.
package org.bukkit.plugin.java;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import org.bukkit.command.*;
import org.yaml.snakeyaml.*;

public abstract class JavaPlugin {
    private Map<String, ?> yml;
    private Path file;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void init(Map<String, ?> yml) throws IOException {
        this.yml = yml;
        file = Path.of(System.getProperty("plugins", "plugins"), "" + yml.get("name"), "config.yml");
        if (Files.exists(file)) {
            values.putAll(new Yaml().load(Files.readString(file)));
        }
    }

    /**
     * Returns the plug-in itself rather than a separate description object.
     */
    public JavaPlugin getDescription() {
        return this;
    }

    public String getVersion() {
        return yml.get("version").toString();
    }

    public List<?> getAuthors() {
        return (List<?>) yml.get("authors");
    }

    public JavaPlugin getConfig() {
        return this;
    }

    /**
     * A missing key gives null here unless copyDefaults(true) ran first; Bukkit's config also
     * falls back to the bundled config.yml.
     */
    public String getString(String path) {
        Object v = values;
        for (String key : path.split("\\.")) {
            v = v instanceof Map ? ((Map<?, ?>) v).get(key) : null;
        }
        return Objects.toString(v, null);
    }

    public JavaPlugin options() {
        return this;
    }

    public void copyDefaults(boolean copy) {
        if (copy) {
            merge(values, new Yaml().load(getClass().getResourceAsStream("/config.yml")));
        }
    }

    private static Object merge(Map<String, Object> into, Map<String, Object> from) {
        from.forEach((key, v) -> into.merge(key, v, (old, d) -> old instanceof Map && d instanceof Map ? merge((Map) old, (Map) d) : old));
        return into;
    }

    public void saveConfig() {
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, new Yaml().dumpAs(values, null, DumperOptions.FlowStyle.BLOCK));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public abstract void onEnable();

    public abstract void onDisable();

    public abstract boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
