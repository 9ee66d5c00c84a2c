// Stand-in for the Bukkit API, written for BlockIt: not the real Bukkit.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

/** A YAML config file, read by dotted paths into its nested maps. */
public class FileConfiguration {
    private final Object root;

    /** Reads the file; a missing one gives an empty config. */
    public FileConfiguration(File file) throws IOException {
        if (!file.exists()) {
            root = null;
            return;
        }
        try (Reader reader = new FileReader(file)) {
            root = new Yaml().load(reader);
        }
    }

    private Object get(String path) {
        Object value = root;
        for (String key : path.split("\\.")) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        return value;
    }

    public boolean contains(String path) {
        return get(path) != null;
    }

    /** Returns the number at path, or 0 when there is none. */
    public int getInt(String path) {
        Object value = get(path);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    /** Returns the value at path as text, or null when there is none. */
    public String getString(String path) {
        Object value = get(path);
        return value == null ? null : value.toString();
    }
}
