/*
 * Handles the /color command. With no arguments, a player holding color.use gets the selector GUI.
 * Otherwise the first argument picks reload, an about line (about, version or ver), or a reset of
 * the nick or chat colour, either for the sender or, with a third argument, for another online
 * player. Each reply is a configured prefix (Prefix.Good or Prefix.Bad) plus a configured or fixed
 * message, with & codes turned into formatting. Console senders can only reload, and anything else
 * from them gets a fixed error.
 */
package io.github.vallavo.chatcolorgui.Commands;

import io.github.vallavo.chatcolorgui.ChatColorGuiPlugin;
import io.github.vallavo.chatcolorgui.Guis.SelectorGui;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ColorCommand implements CommandExecutor {

    private ChatColorGuiPlugin pl;
    /**
     * One selector, built once with the executor, serves every player who runs the command.
     */
    private SelectorGui gui;

    public ColorCommand(ChatColorGuiPlugin plugin) {
        pl = plugin;
        gui = new SelectorGui(pl);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(sender instanceof Player) {
            Player player = (Player) sender;
            if(args.length > 0) {
                // Subcommand names are matched ignoring case, so RELOAD and reload act the same.
                if(args[0].equalsIgnoreCase("reload")) {
                    if(player.hasPermission("color.reload")) {
                        // Re-reads config.yml first, so the message below already uses the
                        // reloaded text.
                        pl.reloadConfig();
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Good") + pl.getConfig().getString("DisplayMessage.Reload")));
                    }
                    else {
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Bad") + pl.getConfig().getString("Error.NoPermission")));
                    }
                }
                else if(args[0].equalsIgnoreCase("about") || args[0].equalsIgnoreCase("version") || args[0].equalsIgnoreCase("ver")) {
                    // The version comes from the plugin's description, not from config.yml.
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Good") + " &7ChatColorGui v" + pl.getDescription().getVersion() + " by PluginAuthor"));
                }
                else if(args[0].equalsIgnoreCase("reset")) {
                    // Exactly two arguments reset the sender's own colour and three name a target.
                    // Any other count falls through to the syntax message at the end of this
                    // branch.
                    if(args.length == 2) {
                        if(args[1].equalsIgnoreCase("nick")) {
                            if(player.hasPermission("color.reset.nick")) {
                                // Each set is saved before the next getPlayerData call, because
                                // that call re-reads playerData.yml and would replace an unsaved
                                // value with the one on disk.
                                pl.getPlayerData().set("Players." + player.getName() + ".NickColor", "none");
                                pl.savePlayers();
                                pl.getPlayerData().set("Players." + player.getName() + ".NickModifiers", "none");
                                pl.savePlayers();
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Good") + pl.getConfig().getString("DisplayMessage.ColorReset.ByPlayer").replace("{nick/chat}", "nick")));
                                // The list name is rebuilt from what was just stored. NickColor is
                                // none, so codes starts empty. NickModifiers holds the plain
                                // string none rather than a list, so getStringList returns an
                                // empty list and the loop adds nothing. The player list then shows
                                // the bare name.
                                String color = pl.getPlayerData().getString("Players." + player.getName() + ".NickColor");
                                List<String> mods = pl.getPlayerData().getStringList("Players." + player.getName() + ".NickModifiers");
                                // A stored colour c with modifiers [l, o] would give &c&l&o here.
                                String codes = color.equals("none") ? "" : "&" + color;
                                for(String mod : mods) {
                                    if(!(mod.equals("none"))) {
                                        codes += "&" + mod;
                                    }
                                }
                                pl.updatePlayerListName(player, codes + player.getName());
                            }
                            else {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Bad") + pl.getConfig().getString("Error.NoPermission")));
                            }
                        }
                        else if(args[1].equalsIgnoreCase("chat")) {
                            if(player.hasPermission("color.reset.chat")) {
                                // Chat settings only change stored data; unlike nick, no visible
                                // name has to be refreshed.
                                pl.getPlayerData().set("Players." + player.getName() + ".ChatColor", "none");
                                pl.savePlayers();
                                pl.getPlayerData().set("Players." + player.getName() + ".ChatModifiers", "none");
                                pl.savePlayers();
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Good") + pl.getConfig().getString("DisplayMessage.ColorReset.ByPlayer").replace("{nick/chat}", "chat")));
                            }
                            else {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Bad") + pl.getConfig().getString("Error.NoPermission")));
                            }
                        }
                        else {
                            // Any second argument other than nick or chat, such as /color reset
                            // all, lands here.
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Bad") + pl.getConfig().getString("Error.CommandNotFound")));
                        }
                    }
                    else if(args.length == 3) {
                        // The target is looked up before the permission check, but it is only used
                        // once color.reset.others is confirmed.
                        Player target = Bukkit.getPlayer(args[2]);
                        if(player.hasPermission("color.reset.others")) {
                            if(target != null) {
                                // A non-null player that is not online gets the not-found message
                                // with its own name; a null lookup uses the word Player instead.
                                if(target.isOnline()) {
                                    if(args[0].equalsIgnoreCase("reset")) {
                                        if(args[1].equalsIgnoreCase("nick")) {
                                            // Uses the same save-after-each-set order as the self
                                            // reset, keyed by the target's name instead of the
                                            // sender's.
                                            pl.getPlayerData().set("Players." + target.getName() + ".NickColor", "none");
                                            pl.savePlayers();
                                            pl.getPlayerData().set("Players." + target.getName() + ".NickModifiers", "none");
                                            pl.savePlayers();
                                            // The confirmation goes to the sender, not to the
                                            // target; {player} and {nick/chat} are filled in
                                            // before translation.
                                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Good") + pl.getConfig().getString("DisplayMessage.ColorReset.ByOthers").replace("{player}", target.getName()).replace("{nick/chat}", "nick")));
                                            String color = pl.getPlayerData().getString("Players." + target.getName() + ".NickColor");
                                            List<String> mods = pl.getPlayerData().getStringList("Players." + target.getName() + ".NickModifiers");
                                            String codes = color.equals("none") ? "" : "&" + color;
                                            for(String mod : mods) {
                                                if(!(mod.equals("none"))) {
                                                    codes += "&" + mod;
                                                }
                                            }
                                            // Only the target's list name changes, rebuilt the
                                            // same way as in the self reset.
                                            pl.updatePlayerListName(target, codes + target.getName());
                                        }
                                        else if(args[1].equalsIgnoreCase("chat")) {
                                            pl.getPlayerData().set("Players." + target.getName() + ".ChatColor", "none");
                                            pl.savePlayers();
                                            pl.getPlayerData().set("Players." + target.getName() + ".ChatModifiers", "none");
                                            pl.savePlayers();
                                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Good") + pl.getConfig().getString("DisplayMessage.ColorReset.ByOthers").replace("{player}", target.getName()).replace("{nick/chat}", "chat")));
                                        }
                                        else {
                                            // With three arguments, an unknown second argument is
                                            // reported as an unknown command.
                                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Bad") + pl.getConfig().getString("Error.CommandNotFound")));
                                        }
                                    }
                                }
                                else {
                                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Bad") + pl.getConfig().getString("Error.PlayerNotFound").replace("{name}", target.getName())));
                                    return true;
                                }
                            }
                            else {
                                player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Bad") + pl.getConfig().getString("Error.PlayerNotFound").replace("{name}", "Player")));
                                return true;
                            }
                        }
                        else {
                            player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Bad") + pl.getConfig().getString("Error.NoPermission")));
                            return true;
                        }
                    }
                    else {
                        // Reached for /color reset alone or with more than three arguments; this
                        // syntax text is fixed here, not read from config.yml.
                        player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Bad") + " &cSyntax: /color reset chat|nick [Player]"));
                    }
                }
                else {
                    // Any first argument not matched above, such as /color help, lands here.
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Bad") + pl.getConfig().getString("Error.CommandNotFound")));
                }
            }
            else {
                // The GUI is opened only here; no subcommand leads to it.
                if(player.hasPermission("color.use")) {
                    gui.openGui(player);
                }
                else {
                    player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Bad") + pl.getConfig().getString("Error.NoPermission")));
                }
            }
        }
        else {
            // Console and other non-player senders can reload with no permission check in this
            // method; no other subcommand is open to them.
            if(args.length > 0 && args[0].equalsIgnoreCase("reload")) {
                pl.reloadConfig();
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Good") + pl.getConfig().getString("DisplayMessage.Reload")));
            }
            else {
                sender.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4Error: Command can only be executed by players!"));
            }
        }
        // Every use is handled above, so Bukkit sends no usage text.
        return true;
    }
}
