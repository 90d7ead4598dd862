/*
 * Plugin entry point that seeds the config with defaults for three menus, wires the /color command
 * and the event listener, and owns playerData.yml, where per-player chat and nick colors are kept.
 * onEnable writes the config defaults first, then registers the handlers, then loads the player
 * file. setup must run before savePlayers, since saving is skipped until one load has succeeded.
 * getPlayerData rereads the file on each call, so callers set a value on the returned object and
 * call savePlayers right after, before any other read.
 */
package io.github.vallavo.chatcolorgui;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatColorGuiPlugin extends JavaPlugin {

	/**
	 * Empty, so every slot's default Lore is an empty list.
	 */
	private String[] lores = {};
	private FileConfiguration playerData;
	private File pluginFolder;
	private File playerFile;
	private boolean playerDataLoaded;
	
	public void onDisable() {
		getCommand("color").setExecutor(null);
		// Rereading the file drops in-memory config changes, so saveConfig writes back what is on
		// disk.
		reloadConfig();
		savePlayers();
		saveConfig();
	}
	
	public void onEnable() {
		reloadConfig();
		FileConfiguration config = getConfig();
		config.options().header("# - ChatColor/NickColor GUI - #");
		config.addDefault("Prefix.Good", "&8[&9ChatGui&8]");
		config.addDefault("Prefix.Bad", "&8[&cChatGui&8]");
		config.addDefault("DisplayMessage.ChatColor", " &7Your chat color was set to {color}");
		config.addDefault("DisplayMessage.NickColor", " &7Your nick color was set to {color}");
		config.addDefault("DisplayMessage.ColorReset", " &7Your {nick/chat} color was reset!");
		config.addDefault("DisplayMessage.Reload", " &aConfig Reloaded!");
		config.addDefault("Error.NoPermission.Command", " &cYou do not have permission to use this command!");
		config.addDefault("Error.NoPermission.Color", " &cYou do not have permission to use this color!");
		config.addDefault("Error.CommandNotFound", " &cCommand Not Found! Type &f/c &cto open the GUI.");
		
		// Slot keys 1 to 36 match the 36-slot chat and nick menus; the selector below has keys 1
		// to 9.
		for(int i = 1; i <= 36; i++) {
			config.addDefault("ChatColorGui.InventorySlots." + i + ".Enabled", false);
			config.addDefault("ChatColorGui.InventorySlots." + i + ".ID", 0);
			config.addDefault("ChatColorGui.InventorySlots." + i + ".Meta", 0);
			config.addDefault("ChatColorGui.InventorySlots." + i + ".DisplayName", "");
			config.addDefault("ChatColorGui.InventorySlots." + i + ".Clickable", false);
			config.addDefault("ChatColorGui.InventorySlots." + i + ".Color", "");
			config.addDefault("ChatColorGui.InventorySlots." + i + ".Lore", Arrays.asList(lores));
			config.addDefault("ChatColorGui.InventorySlots." + i + ".Type", "");
		}
		
		for(int i = 1; i <= 36; i++) {
			config.addDefault("NickColorGui.InventorySlots." + i + ".Enabled", false);
			config.addDefault("NickColorGui.InventorySlots." + i + ".ID", 0);
			config.addDefault("NickColorGui.InventorySlots." + i + ".Meta", 0);
			config.addDefault("NickColorGui.InventorySlots." + i + ".DisplayName", "");
			config.addDefault("NickColorGui.InventorySlots." + i + ".Clickable", false);
			config.addDefault("NickColorGui.InventorySlots." + i + ".Color", "");
			config.addDefault("NickColorGui.InventorySlots." + i + ".Lore", Arrays.asList(lores));
			config.addDefault("NickColorGui.InventorySlots." + i + ".Type", "");
		}
		
		for(int i = 1; i <= 9; i++) {
			config.addDefault("SelectorGui.InventorySlots." + i + ".Enabled", false);
			config.addDefault("SelectorGui.InventorySlots." + i + ".ID", 0);
			config.addDefault("SelectorGui.InventorySlots." + i + ".Meta", 0);
			config.addDefault("SelectorGui.InventorySlots." + i + ".DisplayName", "");
			config.addDefault("SelectorGui.InventorySlots." + i + ".Clickable", false);
			config.addDefault("SelectorGui.InventorySlots." + i + ".Lore", Arrays.asList(lores));
			config.addDefault("SelectorGui.InventorySlots." + i + ".Type", "");
		}
		
		// Copying defaults makes saveConfig write every missing key into config.yml, so admins see
		// each slot's full set of fields.
		config.options().copyDefaults(true);
		saveConfig();
		
		getCommand("color").setExecutor(new ColorCommand(this));
		getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
		
		// The player file lives in the plugin data folder; its configuration starts empty until
		// setup loads it.
		pluginFolder = getDataFolder();
		playerFile = new File(pluginFolder, "playerData.yml");
		playerData = new YamlConfiguration();
		
		setup();
		savePlayers();
	}
	
	public void setup() {
		
		// An empty new file loads as an empty configuration, so a first start still counts as a
		// successful load.
		if(!playerFile.exists()) {
			getLogger().info("Creating playerData.yml");
			try {
				playerFile.createNewFile();
				getLogger().info("Done");
			} catch(Exception ex) {
				ex.printStackTrace();
				getLogger().info("Failed!");
			}
		}
		
		// On a failed load savePlayers leaves the file as it is.
		try {
			playerData.load(playerFile);
			playerDataLoaded = true;
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		
	}
	
	public void savePlayers() {
		
		// Until playerData.yml has once been read, it is not written over, so no stored colors
		// are lost.
		if(!playerDataLoaded) {
			return;
		}
		
		try {
			playerData.save(playerFile);
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * Each call replaces the in-memory data with the file's contents; on a read or parse error the
	 * error is printed and the object is returned as it stands.
	 */
	public FileConfiguration getPlayerData() {
		try {
			playerData.load(playerFile);
			playerDataLoaded = true;
		} catch (IOException | InvalidConfigurationException e) {
			e.printStackTrace();
		}
		return playerData;
	}
}
