// Stand-in for the Bukkit API (the Minecraft server is not available here): static access to the running server.
package org.bukkit;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.scheduler.BukkitScheduler;

public final class Bukkit
{
	static Server server;

	private Bukkit()
	{
	}

	public static BukkitScheduler getScheduler()
	{
		return server.getScheduler();
	}

	public static Inventory createInventory(Object holder, int size, String title)
	{
		return new Inventory(size, title);
	}

	/**
	 * The online player with that name, ignoring case, or null.
	 */
	public static Player getPlayer(String name)
	{
		return server.getPlayer(name);
	}
}
