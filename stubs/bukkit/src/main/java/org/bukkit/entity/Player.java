// Stand-in for the Bukkit API (the Minecraft server is not available here): a player acted by the console;
// what the server shows them is printed as "[NAME] TEXT".
package org.bukkit.entity;

import java.io.PrintStream;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

public class Player implements CommandSender
{
	private final String name;
	private final List<String> permissions;
	private final PrintStream out;
	private String displayName;
	private Inventory openInventory;

	public Player(String name, List<String> permissions, PrintStream out)
	{
		this.name = name;
		this.permissions = permissions;
		this.out = out;
		displayName = name;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * True for a node given at join, or for every node when "*" was given.
	 */
	public boolean hasPermission(String node)
	{
		return permissions.contains("*") || permissions.contains(node);
	}

	public boolean isOnline()
	{
		return Bukkit.getPlayer(name) == this;
	}

	@Override
	public void sendMessage(String message)
	{
		out.println("[" + name + "] " + message);
	}

	public void openInventory(Inventory inventory)
	{
		closeInventory();
		openInventory = inventory;
		inventory.setViewer(this);
		sendMessage("opens " + inventory.getName());
		for(int slot = 0; slot < inventory.getSize(); slot++)
		{
			if(inventory.getItem(slot) != null)
			{
				out.println("  " + slot + ": " + inventory.getItem(slot));
			}
		}
	}

	public void closeInventory()
	{
		if(openInventory != null)
		{
			openInventory.setViewer(null);
			sendMessage("closes " + openInventory.getName());
			openInventory = null;
		}
	}

	public Inventory getOpenInventory()
	{
		return openInventory;
	}

	public String getDisplayName()
	{
		return displayName;
	}

	public void setDisplayName(String displayName)
	{
		this.displayName = displayName;
		sendMessage("display name: " + displayName);
	}

	public void setPlayerListName(String listName)
	{
		sendMessage("list name: " + listName);
	}
}
