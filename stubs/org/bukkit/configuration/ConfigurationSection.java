// Stand-in for the Bukkit API, written from this plug-in's calls; not the real server.
package org.bukkit.configuration;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/** Paths are keys joined with dots. A missing number is 0, a missing boolean false. */
public class ConfigurationSection {
    private final Map<String, Object> values;

    public ConfigurationSection(Map<String, Object> values) { this.values = values; }
    public Map<String, Object> getValues() { return this.values; }

    @SuppressWarnings("unchecked")
    public Object get(String path) {
        Object o = this.values;
        for(String key : path.split("\\.")) o = o instanceof Map ? ((Map<String, Object>) o).get(key) : null;
        return o;
    }

    /** As on a real server, a section reads as non-null text. */
    public String getString(String path) {
        Object o = this.get(path);
        return o == null ? null : o.toString();
    }
    public int getInt(String path) { return this.get(path) instanceof Number n ? n.intValue() : 0; }
    public double getDouble(String path) { return this.get(path) instanceof Number n ? n.doubleValue() : 0; }
    public boolean getBoolean(String path) { return Boolean.TRUE.equals(this.get(path)); }

    @SuppressWarnings("unchecked")
    public ConfigurationSection getConfigurationSection(String path) {
        return this.get(path) instanceof Map m ? new ConfigurationSection(m) : null;
    }

    /** The keys in the file's order; only the top level is supported. */
    public Set<String> getKeys(boolean deep) { return this.values.keySet(); }

    @SuppressWarnings("unchecked")
    public void set(String path, Object value) {
        Map<String, Object> section = this.values;
        String[] keys = path.split("\\.");
        for(int i = 0; i < keys.length - 1; i++) {
            if(!(section.get(keys[i]) instanceof Map)) section.put(keys[i], new LinkedHashMap<String, Object>());
            section = (Map<String, Object>) section.get(keys[i]);
        }
        section.put(keys[keys.length - 1], value);
    }
}
