// Stand-in for the Bukkit API, written from this plug-in's calls; not the real server.
package org.bukkit.command;

public class PluginCommand extends Command {
    private CommandExecutor executor;

    public void setExecutor(CommandExecutor executor) { this.executor = executor; }

    @Override
    public boolean execute(CommandSender sender, String label, String[] args) {
        return this.executor.onCommand(sender, this, label, args);
    }
}
