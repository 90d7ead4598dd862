// Stand-in for the Bukkit API (the Minecraft server is not available here).
package org.bukkit.command;

public interface CommandSender
{
	void sendMessage(String message);
}
