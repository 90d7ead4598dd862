// Stand-in for the Bukkit API (the Minecraft server is not available here).
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;

public class InventoryClickEvent extends InventoryEvent
{
	private final int rawSlot;

	public InventoryClickEvent(Player player, int rawSlot)
	{
		super(player);
		this.rawSlot = rawSlot;
	}

	public int getRawSlot()
	{
		return rawSlot;
	}
}
