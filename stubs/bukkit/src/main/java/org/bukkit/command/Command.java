// Stand-in for the Bukkit API (the Minecraft server is not available here): a command from plugin.yml.
package org.bukkit.command;

public class Command
{
	private CommandExecutor executor;

	public void setExecutor(CommandExecutor executor)
	{
		this.executor = executor;
	}

	public CommandExecutor getExecutor()
	{
		return executor;
	}
}
