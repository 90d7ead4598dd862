/*
 * Builds and opens a nine-slot menu whose title PlayerListener matches to cancel clicks and drags
 * and to route "Nick" and "Chat" slot clicks to the matching color menus. Each slot's item, data
 * value, lore and display name come from the SelectorGui.InventorySlots section of the config.
 */
package io.github.vallavo.chatcolorgui;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class SelectorGui {
	
	private ChatColorGuiPlugin pl;
	
	public SelectorGui(ChatColorGuiPlugin plugin){
		pl = plugin;
	}
	
	public void openGui(Player player){
		Inventory inv = Bukkit.createInventory(null, 9, ChatColor.DARK_GRAY + "Chat/Nick Selector Menu");
		
		// 0 - 8
		for(int i=0;i<9;i++){
			// Config slots are numbered 1 to 9 and inventory indices 0 to 8, so config slot 1
			// fills index 0.
			if(pl.getConfig().getBoolean("SelectorGui.InventorySlots." + (i+1) + ".Enabled")){	
				// Meta is read as an object and parsed through toString, so either a number or a
				// numeric string works.
				ItemStack item = new ItemStack(pl.getConfig().getInt("SelectorGui.InventorySlots." + (i + 1) + ".ID"), 1, Short.parseShort(pl.getConfig().get("SelectorGui.InventorySlots." + (i+1) + ".Meta").toString()));
				ItemMeta meta = item.getItemMeta();
				
				List<String> lore = pl.getConfig().getStringList("SelectorGui.InventorySlots." + (i+1) + ".Lore");
				
				if(pl.getConfig().getStringList("SelectorGui.InventorySlots." + (i+1) + ".Lore").isEmpty() == false){
					for(int j = 0; j < lore.size(); j++){
						lore.set(j, ChatColor.translateAlternateColorCodes('&', lore.get(j)));
					}
					
					meta.setLore(lore);
				}
				
				// An empty DisplayName leaves the item's default name.
				if(pl.getConfig().getString("SelectorGui.InventorySlots." + (i+1) + ".DisplayName").equals("") == false){
					meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("SelectorGui.InventorySlots." + (i+1) + ".DisplayName")));
				}
				
				item.setItemMeta(meta);
				inv.setItem(i, item);
			}
		}
		
		player.openInventory(inv);
	}
}
