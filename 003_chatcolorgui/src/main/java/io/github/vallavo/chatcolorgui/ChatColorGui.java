/*
 * Builds and shows a 36-slot chest menu whose items come only from config keys
 * ChatColorGui.InventorySlots.N, with N the 1-based slot number. Each slot whose Enabled flag is
 * true gets an item of the configured ID and Meta data value, with its &-coded lore and display
 * name turned into colors; other slots stay empty. PlayerListener routes clicks by this title, so
 * both must change together.
 */
package io.github.vallavo.chatcolorgui;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ChatColorGui {

	private ChatColorGuiPlugin pl;

	public ChatColorGui(ChatColorGuiPlugin plugin) {
		pl = plugin;
	}
	
	public void openGui(Player player) {
		
		Inventory inv = Bukkit.createInventory(null, 36, ChatColor.DARK_GRAY + "Chat Color Menu");
		
		for(int i = 0; i < 36; i++) {
			
			// Inventory indexes run 0 to 35 but config keys run 1 to 36, so index 0 reads slot key
			// 1.
			if(pl.getConfig().getBoolean("ChatColorGui.InventorySlots." + (i + 1) + ".Enabled")) {
				
				ItemStack item = new ItemStack(pl.getConfig().getInt("ChatColorGui.InventorySlots." + (i + 1) + ".ID"), 1, Short.parseShort(pl.getConfig().get("ChatColorGui.InventorySlots." + (i + 1) + ".Meta").toString()));
				ItemMeta meta = item.getItemMeta();
				List<String> lore = pl.getConfig().getStringList("ChatColorGui.InventorySlots." + (i + 1) + ".Lore");
				 
				if(!pl.getConfig().getStringList("ChatColorGui.InventorySlots." + (i + 1) + ".Lore").isEmpty()) {
					for(int j = 0; j < lore.size(); j++) {
						lore.set(j, ChatColor.translateAlternateColorCodes('&', lore.get(j)));
					}
					meta.setLore(lore);
				}
				 
				if(!pl.getConfig().getString("ChatColorGui.InventorySlots." + (i + 1) + ".DisplayName").equals("")) {
					meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("ChatColorGui.InventorySlots." + (i + 1) + ".DisplayName")));
				}
				item.setItemMeta(meta);
				inv.setItem(i, item);
			}
			
		}
		
		player.openInventory(inv);
		
	}
}
