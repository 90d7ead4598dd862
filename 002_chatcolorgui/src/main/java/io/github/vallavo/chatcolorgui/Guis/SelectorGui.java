/*
 * Builds and opens a single-row, 9-slot menu for choosing between chat and nickname colors, taking
 * every item from the SelectorGui.InventorySlots config section. Unlike the color menus, it reads
 * no player data, so its items are the same for every player.
 */
package io.github.vallavo.chatcolorgui.Guis;

import io.github.vallavo.chatcolorgui.ChatColorGuiPlugin;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SelectorGui 
{
	private ChatColorGuiPlugin pl;
	public SelectorGui(ChatColorGuiPlugin plugin)
	{
		pl = plugin;
	}
	
	public void openGui(Player player)
	{
		Inventory inv = Bukkit.createInventory(null, 9, "§8Chat/Nick Selector Menu");
		// Index i reads key i+1, so slots 0 to 8 map to keys 1 to 9, and slots that are disabled
		// or absent from the config stay empty.
		for(int i = 0; i < 9; i++)
		{
			if(pl.getConfig().getBoolean("SelectorGui.InventorySlots."+(i+1)+".Enabled"))
			{
				// The Meta value is parsed through its string form, so it must be present and fit
				// in a short.
				ItemStack item = new ItemStack(pl.getConfig().getInt("SelectorGui.InventorySlots."+(i+1)+".ID"), 1, Short.parseShort(pl.getConfig().get("SelectorGui.InventorySlots."+(i+1)+".Meta").toString()));
				ItemMeta meta = item.getItemMeta();
				List<String> lore = pl.getConfig().getStringList("SelectorGui.InventorySlots."+(i+1)+".Lore");
				if(!pl.getConfig().getStringList("SelectorGui.InventorySlots."+(i+1)+".Lore").isEmpty())
				{
					for(int j = 0; j < lore.size(); j++)
						lore.set(j, ChatColor.translateAlternateColorCodes('&', lore.get(j)));
					meta.setLore(lore);
				}
				if(!pl.getConfig().getString("SelectorGui.InventorySlots."+(i+1)+".DisplayName").equals(""))
					meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("SelectorGui.InventorySlots."+(i+1)+".DisplayName")));
				item.setItemMeta(meta);
				inv.setItem(i, item);
			}
		}
		player.openInventory(inv);
	}
}
