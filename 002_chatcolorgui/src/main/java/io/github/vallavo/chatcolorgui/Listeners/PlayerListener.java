/*
 * Bukkit listener that applies each player's stored colour choices to chat messages and to their
 * nickname, and runs the clicks in three menu inventories, which it tells apart by title. Each
 * handler first refreshes the shared playerData field from the plugin. Menu clicks turn the raw
 * slot into a 1-based key under the ChatColorGui, NickColorGui or SelectorGui InventorySlots
 * config sections, write the choice to player data and call pl.savePlayers. A nickname is rebuilt
 * either as a rainbow, where each character gets the next of seven colours, or as one colour code
 * followed by modifier codes. The result goes to the display name and to pl.updatePlayerListName.
 * Moving between menus closes the inventory one tick later and opens the next menu one tick after
 * that.
 */
package io.github.vallavo.chatcolorgui.Listeners;

import io.github.vallavo.chatcolorgui.ChatColorGuiPlugin;
import io.github.vallavo.chatcolorgui.Guis.ChatColorGui;
import io.github.vallavo.chatcolorgui.Guis.NickColorGui;
import io.github.vallavo.chatcolorgui.Guis.SelectorGui;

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
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class PlayerListener implements Listener
{
	/**
	 * Owning plugin: it supplies the config, player data, savePlayers and updatePlayerListName,
	 * and it owns every scheduled task.
	 */
	private ChatColorGuiPlugin pl;
	/**
	 * Built once in the constructor; the click handler reuses these three menus through openGui.
	 */
	private ChatColorGui chatColorGui;
	private NickColorGui nickColorGui;
	private SelectorGui selectorGui;
	/**
	 * Reassigned from pl.getPlayerData() at the start of the join, click and chat handlers. The
	 * join task reads this field when it runs ten ticks later, so it sees whatever the field holds
	 * at that moment.
	 */
	private FileConfiguration playerData;
	/**
	 * Seven colours used in order, one per character, wrapping back to the first. Character i gets
	 * rainbow[i % 7], so in an eight-letter name letters 1 and 8 are both RED.
	 */
	private ChatColor[] rainbow = { ChatColor.RED, ChatColor.GOLD, ChatColor.YELLOW, ChatColor.GREEN, ChatColor.BLUE, ChatColor.DARK_PURPLE, ChatColor.LIGHT_PURPLE };



	public PlayerListener(ChatColorGuiPlugin plugin)
	{
		pl = plugin;
		chatColorGui = new ChatColorGui(pl);
		nickColorGui = new NickColorGui(pl);
		selectorGui = new SelectorGui(pl);
	}

	/**
	 * Reads nothing at once; the nickname work runs as a sync task ten ticks after the join. A
	 * player with no NickColor stored keeps their names unchanged.
	 */
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event)
	{
		Player player = event.getPlayer();
		playerData = pl.getPlayerData();

		Bukkit.getScheduler().scheduleSyncDelayedTask(pl, new Runnable()
		{
			@Override
			public void run()
			{
				String color = playerData.getString("Players." + player.getName() + ".NickColor");

				if(color == null)
				{
					return;
				}

				if(color.equals("r"))
				{
					int count = 0;
					String newNick = "";
					// Splitting on the empty pattern gives one entry per character of the name.
					String[] characters = player.getName().split("");

					for(int i = 0; i < characters.length; i++)
					{
						String codes = "";
						// The modifier list is read again for every character, so each character
						// gets the same codes. For example, stored [l, o] gives "&l&o", and "none"
						// entries add nothing.
						List<String> mods = playerData.getStringList("Players." + player.getName() + ".NickModifiers");
						for(String mod : mods)
						{
							if(!mod.equals("none"))
							{
								codes += "&" + mod;
							}
						}

						// Colour first, then the '&' modifier codes, then the character, because a
						// colour code ends any earlier formatting. The ChatColor constant is
						// already in section-sign form and only the '&' codes are translated
						// later. For example, "S" with mods [l] becomes "§c&lS", then "§c§lS".
						characters[i] = rainbow[count] + codes + characters[i];

						count++;

						if(count > rainbow.length - 1)
						{
							count = 0;
						}
					}

					for(String character : characters)
					{
						newNick += character;
					}

					player.setDisplayName(ChatColor.translateAlternateColorCodes('&', newNick));
					// The display name gets the translated string, while updatePlayerListName is
					// passed the raw '&' form, as in every call in this class.
					pl.updatePlayerListName(player, newNick);
				}
				else
				{
					List<String> mods = playerData.getStringList("Players." + player.getName() + ".NickModifiers");
					// "none" stands for no base colour. For example, colour "b" with mods [l]
					// gives "&b&l" before the name; colour "none" with mods [l] gives "&l".
					String codes = color.equals("none") ? "" : "&" + color;

					for(String mod : mods)
					{
						if(!mod.equals("none"))
						{
							codes += "&" + mod;
						}
					}

					// In this branch only the list name is set at join; the display name is set
					// from the same codes on the player's next chat message.
					pl.updatePlayerListName(player, codes + player.getName());
				}

			}
		}, 10L);
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event)
	{
		// The inventory title is the only thing that tells the three menus apart, so these
		// literals must match the titles the menu classes create.
		String title = event.getInventory().getName();
		final Player player = (Player) event.getWhoClicked();
		playerData = pl.getPlayerData();
		// Raw slots start at 0 but the config keys start at 1, so slot 0 reads key "1". Writing
		// back uses slot - 1.
		int slot = event.getRawSlot() + 1;

		if(title.equals("§8Chat Color Menu"))
		{
			boolean shouldClose = !pl.getConfig().getBoolean("ChatColorGui.KeepInvOpenAfterSelection");

			// Every click while this menu is open is cancelled, so no item can be taken or placed,
			// whichever slot was hit.
			event.setCancelled(true);

			String chatColor = pl.getConfig().getString("ChatColorGui.InventorySlots." + slot + ".Color");
			String type = pl.getConfig().getString("ChatColorGui.InventorySlots." + slot + ".Type");

			// Both flags must be true. Keys that do not exist read as false, so slots with no
			// config and clicks in the player's own inventory below do nothing beyond the cancel.
			if(pl.getConfig().getBoolean("ChatColorGui.InventorySlots." + slot + ".Enabled") && pl.getConfig().getBoolean("ChatColorGui.InventorySlots." + slot + ".Clickable"))
			{
				// Back to the selector menu
				if(type.equals("Back"))
				{
					// Closing and reopening run as later tasks instead of inside the click event.
					// Ticks 1 and 2 make the close come before the selector opens.
					Bukkit.getScheduler().runTaskLater(pl, new Runnable()
					{
						@Override
						public void run()
						{
							player.closeInventory();
						}
					}, 1L);

					Bukkit.getScheduler().runTaskLater(pl, new Runnable()
					{
						@Override
						public void run()
						{
							selectorGui.openGui(player);
						}
					}, 2L);
				}
				else if(type.equals("Modifier"))
				{
					// Records whether the modifier ends up on after the toggle; it decides which
					// item is shown in the slot.
					boolean isEnabled = false;

					// Check permission
					if(!player.hasPermission("modifier.chat." + chatColor))
					{
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Bad") + pl.getConfig().getString("Error.NoPermission")));
						Bukkit.getScheduler().runTaskLater(pl, new Runnable()
						{
							@Override
							public void run()
							{
								player.closeInventory();
							}
						}, 1L);
						return;
					}

					// Values for a modifier color
					List<String> mods = new LinkedList<>();
					// Works on a copy of the stored list without "none" entries; the copy is what
					// gets saved.
					if(playerData.contains("Players." + player.getName() + ".ChatModifiers"))
					{
						for(String mod : playerData.getStringList("Players." + player.getName() + ".ChatModifiers"))
						{
							if(!mod.equals("none"))
							{
								mods.add(mod);
							}
						}
					}

					// If they already have that modifier selected, remove it from their selected modifiers
					if(playerData.getStringList("Players." + player.getName() + ".ChatModifiers").contains(chatColor))
					{
						mods.remove(chatColor);
						isEnabled = false;
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Good") + pl.getConfig().getString("DisplayMessage.ChatModifier.Remove").replace("{modifier}", getColor(chatColor))));
					}
					else
					{
						mods.add(chatColor);
						isEnabled = true;
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Good") + pl.getConfig().getString("DisplayMessage.ChatModifier.Add").replace("{modifier}", getColor(chatColor))));
					}

					// Save the players list
					playerData.set("Players." + player.getName() + ".ChatModifiers", mods);
					// Saved before the slot item is rebuilt. The new item takes the slot's own ID
					// and Meta when the modifier is now off, and the SpecialColorCodes.Enabled ID
					// and Meta when it is on. Meta is parsed as a short.
					pl.savePlayers();

					// Create the enabled/disabled item
					ItemStack item = new ItemStack(!isEnabled ? pl.getConfig().getInt("ChatColorGui.InventorySlots." + slot + ".ID") : pl.getConfig().getInt("SpecialColorCodes.Enabled.ID"), 1, Short.parseShort(!isEnabled ? pl.getConfig().get("ChatColorGui.InventorySlots." + slot + ".Meta").toString() : pl.getConfig().get("SpecialColorCodes.Enabled.Meta").toString()));

					// Add display name and lore
					ItemMeta meta = item.getItemMeta();
					// Each lore line is translated in place in the list that getStringList
					// returned.
					List<String> lore = pl.getConfig().getStringList("ChatColorGui.InventorySlots." + slot + ".Lore");

					// When the configured lore is empty, no lore is set on the item.
					if(!pl.getConfig().getStringList("ChatColorGui.InventorySlots." + slot + ".Lore").isEmpty())
					{
						for(int i = 0; i < lore.size(); i++)
						{
							lore.set(i, ChatColor.translateAlternateColorCodes('&', lore.get(i)));
						}
						meta.setLore(lore);
					}
					// An empty DisplayName leaves the item's default name.
					if(!pl.getConfig().getString("ChatColorGui.InventorySlots." + slot + ".DisplayName").equals(""))
					{
						meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("ChatColorGui.InventorySlots." + slot + ".DisplayName")));
					}

					// The clicked slot is replaced at once, so the menu shows the new on or off
					// state while it stays open.
					item.setItemMeta(meta);

					// Set the slot with the item
					event.getInventory().setItem(slot - 1, item);

					// Close if it was set to true
					if(shouldClose)
					{
						Bukkit.getScheduler().runTaskLater(pl, new Runnable()
						{
							@Override
							public void run()
							{
								player.closeInventory();
							}
						}, 1L);
					}
				}
				else
				{
					// Check permission
					if(!player.hasPermission("color.chat." + chatColor))
					{
						// Without the color.chat permission for this code, an error is sent, the
						// menu closes a tick later and nothing is stored.
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Bad") + pl.getConfig().getString("Error.NoPermission")));
						Bukkit.getScheduler().runTaskLater(pl, new Runnable()
						{
							@Override
							public void run()
							{
								player.closeInventory();
							}
						}, 1L);
						return;
					}

					// A chat colour replaces the previous one instead of toggling. Storing "r"
					// selects the rainbow branch of onChat.
					playerData.set("Players." + player.getName() + ".ChatColor", chatColor);

					// Player message
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Good") + pl.getConfig().getString("DisplayMessage.ChatColor").replace("{color}", "&" + chatColor + getColor(chatColor))));
					// The {color} placeholder becomes "&" plus the code plus the colour name, so
					// the name is shown in its own colour. For "r", getColor supplies a string
					// that already holds its own codes.
					pl.savePlayers();

					if(shouldClose)
					{
						Bukkit.getScheduler().runTaskLater(pl, new Runnable()
						{
							@Override
							public void run()
							{
								player.closeInventory();
							}
						}, 1L);
					}
				}
			}
		}
		else if(title.equals("§8Nickname Color Menu"))
		{
			// Same flow as the chat menu, but it reads the NickColorGui config, uses the nick
			// permission nodes and stores NickColor and NickModifiers.
			boolean shouldClose = !pl.getConfig().getBoolean("NickColorGui.KeepInvOpenAfterSelection");
			event.setCancelled(true);

			String nickColor = pl.getConfig().getString("NickColorGui.InventorySlots." + slot + ".Color");
			String type = pl.getConfig().getString("NickColorGui.InventorySlots." + slot + ".Type");

			if(pl.getConfig().getBoolean("NickColorGui.InventorySlots." + slot + ".Enabled") && pl.getConfig().getBoolean("NickColorGui.InventorySlots." + slot + ".Clickable"))
			{
				// Back to the selector menu
				if(type.equals("Back"))
				{
					Bukkit.getScheduler().runTaskLater(pl, new Runnable()
					{
						@Override
						public void run()
						{
							player.closeInventory();
						}
					}, 1L);

					Bukkit.getScheduler().runTaskLater(pl, new Runnable()
					{
						@Override
						public void run()
						{
							selectorGui.openGui(player);
						}
					}, 2L);
				}
				else if(type.equals("Modifier"))
				{
					// Here the permission check runs before any state is read; failing it sends an
					// error, closes the menu and stores nothing.
					if(!player.hasPermission("modifier.nick." + nickColor))
					{
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Bad") + pl.getConfig().getString("Error.NoPermission")));
						Bukkit.getScheduler().runTaskLater(pl, new Runnable()
						{
							@Override
							public void run()
							{
								player.closeInventory();
							}
						}, 1L);
						return;
					}

					boolean isEnabled = false;

					// Values for a modifier color
					List<String> mods = new LinkedList<>();
					// Unlike the chat copy, "none" entries are kept here; every loop that builds
					// codes skips them.
					if(playerData.contains("Players." + player.getName() + ".NickModifiers"))
					{
						for(String mod : playerData.getStringList("Players." + player.getName() + ".NickModifiers"))
						{
							mods.add(mod);
						}
					}

					// If they already have that modifier selected, remove it from their selected modifiers
					if(playerData.getStringList("Players." + player.getName() + ".NickModifiers").contains(nickColor))
					{
						// Same toggle rule as the chat modifiers: an existing entry is removed, a
						// missing one is added.
						mods.remove(nickColor);
						isEnabled = false;
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Good") + pl.getConfig().getString("DisplayMessage.NickModifier.Remove").replace("{modifier}", getColor(nickColor))));
					}
					else
					{
						mods.add(nickColor);
						isEnabled = true;
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Good") + pl.getConfig().getString("DisplayMessage.NickModifier.Add").replace("{modifier}", getColor(nickColor))));
					}

					// Update the players list
					playerData.set("Players." + player.getName() + ".NickModifiers", mods);

					// Create the enabled/disabled item
					ItemStack item = new ItemStack(!isEnabled ? pl.getConfig().getInt("NickColorGui.InventorySlots." + slot + ".ID") : pl.getConfig().getInt("SpecialColorCodes.Enabled.ID"), 1, Short.parseShort(!isEnabled ? pl.getConfig().get("NickColorGui.InventorySlots." + slot + ".Meta").toString() : pl.getConfig().get("SpecialColorCodes.Enabled.Meta").toString()));

					// Add display name and lore
					ItemMeta meta = item.getItemMeta();
					List<String> lore = pl.getConfig().getStringList("NickColorGui.InventorySlots." + slot + ".Lore");

					if(!pl.getConfig().getStringList("NickColorGui.InventorySlots." + slot + ".Lore").isEmpty())
					{
						for(int i = 0; i < lore.size(); i++)
						{
							lore.set(i, ChatColor.translateAlternateColorCodes('&', lore.get(i)));
						}
						meta.setLore(lore);
					}
					if(!pl.getConfig().getString("NickColorGui.InventorySlots." + slot + ".DisplayName").equals(""))
					{
						meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("NickColorGui.InventorySlots." + slot + ".DisplayName")));
					}

					item.setItemMeta(meta);

					// Set the slot with the item
					event.getInventory().setItem(slot - 1, item);
					// Saved after the slot item is replaced.
					pl.savePlayers();

					// The list name is rebuilt at once from the new modifier list, so the change
					// shows without waiting for the next chat message. With no nick colour stored,
					// the names stay as they are.
					String color = playerData.getString("Players." + player.getName() + ".NickColor");
					// Uses the freshly toggled local list instead of reading the stored list
					// again. In rainbow mode only the list name changes here; the display name
					// follows on the next chat message.
					if(color != null && color.equals("r"))
					{
						int count = 0;
						String newNick = "";
						String[] characters = player.getName().split("");

						for(int i = 0; i < characters.length; i++)
						{
							String codes = "";
							for(String mod : mods)
							{
								if(!mod.equals("none"))
								{
									codes += "&" + mod;
								}
							}

							characters[i] = rainbow[count] + codes + characters[i];

							count++;

							if(count > rainbow.length - 1)
							{
								count = 0;
							}
						}

						for(String character : characters)
						{
							newNick += character;
						}

						pl.updatePlayerListName(player, newNick);
					}
					else if(color != null)
					{
						// For example, colour "6" with mods [n] sends "&6&n" followed by the name.
						String codes = color.equals("none") ? "" : "&" + color;

						for(String mod : mods)
						{
							if(!mod.equals("none"))
							{
								codes += "&" + mod;
							}
						}

						pl.updatePlayerListName(player, codes + player.getName());
					}

					// Close if it was set to true
					if(shouldClose)
					{
						Bukkit.getScheduler().runTaskLater(pl, new Runnable()
						{
							@Override
							public void run()
							{
								player.closeInventory();
							}
						}, 1L);
					}
				}
				else
				{
					// Without the color.nick permission for this code, an error is sent, the menu
					// closes and NickColor stays as it was.
					if(!player.hasPermission("color.nick." + nickColor))
					{
						player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Bad") + pl.getConfig().getString("Error.NoPermission")));
						Bukkit.getScheduler().runTaskLater(pl, new Runnable()
						{
							@Override
							public void run()
							{
								player.closeInventory();
							}
						}, 1L);
						return;
					}

					// Replaces the previous nick colour; "r" selects the rainbow form.
					playerData.set("Players." + player.getName() + ".NickColor", nickColor);

					// Player message
					player.sendMessage(ChatColor.translateAlternateColorCodes('&', pl.getConfig().getString("Prefix.Good") + pl.getConfig().getString("DisplayMessage.NickColor").replace("{color}", "&" + nickColor + getColor(nickColor))));
					pl.savePlayers();

					// Reads back the value just stored, so the branches below see the new colour.
					String color = playerData.getString("Players." + player.getName() + ".NickColor");
					// Rebuilds the list name with the rainbow at once. The display name is left
					// for the next chat message.
					if(color.equals("r"))
					{
						int count = 0;
						String newNick = "";
						String[] characters = player.getName().split("");

						for(int i = 0; i < characters.length; i++)
						{
							String codes = "";
							List<String> mods = playerData.getStringList("Players." + player.getName() + ".NickModifiers");
							for(String mod : mods)
							{
								if(!mod.equals("none"))
								{
									codes += "&" + mod;
								}
							}

							characters[i] = rainbow[count] + codes + characters[i];

							count++;

							if(count > rainbow.length - 1)
							{
								count = 0;
							}
						}

						for(String character : characters)
						{
							newNick += character;
						}

						pl.updatePlayerListName(player, newNick);
					}
					else
					{
						// The modifiers come from stored data, since this click changed only the
						// colour.
						List<String> mods = playerData.getStringList("Players." + player.getName() + ".NickModifiers");
						String codes = color.equals("none") ? "" : "&" + color;

						for(String mod : mods)
						{
							if(!mod.equals("none"))
							{
								codes += "&" + mod;
							}
						}

						pl.updatePlayerListName(player, codes + player.getName());
					}

					if(shouldClose)
					{
						Bukkit.getScheduler().runTaskLater(pl, new Runnable()
						{
							@Override
							public void run()
							{
								player.closeInventory();
							}
						}, 1L);
					}
				}
			}
		}
		else if(title.equals("§8Chat/Nick Selector Menu"))
		{
			event.setCancelled(true);
			// Selector slots of type "Nick" or "Chat" switch menus. Any other type, once enabled
			// and clickable, only has its click cancelled.
			String type = pl.getConfig().getString("SelectorGui.InventorySlots." + slot + ".Type");

			if(pl.getConfig().getBoolean("SelectorGui.InventorySlots." + slot + ".Enabled") && pl.getConfig().getBoolean("SelectorGui.InventorySlots." + slot + ".Clickable"))
			{
				// Nick Color GUI
				if(type.equals("Nick"))
				{
					Bukkit.getScheduler().runTaskLater(pl, new Runnable()
					{
						@Override
						public void run()
						{
							player.closeInventory();
						}
					}, 1L);

					Bukkit.getScheduler().runTaskLater(pl, new Runnable()
					{
						@Override
						public void run()
						{
							nickColorGui.openGui(player);
						}
					}, 2L);
				}
				else if(type.equals("Chat"))
				{
					Bukkit.getScheduler().runTaskLater(pl, new Runnable()
					{
						@Override
						public void run()
						{
							player.closeInventory();
						}
					}, 1L);

					Bukkit.getScheduler().runTaskLater(pl, new Runnable()
					{
						@Override
						public void run()
						{
							chatColorGui.openGui(player);
						}
					}, 2L);
				}
			}
		}
	}

	@EventHandler
	public void onInventoryDrag(InventoryDragEvent event)
	{
		String title = event.getInventory().getName();

		// Drags in these menus are cancelled as well, since a drag can move items across slots
		// without raising a click event.
		if(title.equals("§8Chat Color Menu") || title.equals("§8Nickname Color Menu") || title.equals("§8Chat/Nick Selector Menu"))
		{
			event.setCancelled(true);
		}
	}

	@EventHandler
	public void onChat(AsyncPlayerChatEvent event)
	{
		// The message is coloured first, then the nickname is rebuilt on every chat message, which
		// keeps the display name and list name up to date with stored data.
		Player player = event.getPlayer();
		playerData = pl.getPlayerData();

		// Players without a stored chat colour or modifiers send their messages unchanged.
		if(playerData.contains("Players." + player.getName() + ".ChatColor") || playerData.contains("Players." + player.getName() + ".ChatModifiers"))
		{
			String color = playerData.getString("Players." + player.getName() + ".ChatColor");
			// The constant is tested first because the branch is also entered when only
			// ChatModifiers is stored, leaving color null.
			if("r".equals(color))
			{
				int count = 0;
				String newMessage = "";
				// Every character of the message, spaces included, gets its own colour and
				// modifier codes, and the colours cycle just as in nicknames.
				String[] characters = event.getMessage().split("");

				for(int i = 0; i < characters.length; i++)
				{
					String codes = "";
					List<String> mods = playerData.getStringList("Players." + player.getName() + ".ChatModifiers");
					for(String mod : mods)
					{
						if(!mod.equals("none"))
						{
							codes += "&" + mod;
						}
					}

					characters[i] = rainbow[count] + codes + characters[i];

					count++;

					if(count > rainbow.length - 1)
					{
						count = 0;
					}
				}

				for(String character : characters)
				{
					newMessage += character;
				}

				// A rainbow code stands between any two letters, so '&' codes typed by the player
				// are not converted.
				event.setMessage(ChatColor.translateAlternateColorCodes('&', newMessage));
			}
			else
			{
				List<String> mods = playerData.getStringList("Players." + player.getName() + ".ChatModifiers");
				// A null colour (only modifiers stored) and "none" both give no colour code. For
				// example, colour "a" with mods [o] puts "§a§o" in front of the message.
				String codes = color == null || color.equals("none") ? "" : "&" + color;

				for(String mod : mods)
				{
					if(!mod.equals("none"))
					{
						codes += "&" + mod;
					}
				}

				// Colour and modifier codes go only in front of the message and apply to all of
				// it; '&' codes typed by the player are not converted.
				event.setMessage(ChatColor.translateAlternateColorCodes('&', codes) + event.getMessage());
			}
		}

		// getString is only called once the key is known to exist.
		if(playerData.contains("Players." + player.getName() + ".NickColor"))
		{
			String color = playerData.getString("Players." + player.getName() + ".NickColor");

			if(color.equals("r"))
			{
				int count = 0;
				String newNick = "";
				String[] characters = player.getName().split("");

				for(int i = 0; i < characters.length; i++)
				{
					String codes = "";
					List<String> mods = playerData.getStringList("Players." + player.getName() + ".NickModifiers");
					for(String mod : mods)
					{
						if(!mod.equals("none"))
						{
							codes += "&" + mod;
						}
					}

					characters[i] = rainbow[count] + codes + characters[i];

					count++;

					if(count > rainbow.length - 1)
					{
						count = 0;
					}
				}

				for(String character : characters)
				{
					newNick += character;
				}

				// Rainbow mode sets both names here, unlike the click handler.
				player.setDisplayName(ChatColor.translateAlternateColorCodes('&', newNick));
				pl.updatePlayerListName(player, newNick);
			}
			else
			{
				List<String> mods = playerData.getStringList("Players." + player.getName() + ".NickModifiers");
				String codes = color.equals("none") ? "" : "&" + color;

				for(String mod : mods)
				{
					if(!mod.equals("none"))
					{
						codes += "&" + mod;
					}
				}

				// The display name gets translated codes, and the list name gets the same codes in
				// '&' form.
				player.setDisplayName(ChatColor.translateAlternateColorCodes('&', codes + player.getName()));
				pl.updatePlayerListName(player, codes + player.getName());
			}
		}
	}

	/**
	 * Turns a single stored code into the readable name used in confirmation messages, such as "c"
	 * to "Red". A code with no case returns an empty string. The "r" result carries '&' codes,
	 * which the caller's translate call turns into colours because the text is substituted before
	 * translation.
	 */
	private String getColor(String input)
	{
		switch(input)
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
			case "k":
				return "Magic";
			case "l":
				return "Bold";
			case "m":
				return "Strikethrough";
			case "n":
				return "Underline";
			case "o":
				return "Italic";
			case "r":
				return "&cR&6a&ei&an&9b&5o&dw";
		}
		return "";
	}

	/**
	 * Returns the player data fetched by the most recent event handler; before any event has fired
	 * it is null.
	 */
	public FileConfiguration getPlayerData()
	{
		return playerData;
	}
}
