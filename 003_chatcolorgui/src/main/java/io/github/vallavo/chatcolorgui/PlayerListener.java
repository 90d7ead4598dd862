/*
 * Drives the three menus and applies the chosen colors. Clicks are routed by the open inventory's
 * title. In any of the three menus the click is cancelled and the clicked slot's config entry is
 * looked up. An Enabled, Clickable slot either switches menus or, with permission, stores a color
 * in playerData.yml; for nicks it also rewrites the Essentials nickname. Drags in these menus are
 * cancelled too. On chat, a stored chat color code is put in front of the message.
 */
package io.github.vallavo.chatcolorgui;

import com.earth2me.essentials.Essentials;
import com.earth2me.essentials.User;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class PlayerListener implements Listener {

	private ChatColorGuiPlugin pl;
	private ChatColorGui chatColorGui;
	private NickColorGui nickColorGui;
	private SelectorGui selectorGui;
	private User user;
	private Essentials essentials;
	
	private FileConfiguration playerData;
	
	public PlayerListener(ChatColorGuiPlugin plugin) {
		
		pl = plugin;
		chatColorGui = new ChatColorGui(pl);
		nickColorGui = new NickColorGui(pl);
		selectorGui = new SelectorGui(pl);
		// Fetched once at construction, unlike ColorCommand, which looks it up per command.
		essentials = (Essentials) pl.getServer().getPluginManager().getPlugin("Essentials");
		
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		
		String title = event.getInventory().getName();
		Player player = (Player) event.getWhoClicked();
		
		// Reloaded from disk on every click, so any value set below must be saved before the next
		// read.
		playerData = pl.getPlayerData();
		
		// Clicks in the player's own inventory below a 36-slot menu give raw slots from 36, so
		// keys from 37. These have no Enabled default, read false and do nothing.
		int slot = event.getRawSlot() + 1; // +1 is here as getRawSlot() begins at 0
		
		user = essentials.getUser(player);
		
		if(title.equals(ChatColor.DARK_GRAY + "Chat Color Menu")) {
			
			// Cancelled before any checks, so no item can be taken out, even from a disabled slot.
			event.setCancelled(true);
			
			String chatColor = pl.getConfig().getString("ChatColorGui.InventorySlots." + slot + ".Color");
			String type = pl.getConfig().getString("ChatColorGui.InventorySlots." + slot + ".Type");
			
			// Enabled alone only shows an item; the slot also needs Clickable to react.
			if(pl.getConfig().getBoolean("ChatColorGui.InventorySlots." + slot + ".Enabled") && pl.getConfig().getBoolean("ChatColorGui.InventorySlots." + slot + ".Clickable")) {
				
				if(type.equals("Back")) { // If it is the back button
					
					player.closeInventory();
					selectorGui.openGui(player);
					
				} else {
					
					// Permission is per code, e.g. Color c needs color.chat.c.
					if (player.hasPermission("color.chat." + chatColor)) {
						
						playerData.set("Players." + player.getName() + ".ChatColor", chatColor);
						
						// For Color c the {color} text becomes &cRed, so the name shows in its own
						// color.
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Good") + pl.getConfig().getString("DisplayMessage.ChatColor").replace("{color}", "&" + chatColor + getColor(chatColor))));
						
						pl.savePlayers();
						player.closeInventory();
						
					} else {
						
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Bad") + pl.getConfig().getString("Error.NoPermission.Color")));
						player.closeInventory();
						
					}
					
				}
				
			}
			
		} else if(title.equals(ChatColor.DARK_GRAY + "Nickname Color Menu")) {
			
			event.setCancelled(true);
			
			String nickColor = pl.getConfig().getString("NickColorGui.InventorySlots." + slot + ".Color");
			String type = pl.getConfig().getString("NickColorGui.InventorySlots." + slot + ".Type");
			
			if(pl.getConfig().getBoolean("NickColorGui.InventorySlots." + slot + ".Enabled") && pl.getConfig().getBoolean("NickColorGui.InventorySlots." + slot + ".Clickable")) {
 				
				if(type.equals("Back")) { // If it is the back button
					
					player.closeInventory();
					selectorGui.openGui(player);
					
				} else {
					
					if (player.hasPermission("color.nick." + nickColor)) {
						
						// With no nickname the player name is colored; otherwise old color codes
						// are stripped from the nickname and the new code is prefixed, so repeated
						// picks don't stack codes.
						if(user.getNickname() == null) {
							user.setNickname(ChatColor.translateAlternateColorCodes('&', "&" + nickColor + player.getName()));
						} else {
							user.setNickname(ChatColor.translateAlternateColorCodes('&', "&" + nickColor + ChatColor.stripColor(user.getNickname())));
						}
						
						playerData.set("Players." + player.getName() + ".NickColor", nickColor);
						
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Good") + pl.getConfig().getString("DisplayMessage.NickColor").replace("{color}", "&" + nickColor + getColor(nickColor))));
						
						pl.savePlayers();
						player.closeInventory();
						
					} else {
						
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Bad") + pl.getConfig().getString("Error.NoPermission.Color")));
						player.closeInventory();
						
					}
					
				}
				
			}
			
		} else if(title.equals(ChatColor.DARK_GRAY + "Chat/Nick Selector Menu")) {
			
			event.setCancelled(true);
			
			String type = pl.getConfig().getString("SelectorGui.InventorySlots." + slot + ".Type");
			
			if(pl.getConfig().getBoolean("SelectorGui.InventorySlots." + slot + ".Enabled") && pl.getConfig().getBoolean("SelectorGui.InventorySlots." + slot + ".Clickable")) {
				
				// Types other than Nick and Chat do nothing here.
				if(type.equals("Nick")) {
					player.closeInventory();
					nickColorGui.openGui(player);
					
				} else if(type.equals("Chat")) {
					player.closeInventory();
					chatColorGui.openGui(player);
					
				}
				
			}
			
		}
		
	}
	
	@EventHandler
	public void onInventoryDrag(InventoryDragEvent event) {
		
		String title = event.getInventory().getName();
		
		// Drags can place items across several slots, so they are blocked in all three menus.
		if(title.equals(ChatColor.DARK_GRAY + "Chat Color Menu") || title.equals(ChatColor.DARK_GRAY + "Nickname Color Menu") || title.equals(ChatColor.DARK_GRAY + "Chat/Nick Selector Menu")) {
			event.setCancelled(true);
		}
		
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent event) {
	
		Player player = event.getPlayer();
		// Read from disk for each message; a player with no ChatColor key keeps plain chat.
		playerData = pl.getPlayerData();
		
		if(playerData.contains("Players." + player.getName() + ".ChatColor")) {
			
			String color = playerData.getString("Players." + player.getName() + ".ChatColor");
			
			// Only the prefixed code is translated; any &-codes the player typed stay as they are.
			event.setMessage(ChatColor.translateAlternateColorCodes('&', "&" + color) + event.getMessage());
			
		}
		
	}
	
	// Maps a color code character to the readable name of its color
	private String getColor(String input) {
		
		// Codes outside 0-9 and a-f, including upper case, give an empty name, which leaves the
		// {color} text as the bare code.
		switch(input) {
			case "0":
				return "Black";
			case "1":
				return "Dark Blue";
			case "2":
				return "Dark Green";
			case "3":
				return "Dark Aqua";
			case "4":
				return "Dark Red";
			case "5":
				return "Dark Purple";
			case "6":
				return "Gold";
			case "7":
				return "Gray";
			case "8":
				return "Dark Gray";
			case "9":
				return "Blue";
			case "a":
				return "Green";
			case "b":
				return "Aqua";
			case "c":
				return "Red";
			case "d":
				return "Light Purple";
			case "e":
				return "Yellow";
			case "f":
				return "White";
			default:
				return "";
		}
		
	}
	
}
