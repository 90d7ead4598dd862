// Stand-in for the Bukkit API (the Minecraft server is not available here): a player's action in an open inventory.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public abstract class InventoryEvent
{
	private final Player player;
	private boolean cancelled;

	protected InventoryEvent(Player player)
	{
		this.player = player;
	}

	public Inventory getInventory()
	{
		return player.getOpenInventory();
	}

	public Player getWhoClicked()
	{
		return player;
	}

	public boolean isCancelled()
	{
		return cancelled;
	}

	public void setCancelled(boolean cancelled)
	{
		this.cancelled = cancelled;
	}
}
