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

public class PlayerListener implements Listener
{
	// Variables
	ChatColorGuiPlugin pl;
	User user;
	Essentials essentials;
	FileConfiguration playerData;
	
	// Constructor
	public PlayerListener(ChatColorGuiPlugin plugin)
	{
		// Initialize Variables
		this.pl = plugin;
		// Essentials must be present, since every inventory click below uses this reference.
		essentials = (Essentials) pl.getServer().getPluginManager().getPlugin("Essentials");
	}
	
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event)
	{
		String title = event.getInventory().getName();
		Player player = (Player)event.getWhoClicked();
		playerData = pl.getPlayerData();
		// Raw slots 0 to 53 are the menu and map to config keys 1 to 54; clicks in the player's
		// own inventory give 55 and up, which have no slot config.
		int slot = event.getRawSlot() + 1;
		user = essentials.getUser(player);
		String type = pl.getConfig().getString("ChatColorGui.InventorySlots." + slot + ".Type");

		// Check inventory title
		if (title.equals(ChatColor.DARK_GRAY + "Chat/Nick Color Menu"))
		{
			// Cancel as default
			event.setCancelled(true);
			
			// Check if slot is enabled and clickable
			if (pl.getConfig().getBoolean("ChatColorGui.InventorySlots." + slot + ".Enabled") && pl.getConfig().getBoolean("ChatColorGui.InventorySlots." + slot + ".Clickable"))
			{
				// Check type
				if (type.equals("Nick"))
				{
					String nickColor = pl.getConfig().getString("ChatColorGui.InventorySlots." + slot + ".Color");
					
					// Check for permission
					if (player.hasPermission("color.nick." + nickColor))
					{
						// Set nickname of player using the selected color at the start the nickname
						if (user.getNickname() == null)
						{
							// With no nickname the player's name is coloured, e.g. color "b" and
							// "Steve" give "§bSteve".
							user.setNickname(ChatColor.translateAlternateColorCodes('&', "&" + nickColor + player.getName()));
						}
						else
						{
							// The leading § codes are stripped before the new one is added, e.g.
							// "§l§aBob" with color "c" becomes "§cBob".
							user.setNickname(ChatColor.translateAlternateColorCodes('&', "&" + nickColor + (user.getNickname().startsWith("§") ? user.getNickname().replaceFirst("(§.)+", "") : user.getNickname())));
						}
							
						// Add to player data
						playerData.set("Players." + player.getName() + ".NickColor", nickColor);
						
						// Send Message
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("ChatColorGui.Prefix.Good") + pl.getConfig().getString("ChatColorGui.DisplayMessage.NickColor").replace("{color}", "&" + nickColor + getColor(nickColor))));
						
						// Save files
						pl.savePlayers();
						player.closeInventory();
					}
				}
				else if (type.equals("Chat"))
				{
					String chatColor = pl.getConfig().getString("ChatColorGui.InventorySlots." + slot + ".Color");
					
					// Check for permission
					if (player.hasPermission("color.chat." + chatColor))
					{
						// Add to player data
						playerData.set("Players." + player.getName() + ".ChatColor", chatColor);
						
						// Send Message
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("ChatColorGui.Prefix.Good") + pl.getConfig().getString("ChatColorGui.DisplayMessage.ChatColor").replace("{color}", "&" + chatColor + getColor(chatColor))));
						
						// Save files
						pl.savePlayers();
						player.closeInventory();
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onInventoryDrag(InventoryDragEvent event)
	{
		String title = event.getInventory().getName();

		// Check inventory title
		if (title.equals(ChatColor.DARK_GRAY + "Chat/Nick Color Menu"))
		{
			// Cancel event
			event.setCancelled(true);
		}
	}
	
	@EventHandler
	public void onChat(AsyncPlayerChatEvent event)
	{
		Player player = event.getPlayer();
		playerData = pl.getPlayerData();
		
		// Check if they have a saved color
		if (playerData.contains("Players." + player.getName() + ".ChatColor"))
		{
			// Only the color code is translated, so any &-codes the player typed stay as they are.
			String color = playerData.getString("Players." + player.getName() + ".ChatColor");
			
			// Change message color
			event.setMessage(ChatColor.translateAlternateColorCodes('&', "&" + color) + event.getMessage());
		}
	}
	
	/**
	 * Maps a color code to its name for the {color} message; format codes and unknown input give
	 * "".
	 */
	private String getColor(String input)
	{
		// Map color code to its readable name
		switch (input)
		{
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
		}
		
		return "";
	}
}
