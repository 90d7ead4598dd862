package io.github.vallavo.chatcolorgui;

import com.earth2me.essentials.Essentials;
import com.earth2me.essentials.User;

import java.util.LinkedList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;

/**
 * Handles clicks, drags and chat for the three menus, which are recognised only by their exact
 * title, so these titles must match the ones the menus are opened with.
 */
public class PlayerListener implements Listener {
	
	private ChatColorGuiPlugin pl;
	private ChatColorGui chatColorGui;
	private NickColorGui nickColorGui;
	private SelectorGui selectorGui;
	/**
	 * Reassigned on every click to the Essentials user of the player who clicked last.
	 */
	private User user;
	private Essentials essentials;
	private FileConfiguration playerData;
	
	public PlayerListener(ChatColorGuiPlugin plugin){
		pl = plugin;
		chatColorGui = new ChatColorGui(pl);
		nickColorGui = new NickColorGui(pl);
		selectorGui = new SelectorGui(pl);
		// Every inventory click calls getUser on this, so Essentials must be loaded before this
		// listener is built.
		essentials = (Essentials) pl.getServer().getPluginManager().getPlugin("Essentials");
	}
	
	/** Whenever a player attempts to click in any of the ChatColorGuiPlugin GUIs **/
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event){
		String title = event.getInventory().getName();
		final Player player = (Player) event.getWhoClicked();
		playerData = pl.getPlayerData();
		// Raw slots start at 0 but config keys start at 1, so raw slot 0 reads "InventorySlots.1".
		// Clicks outside the GUI give slots with no config entry, and their Enabled check reads
		// false.
		int slot = event.getRawSlot() + 1;
		user = essentials.getUser(player);
		
		// The click is cancelled before the Enabled check, so items in disabled slots can't be
		// taken either.
		if(title.equals(ChatColor.DARK_GRAY + "Chat Color Menu")){
			// It is the ChatColor Menu they clicked in
			
			event.setCancelled(true);
			
			final String chatColor = pl.getConfig().getString("ChatColorGui.InventorySlots." + slot + ".Color");
			String type = pl.getConfig().getString("ChatColorGui.InventorySlots." + slot + ".Type");
			
			// If it is enabled and clickable in the config
			if(pl.getConfig().getBoolean("ChatColorGui.InventorySlots." + slot + ".Enabled") && pl.getConfig().getBoolean("ChatColorGui.InventorySlots." + slot + ".Clickable")){
				// Type picks the action: "Back" and "Modifier" are special, and any other type is
				// treated as a color.
				if(type.equals("Back")){
					// Inventories are closed and opened from later tasks, not inside the click
					// event. The 1-tick and 2-tick delays make the close run before the next menu
					// opens.
					Bukkit.getScheduler().runTaskLater(pl, new Runnable(){

						@Override
						public void run() {
							player.closeInventory();
						}
						
					}, 1);
					
					Bukkit.getScheduler().runTaskLater(pl, new Runnable(){

						@Override
						public void run() {
							selectorGui.openGui(player);
						}
						
					}, 2);
					
				} else if(type.equals("Modifier")){
					// They should be able to click on the modifier, so now just check if they have permission to use the modifier
					if(player.hasPermission("modifier.chat." + chatColor)){
						// A fresh copy, so the stored list changes only through the set call
						// below.
						List<String> mods = new LinkedList<String>();
						
						// Wanna make sure we grab their currently set modifiers
						if(playerData.contains("Players." + player.getName() + ".ChatModifiers")){
							for(String mod : playerData.getStringList("Players." + player.getName() + ".ChatModifiers")){
								mods.add(mod);
							}
						}
						
						// Clicking a modifier toggles it: a stored one is removed and a missing
						// one is added, so this path never stores it twice.
						if(playerData.getStringList("Players." + player.getName() + ".ChatModifiers").contains(chatColor)){
							// If they already have it, we remove it
							mods.remove(chatColor);
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Good") + pl.getConfig().getString("DisplayMessage.ChatModifier.Remove").replace("{modifier}", getColor(chatColor))));
						} else {
							// They don't have it, so we add the modifier to the list
							mods.add(chatColor);
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Good") + pl.getConfig().getString("DisplayMessage.ChatModifier.Add").replace("{modifier}", getColor(chatColor))));
						}
						
						// Now we set that modifier list in the PlayerData configuration file
						playerData.set("Players." + player.getName() + ".ChatModifiers", mods);
						pl.savePlayers();  // Save the configuration
						
						Bukkit.getScheduler().runTaskLater(pl, new Runnable(){

							@Override
							public void run() {
								player.closeInventory();
							}
							
						}, 1);
					} else {
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Bad") + pl.getConfig().getString("Error.NoPermission.Modifier")));
						Bukkit.getScheduler().runTaskLater(pl, new Runnable(){

							@Override
							public void run() {
								player.closeInventory();
							}
							
						}, 1);
					}
				} else if(player.hasPermission("color.chat." + chatColor)){
					// Actually checking if they have permission to use the ChatColor before we say they changed their ChatColor
					
					playerData.set("Players." + player.getName() + ".ChatColor", chatColor);
					// The color name is shown in its own color. For example, code "c" makes
					// "{color}" become "&cRed".
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Good") + pl.getConfig().getString("DisplayMessage.ChatColor").replace("{color}", "&" + chatColor + getColor(chatColor))));
					pl.savePlayers(); // Save the configuration
					
					Bukkit.getScheduler().runTaskLater(pl, new Runnable(){

						@Override
						public void run() {
							player.closeInventory();
						}
						
					}, 1);
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Bad") + pl.getConfig().getString("Error.NoPermission.Color")));
					
					Bukkit.getScheduler().runTaskLater(pl, new Runnable(){

						@Override
						public void run() {
							player.closeInventory();
						}
						
					}, 1);
				}
			}
		} else if(title.equals(ChatColor.DARK_GRAY + "Nickname Color Menu")){
			event.setCancelled(true);
			
			final String nickColor = pl.getConfig().getString("NickColorGui.InventorySlots." + slot + ".Color");
			String type = pl.getConfig().getString("NickColorGui.InventorySlots." + slot + ".Type");
			
			if(pl.getConfig().getBoolean("NickColorGui.InventorySlots." + slot + ".Enabled") && pl.getConfig().getBoolean("NickColorGui.InventorySlots." + slot + ".Clickable")){
				if(type.equals("Back")){
					Bukkit.getScheduler().runTaskLater(pl, new Runnable(){

						@Override
						public void run() {
							player.closeInventory();
						}
						
					}, 1);
					
					Bukkit.getScheduler().runTaskLater(pl, new Runnable(){

						@Override
						public void run() {
							selectorGui.openGui(player);
						}
						
					}, 2);
					
				} else if(type.equals("Modifier")){
					Bukkit.getScheduler().runTaskLater(pl, new Runnable(){

						@Override
						public void run() {
							player.closeInventory();
						}
						
					}, 1);
					
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Bad") + " &cModifiers may not be used on nicknames!"));
				} else if(player.hasPermission("color.nick." + nickColor)){
					// With no nickname, the account name is colored. Otherwise the old colors are
					// stripped first, so "§4Bob" with code "a" becomes "§aBob".
					if(user.getNickname() == null){
						user.setNickname(ChatColor.translateAlternateColorCodes('&', "&" + nickColor + player.getName()));
					} else {
						user.setNickname(ChatColor.translateAlternateColorCodes('&', "&" + nickColor + ChatColor.stripColor(user.getNickname())));
					}
					
					// The NickColor entry is saved here; the nickname itself was already recolored
					// above.
					playerData.set("Players." + player.getName() + ".NickColor", nickColor);
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Good") + pl.getConfig().getString("DisplayMessage.NickColor").replace("{color}", "&" + nickColor + getColor(nickColor))));
					pl.savePlayers(); // Save the configuration
					
					Bukkit.getScheduler().runTaskLater(pl, new Runnable(){

						@Override
						public void run() {
							player.closeInventory();
						}
						
					}, 1);
				} else {
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Bad") + pl.getConfig().getString("Error.NoPermission.Color")));
					Bukkit.getScheduler().runTaskLater(pl, new Runnable(){

						@Override
						public void run() {
							player.closeInventory();
						}
						
					}, 1);
				}
			}
		} else if(title.equals(ChatColor.DARK_GRAY + "Chat/Nick Selector Menu")){
			// It is the Selector Menu they clicked in
			event.setCancelled(true);
			
			// Selector slots have no Color key, only a Type of "Nick" or "Chat".
			String type = pl.getConfig().getString("SelectorGui.InventorySlots." + slot + ".Type");
			
			// If it is enabled and clickable in the config
			if(pl.getConfig().getBoolean("SelectorGui.InventorySlots." + slot + ".Enabled") && pl.getConfig().getBoolean("SelectorGui.InventorySlots." + slot + ".Clickable")){
				if(type.equals("Nick")){
					Bukkit.getScheduler().runTaskLater(pl, new Runnable(){

						@Override
						public void run() {
							player.closeInventory();
						}
						
					}, 1);
					
					Bukkit.getScheduler().runTaskLater(pl, new Runnable(){

						@Override
						public void run() {
							nickColorGui.openGui(player);
						}
						
					}, 2);
				} else if(type.equals("Chat")){
					Bukkit.getScheduler().runTaskLater(pl, new Runnable(){

						@Override
						public void run() {
							player.closeInventory();
						}
						
					}, 1);
					
					Bukkit.getScheduler().runTaskLater(pl, new Runnable(){

						@Override
						public void run() {
							chatColorGui.openGui(player);
						}
						
					}, 2);
				}
			}
		}
	}
	
	/** Whenever a player attempts to drag in one of the ChatColorGuiPlugin GUIs **/
	@EventHandler
	public void onInventoryDrag(InventoryDragEvent event){
		// Dragging fires this event instead of a click event, so it needs its own cancel.
		String title = event.getInventory().getName();
		
		// If it is one of our GUIs that they are dragging in...we cancel the event
		if(title.equals(ChatColor.DARK_GRAY + "Chat Color Menu") || title.equals(ChatColor.DARK_GRAY + "Nickname Color Menu") || title.equals(ChatColor.DARK_GRAY + "Chat/Nick Selector Menu")){
			event.setCancelled(true);
		}
	}
	
	/** Used to affect the chat of the player if they have a ChatColor or ChatModifiers set **/
	@EventHandler
	public void onChat(AsyncPlayerChatEvent event){
		Player player = event.getPlayer();
		// AsyncPlayerChatEvent can run off the main thread, and this writes the same field the
		// click handler uses.
		playerData = pl.getPlayerData();
		
		// If they have a ChatColor or ChatModifiers set
		if(playerData.contains("Players." + player.getName() + ".ChatColor") || playerData.contains("Players." + player.getName() + ".ChatModifiers")){
			String color = playerData.getString("Players." + player.getName() + ".ChatColor");
			List<String> mods = playerData.getStringList("Players." + player.getName() + ".ChatModifiers");
			// The color comes first because a color code clears formatting that comes before it.
			// For example, "c" with modifiers ["l","n"] gives "&c&l&n".
			String codes = color == null ? "" : "&" + color;
			
			for(String mod : mods){
				codes += "&" + mod;
			}
			
			// Now we have a prefix of minecraft formatting codes, and now we just set the event message to that prefix plus the message, whose own '&' codes stay as typed
			event.setMessage(ChatColor.translateAlternateColorCodes('&', codes) + event.getMessage());
		}
	}

	/** Used to grab the english word of the color code character **/
	private String getColor(String input){
		// Unknown codes return "", which leaves the name blank in messages.
		switch(input){
		case "0": return "Black";
		case "1": return "Dark Blue";
		case "2": return "Dark Green";
		case "3": return "Dark Aqua";
		case "4": return "Dark Red";
		case "5": return "Dark Purple";
		case "6": return "Gold";
		case "7": return "Gray";
		case "8": return "Dark Gray";
		case "9": return "Blue";
		case "a": return "Green";
		case "b": return "Aqua";
		case "c": return "Red";
		case "d": return "Light Purple";
		case "e": return "Yellow";
		case "f": return "White";
		case "k": return "Magic";
		case "l": return "Bold";
		case "m": return "Strikethrough";
		case "n": return "Underline";
		case "o": return "Italic";
		default: return "";
		}
	}
	
	/**
	 * Returns the configuration loaded by the last click or chat event, and null before any event
	 * has run.
	 */
	public FileConfiguration getPlayerData(){
		return playerData;
	}
}
