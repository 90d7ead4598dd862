package io.github.vallavo.chatcolorgui;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ChatColorGui
{
	// Variables
	ChatColorGuiPlugin pl;
	
	// Constructor
	public ChatColorGui(ChatColorGuiPlugin plugin)
	{
		// Initialize Plugin Variable
		this.pl = plugin;
	}
	
	/**
	 * Builds a fresh six-row menu on every call; inventory slot i shows config slot i+1, so config
	 * keys run from 1 to 54.
	 */
	public void openGui(Player player)
	{
		// Create Inventory
		Inventory inv = Bukkit.createInventory(null, 54, ChatColor.DARK_GRAY + "Chat/Nick Color Menu");
		
		// Loop through each inventory slot
		for (int i = 0; i < 54; i++)
		{
			// Check if slot is enabled
			if (pl.getConfig().getBoolean("ChatColorGui.InventorySlots." + (i+1) + ".Enabled"))
			{
				// Create temporary item to be inserted into the GUI
				ItemStack item = new ItemStack(pl.getConfig().getInt("ChatColorGui.InventorySlots." + (i+1) + ".ID"), 1, Short.parseShort(pl.getConfig().get("ChatColorGui.InventorySlots." + (i+1)  + ".Meta").toString()));
				
				// Add a lore if exists
				ItemMeta meta = item.getItemMeta();
				// This list is edited in place and then set as the lore; an empty list leaves the
				// item's default lore.
				List<String> lore = pl.getConfig().getStringList("ChatColorGui.InventorySlots." + (i+1) + ".Lore");
				
				if (!pl.getConfig().getStringList("ChatColorGui.InventorySlots." + (i+1) + ".Lore").isEmpty())
				{
					for (int j = 0; j < lore.size(); j++)
					{
						lore.set(j, ChatColor.translateAlternateColorCodes('&', lore.get(j)));
					}
					
					meta.setLore(lore);
				}
				
				// An empty DisplayName keeps the item's default name.
				if (!pl.getConfig().getString("ChatColorGui.InventorySlots." + (i+1) + ".DisplayName").equals(""))
				{
					meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("ChatColorGui.InventorySlots." + (i+1) + ".DisplayName")));
				}
				
				// Set new item meta
				item.setItemMeta(meta);
				
				// Set Item into inventory
				inv.setItem(i, item);
			}
		}
		
		// Open Inventory
		player.openInventory(inv);
	}
	
}
