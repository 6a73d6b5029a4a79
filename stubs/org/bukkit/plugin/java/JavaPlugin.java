// Stand-in for the Bukkit API, written from this plug-in's calls; not the real server.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** Reads its name and commands from plugin.yml; its folder is plugins/NAME under the server's. */
public abstract class JavaPlugin {
    private final Map<String, Object> description = new Yaml().load(this.resource("plugin.yml"));
    private final File configFile = new File(Bukkit.getServer().getFolder(), "plugins/" + this.description.get("name") + "/config.yml");
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private ConfigurationSection config;

    public void onEnable() {}
    public Server getServer() { return Bukkit.getServer(); }
    public Logger getLogger() { return Logger.getLogger((String) this.description.get("name")); }

    /** Null unless plugin.yml lists the command. */
    public PluginCommand getCommand(String name) {
        if(!((Map<?, ?>) this.description.get("commands")).containsKey(name)) return null;
        return this.commands.computeIfAbsent(name, n -> new PluginCommand());
    }

    public void saveDefaultConfig() {
        if(this.configFile.exists()) return;
        this.configFile.getParentFile().mkdirs();
        try(InputStream in = this.resource("config.yml")) {
            Files.copy(in, this.configFile.toPath());
        } catch(IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Unlike Bukkit, which gives an empty section backed by the jar's config.yml defaults when the
     * file is missing, this stub throws UncheckedIOException and applies no defaults.
     */
    public ConfigurationSection getConfig() {
        if(this.config == null) {
            try(InputStream in = Files.newInputStream(this.configFile.toPath())) {
                this.config = new ConfigurationSection(new Yaml().load(in));
            } catch(IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return this.config;
    }

    /**
     * Bukkit logs a failed save, but this stub throws UncheckedIOException instead.
     */
    public void saveConfig() {
        DumperOptions options = new DumperOptions();
        options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try(FileWriter out = new FileWriter(this.configFile)) {
            new Yaml(options).dump(this.getConfig().getValues(), out);
        } catch(IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private InputStream resource(String name) { return this.getClass().getClassLoader().getResourceAsStream(name); }
}
