// Stand-in for the Bukkit API.
package org.bukkit.command;

public class PluginCommand extends Command {
    private CommandExecutor executor;

    public PluginCommand(String usage) {
        super(usage);
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /**
     * Skips Bukkit's permission and plugin-enabled checks before the executor.
     */
    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean done = executor.onCommand(sender, this, label, args);
        if (!done && getUsage() != null) {
            sender.sendMessage(getUsage().replace("<command>", label));
        }
        return done;
    }
}
