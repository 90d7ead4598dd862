// Stand-in for the Bukkit API (the Minecraft server is not available here).
package org.bukkit.command;

public interface CommandExecutor
{
	boolean onCommand(CommandSender sender, Command cmd, String label, String[] args);
}
