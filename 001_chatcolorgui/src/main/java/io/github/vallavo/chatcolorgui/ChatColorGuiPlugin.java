/*
 * Runs the plugin's lifecycle: on enable it fills config.yml with default messages and 54
 * inventory-slot entries, saves it, registers the color command and the event listener, then loads
 * playerData.yml, which holds each player's chosen colors. setup and savePlayers share playerFile,
 * playerData and the playerDataLoaded flag, so setup must run first, and until a load succeeds
 * savePlayers writes nothing. getPlayerData hands the same configuration to PlayerListener, which
 * edits it before calling savePlayers.
 */
package io.github.vallavo.chatcolorgui;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatColorGuiPlugin extends JavaPlugin
{
	// Variables
	private String[] lores = new String[] {};
	private FileConfiguration playerData;
	private File pluginFolder;
	private File playerFile;
	/**
	 * Stays false until playerData.load succeeds; savePlayers checks it.
	 */
	private boolean playerDataLoaded;
	
	@Override
	public void onDisable() 
	{
		// Save all files and unregister the command executor
		getCommand("color").setExecutor(null);
		
		// Re-reading config.yml before saving keeps edits made to the file while the server ran,
		// since saveConfig then writes back what was just read.
		reloadConfig();
		
		savePlayers();
		
		saveConfig();
	}

	@Override
	public void onEnable() 
	{
		// Load config data
		reloadConfig();
		
		FileConfiguration config = getConfig();
		
		// Setup config files
		config.options().header("# - ChatColor/NickColor GUI - #");
		config.addDefault("ChatColorGui.Prefix.Good", "&8[&9ChatGui&8]");
		config.addDefault("ChatColorGui.Prefix.Bad", "&8[&cChatGui&8]");
		config.addDefault("ChatColorGui.DisplayMessage.ChatColor", " &7Your chat color was set to {color}");
		config.addDefault("ChatColorGui.DisplayMessage.NickColor", " &7Your nick color was set to {color}");
		config.addDefault("ChatColorGui.DisplayMessage.Reload", " &aConfig Reloaded!");
		config.addDefault("ChatColorGui.Error.NoPermission", " &cYou do not have permission to do this!");
		
		// Keys run 1 to 54 for inventory indices 0 to 53; the GUI and the listener add 1 to each
		// index.
		for (int i = 1; i <= 54; i++)
		{
			config.addDefault("ChatColorGui.InventorySlots." + i + ".Enabled", false);
			config.addDefault("ChatColorGui.InventorySlots." + i + ".ID", 0);
			config.addDefault("ChatColorGui.InventorySlots." + i + ".Meta", 0);
			config.addDefault("ChatColorGui.InventorySlots." + i + ".DisplayName", "");
			config.addDefault("ChatColorGui.InventorySlots." + i + ".Clickable", false);
			config.addDefault("ChatColorGui.InventorySlots." + i + ".Color", "");
			// lores is empty, so each slot defaults to an empty Lore list, which openGui treats as
			// no lore.
			config.addDefault("ChatColorGui.InventorySlots." + i + ".Lore", Arrays.asList(lores));
			config.addDefault("ChatColorGui.InventorySlots." + i + ".Type", "Nick");
		}
		
		// Only keys missing from the file are copied from these defaults, so saveConfig adds new
		// entries without changing values already set.
		config.options().copyDefaults(true);
		saveConfig();
		
		// Register Command
		getCommand("color").setExecutor(new ColorCommand(this));
		
		// Register Events
		getServer().getPluginManager().registerEvents(new PlayerListener(this), this);
		
		// Set up Player File
		pluginFolder = this.getDataFolder();
		playerFile = new File(pluginFolder, "playerData.yml");
		playerData = new YamlConfiguration();
		// playerFile must be set before setup, and setup must run before savePlayers, or the flag
		// is still false and nothing is saved.
		this.setup();
		this.savePlayers();
	}
	
	public void setup()
	{
	    // A missing file is created empty; a failed create or load is printed and leaves
	    // playerData empty, and savePlayers then leaves the file as it is.
	    if (!playerFile.exists())
	    {
	    	getLogger().info("Creating playerData.yml");
	    	
	        try
	        {
	            playerFile.createNewFile();
	            getLogger().info("Done");
	        }
	        catch (Exception ex)
	        {
	            ex.printStackTrace();
	            getLogger().info("Failed!");
	        }
	    }
	    
	    try
        {
            playerData.load(playerFile);
            playerDataLoaded = true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    
	}
	
	public void savePlayers()
	{
	    // A playerData.yml that could not be read is not written over, so no stored colors are lost.
	    if (!playerDataLoaded)
	    {
	        return;
	    }
	    
	    try
	    {
	        playerData.save(playerFile);
	    }
	    catch (IOException ex)
	    {
	        ex.printStackTrace();
	    }
	}
	
	public FileConfiguration getPlayerData()
	{
	    return playerData;
	}
}
