/*
 * Runs the plugin's lifecycle and owns the per-player colour store kept in playerData.yml beside
 * config.yml. onEnable registers the /color executor and the player listener, then creates or
 * reads the data file. onDisable writes the store and the config back. Other classes reach the
 * store through getPlayerData, which re-reads the file on every call, so a change made through it
 * must be saved with savePlayers before the next call or it can be lost.
 */
package io.github.vallavo.chatcolorgui;

import io.github.vallavo.chatcolorgui.Commands.ColorCommand;
import io.github.vallavo.chatcolorgui.Listeners.PlayerListener;

import java.io.File;
import java.io.IOException;

import org.bukkit.ChatColor;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatColorGuiPlugin extends JavaPlugin {

    private FileConfiguration playerData;
    private File pluginFolder;
    private File playerFile;
    /**
     * Set only after a successful load; while it is false savePlayers writes nothing.
     */
    private boolean playerDataLoaded;
    private PlayerListener listener;

    public void onDisable() {
        getCommand("color").setExecutor(null);
        // Re-reading config.yml before saveConfig means the file is written back with its on-disk
        // contents, not with values changed in memory at runtime.
        reloadConfig();
        savePlayers();
        saveConfig();
    }

    public void onEnable() {
        saveDefaultConfig();
        getCommand("color").setExecutor(new ColorCommand(this));
        listener = new PlayerListener(this);
        getServer().getPluginManager().registerEvents(listener, this);
        pluginFolder = getDataFolder();
        playerFile = new File(pluginFolder, "playerData.yml");
        playerData = new YamlConfiguration();
        setup();
        savePlayers();
    }

    public void setup() {
        if(!(playerFile.exists()))
        {
            getLogger().info("Creating playerData.yml");
            try {
                playerFile.createNewFile();
                getLogger().info("Done");
            }
            catch (Exception ex) {
                ex.printStackTrace();
                getLogger().info("Failed!");
            }
        }
        // The load runs even if creating the file failed; on an error savePlayers leaves the file
        // as it is.
        try {
            playerData.load(playerFile);
            playerDataLoaded = true;
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void savePlayers() {
        // Until playerData.yml has once been read, it is not written over, so a file that failed to
        // load keeps its stored colours.
        if(!playerDataLoaded) {
            return;
        }
        try {
            playerData.save(playerFile);
        }
        catch(IOException ex) {
            ex.printStackTrace();
        }
    }

    public void reloadPlayerData() {
        playerFile = new File(pluginFolder, "playerData.yml");
    }

    /**
     * Re-reads the file into the same object on every call, so values read from disk replace ones
     * set earlier but not yet saved. A failed read is only logged, and the object is returned as
     * it stands.
     */
    public FileConfiguration getPlayerData() {
        reloadPlayerData();
        try {
            playerData.load(playerFile);
            playerDataLoaded = true;
        } catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
        }
        return playerData;
    }

    public PlayerListener getListener() {
        return listener;
    }

    /**
     * Colour codes written with & become real formatting, so &c&lName shows a bold red name in the
     * player list.
     */
    public void updatePlayerListName(Player player, String newName) {
        player.setPlayerListName(ChatColor.translateAlternateColorCodes('&', newName));
    }

}
