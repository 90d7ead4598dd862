/*
 * Handles the color command. A player with no arguments gets the color menu if they hold
 * color.use; reload needs color.reload; about, version or ver show a version line to anyone; other
 * arguments get no reply. The console may only reload. Each reply joins a prefix and a message
 * from config and translates the &-codes.
 */
package io.github.vallavo.chatcolorgui;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ColorCommand implements CommandExecutor 
{
	// Variables
	ChatColorGuiPlugin pl;
	/**
	 * One menu builder is made per command handler and reused for every open.
	 */
	ChatColorGui gui;
	
	// Constructor
	public ColorCommand(ChatColorGuiPlugin plugin)
	{
		// Initialize Variables
		this.pl = plugin;
		this.gui = new ChatColorGui(pl);
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) 
	{
		if (sender instanceof Player)
		{
			Player player = (Player)sender;
			
			// Check args length to determine what to do
			if (args.length > 0)
			{				
				// Subcommands match without regard to case, so RELOAD also works.
				if (args[0].equalsIgnoreCase("reload"))
				{
					// Check for permission node
					if (player.hasPermission("color.reload"))
					{
						// Re-reading config.yml lets slot and message edits apply at once, since
						// the menu and the listener read the config on each use.
						pl.reloadConfig();
						
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("ChatColorGui.Prefix.Good") + pl.getConfig().getString("ChatColorGui.DisplayMessage.Reload")));
					}
					else
					{
						// Player does not have permission
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("ChatColorGui.Prefix.Bad") + pl.getConfig().getString("ChatColorGui.Error.NoPermission")));
					}
				}
				else if (args[0].equalsIgnoreCase("about") || args[0].equalsIgnoreCase("version") || args[0].equalsIgnoreCase("ver"))
				{
					// The version text is fixed here; only the prefix comes from config.
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("ChatColorGui.Prefix.Good") + " &7ChatColorGui version 1.0 by SampleDev"));
				}
			}
			else
			{	
				// Check for permission node
				if (player.hasPermission("color.use"))
				{
					// Open Gui
					gui.openGui(player);
				}
				else
				{
					// Player does not have permission
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("ChatColorGui.Prefix.Bad") + pl.getConfig().getString("ChatColorGui.Error.NoPermission")));
				}
			}
		}
		else
		{
			// Console reload has no permission check.
			if (args.length > 0 && args[0].equalsIgnoreCase("reload"))
			{
				pl.reloadConfig();
				
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("ChatColorGui.Prefix.Good") + pl.getConfig().getString("ChatColorGui.DisplayMessage.Reload")));
			}
			else
			{
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4Error: Command can only be executed by players!"));
			}
		}
		
		// Every use is handled above, so Bukkit sends no usage text.
		return true;
	}

}
