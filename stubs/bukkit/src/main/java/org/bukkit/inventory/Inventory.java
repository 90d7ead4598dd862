// Stand-in for the Bukkit API (the Minecraft server is not available here): a chest menu.
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class Inventory
{
	private final ItemStack[] items;
	private final String title;
	private Player viewer;

	public Inventory(int size, String title)
	{
		items = new ItemStack[size];
		this.title = title;
	}

	public String getName()
	{
		return title;
	}

	public int getSize()
	{
		return items.length;
	}

	public ItemStack getItem(int slot)
	{
		return items[slot];
	}

	/**
	 * A player who has this inventory open sees the change.
	 */
	public void setItem(int slot, ItemStack item)
	{
		items[slot] = item;
		if(viewer != null)
		{
			viewer.sendMessage("sees " + slot + ": " + item);
		}
	}

	public void setViewer(Player viewer)
	{
		this.viewer = viewer;
	}
}
