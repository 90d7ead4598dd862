// Stand-in for the Bukkit API (the Minecraft server is not available here): the base of a plugin's main class,
// with its config.yml in plugins/<name>/.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.PluginDescriptionFile;

public abstract class JavaPlugin
{
	private Server server;
	private PluginDescriptionFile description;
	private File dataFolder;
	private FileConfiguration config;

	/**
	 * Called by the server before onEnable.
	 */
	public final void init(Server server, PluginDescriptionFile description, File dataFolder)
	{
		this.server = server;
		this.description = description;
		this.dataFolder = dataFolder;
	}

	public void onEnable()
	{
	}

	public void onDisable()
	{
	}

	public FileConfiguration getConfig()
	{
		if(config == null)
		{
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig()
	{
		config = new YamlConfiguration();
		File file = new File(dataFolder, "config.yml");
		if(file.exists())
		{
			try
			{
				config.load(file);
			}
			catch(IOException | InvalidConfigurationException ex)
			{
				getLogger().severe("Could not load " + file + ": " + ex);
			}
		}
	}

	public void saveConfig()
	{
		try
		{
			getConfig().save(new File(dataFolder, "config.yml"));
		}
		catch(IOException ex)
		{
			getLogger().severe("Could not save config.yml: " + ex);
		}
	}

	/**
	 * Copies the config.yml inside the plugin's jar into the data folder when none is there yet.
	 */
	public void saveDefaultConfig()
	{
		File file = new File(dataFolder, "config.yml");
		if(!file.exists())
		{
			dataFolder.mkdirs();
			try(InputStream in = getClass().getResourceAsStream("/config.yml"))
			{
				Files.copy(in, file.toPath());
			}
			catch(IOException ex)
			{
				throw new UncheckedIOException(ex);
			}
		}
	}

	public Command getCommand(String name)
	{
		return server.getPluginCommand(name);
	}

	public PluginDescriptionFile getDescription()
	{
		return description;
	}

	public File getDataFolder()
	{
		return dataFolder;
	}

	public Logger getLogger()
	{
		return Logger.getLogger(description.getName());
	}

	public Server getServer()
	{
		return server;
	}
}
