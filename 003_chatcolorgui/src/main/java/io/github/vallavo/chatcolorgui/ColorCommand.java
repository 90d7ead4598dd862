/*
 * Handles /color. With no arguments, a player holding color.use gets the selector menu. The
 * reload, about/version/ver and reset subcommands answer with messages built from the config's
 * Prefix and message keys, with &-codes translated. Resetting removes the stored color from
 * playerData.yml and, for nick, also clears the Essentials nickname. Console senders may only
 * reload.
 */
package io.github.vallavo.chatcolorgui;

import com.earth2me.essentials.Essentials;
import com.earth2me.essentials.User;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ColorCommand implements CommandExecutor {

	private ChatColorGuiPlugin pl;
	private SelectorGui gui;
	private User user;
	private Essentials essentials;
	
	public ColorCommand(ChatColorGuiPlugin plugin) {
		pl = plugin;
		this.gui = new SelectorGui(pl);
	}
	
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		if(sender instanceof Player) {
			Player player = (Player) sender;
			
			// The Essentials plugin and this player's user are looked up again on each player
			// command and kept in fields.
			essentials = (Essentials) pl.getServer().getPluginManager().getPlugin("Essentials");
			user = essentials.getUser(player);
			
			if(args.length > 0) {
				
				if(args[0].equalsIgnoreCase("reload")) {
					
					// Reload rereads config.yml only; playerData.yml is read fresh on each use
					// anyway.
					if(player.hasPermission("color.reload")) {
						pl.reloadConfig();
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Good") + pl.getConfig().getString("DisplayMessage.Reload")));
					} else player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Bad") + pl.getConfig().getString("Error.NoPermission.Command")));
					
				} else if(args[0].equalsIgnoreCase("about") || args[0].equalsIgnoreCase("version") || args[0].equalsIgnoreCase("ver")) {
					
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Good") + " &7ChatColorGui v" + pl.getDescription().getVersion() + " by ExampleDev"));
					
				} else if(args[0].equalsIgnoreCase("reset")) {
					
					// Reset needs exactly one more word: /color reset chat works, while /color
					// reset or /color reset chat x gets the syntax hint.
					if(args.length == 2) {
						
						if(args[1].equalsIgnoreCase("nick")) {
							
							if(player.hasPermission("color.reset.nick")) {
								
								// getPlayerData reloads the file first; setting the key to null
								// removes it, and savePlayers writes the removal out. The
								// Essentials nickname is cleared too, since the nick color is
								// applied inside that nickname.
								pl.getPlayerData().set("Players." + player.getName() + ".NickColor", null);
								user.setNickname(null);
								pl.savePlayers();
								
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Good") + pl.getConfig().getString("DisplayMessage.ColorReset").replace("{nick/chat}", "nick")));
								
							} else player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Bad") + pl.getConfig().getString("Error.NoPermission.Command")));
							
						} else if(args[1].equalsIgnoreCase("chat")) {
							
							if(player.hasPermission("color.reset.chat")) {
								
								// Chat color has no Essentials side; PlayerListener stops
								// prefixing messages once the key is gone.
								pl.getPlayerData().set("Players." + player.getName() + ".ChatColor", null);
								pl.savePlayers();
								
								player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Good") + pl.getConfig().getString("DisplayMessage.ColorReset").replace("{nick/chat}", "chat")));
								
							} else player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Bad") + pl.getConfig().getString("Error.NoPermission.Command")));
							
						} else player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Bad") + pl.getConfig().getString("Error.CommandNotFound")));
						
					} else player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Bad") + "Syntax: /color reset chat|nick"));
					
				} else {
					
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Bad") + pl.getConfig().getString("Error.CommandNotFound")));
					
				}
				
			}
			
			else if(player.hasPermission("color.use")) {
				this.gui.openGui(player);
			} else {
				player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Bad") + pl.getConfig().getString("Error.NoPermission.Command")));
			}
			
		} else {
			// A console has no inventory or Essentials user, so only reload is offered to it.
			if(args.length > 0 && args[0].equalsIgnoreCase("reload")) {
				
				pl.reloadConfig();
				sender.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Good") + pl.getConfig().getString("DisplayMessage.Reload")));
				
			} else sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4Error: Command can only be executed by players!"));
		}
		// Every use is handled above, so Bukkit sends no usage text.
		return true;
	}
	
}
