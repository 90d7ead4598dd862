/*
 * Builds a 36-slot chat color menu from the ChatColorGui.InventorySlots config section and opens
 * it for the player. The plugin supplies both the config and, through its listener, the stored
 * player data. Any slot whose Color is in the player's ChatModifiers list shows the shared
 * SpecialColorCodes.Enabled item instead of its own.
 */
package io.github.vallavo.chatcolorgui.Guis;

import io.github.vallavo.chatcolorgui.ChatColorGuiPlugin;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ChatColorGui
{
	private ChatColorGuiPlugin pl;
	public ChatColorGui(ChatColorGuiPlugin plugin)
	{
		pl = plugin;
	}
	
	public void openGui(Player player)
	{
		Inventory inv = Bukkit.createInventory(null, 4*9, "§8Chat Color Menu");
		FileConfiguration playerData = pl.getListener().getPlayerData();
		List<String> mods = playerData.getStringList("Players." + player.getName() + ".ChatModifiers");
		// Inventory index i maps to config key i+1, so slot 0 reads InventorySlots.1 and slot 35
		// reads InventorySlots.36.
		for(int i = 0; i < 4*9; i++)
		{
			if(pl.getConfig().getBoolean("ChatColorGui.InventorySlots."+(i+1)+".Enabled"))
			{
				// Modifiers the player already has active are shown with the configured "enabled" item
				boolean enabled = mods.contains(pl.getConfig().getString("ChatColorGui.InventorySlots."+(i+1)+".Color"));
				// Meta is read as any object and parsed from its string form, so it may be stored
				// as a number or as text, but it must exist and fit in a short.
				ItemStack item = new ItemStack(enabled ? pl.getConfig().getInt("SpecialColorCodes.Enabled.ID") : pl.getConfig().getInt("ChatColorGui.InventorySlots."+(i+1)+".ID"), 1, Short.parseShort(enabled ? pl.getConfig().get("SpecialColorCodes.Enabled.Meta").toString() : pl.getConfig().get("ChatColorGui.InventorySlots."+(i+1)+".Meta").toString()));
				ItemMeta meta = item.getItemMeta();
				List<String> lore = pl.getConfig().getStringList("ChatColorGui.InventorySlots."+(i+1)+".Lore");
				if(!pl.getConfig().getStringList("ChatColorGui.InventorySlots."+(i+1)+".Lore").isEmpty())
				{
					for(int j = 0; j < lore.size(); j++)
						lore.set(j, ChatColor.translateAlternateColorCodes('&', lore.get(j)));
					meta.setLore(lore);
				}
				// An empty DisplayName keeps the item's default name, but the key itself must be
				// present for every enabled slot.
				if(!pl.getConfig().getString("ChatColorGui.InventorySlots."+(i+1)+".DisplayName").equals(""))
					meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("ChatColorGui.InventorySlots."+(i+1)+".DisplayName")));
				item.setItemMeta(meta);
				inv.setItem(i, item);
			}
		}
		player.openInventory(inv);
	}
}
