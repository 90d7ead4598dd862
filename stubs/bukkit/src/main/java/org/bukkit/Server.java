// Stand-in for the Minecraft server (the real one is not available here). It reads every plugin.yml on the
// classpath, enables each plugin with its data folder plugins/<name>/, and reads console lines:
//   join NAME [PERMISSION ...]   a player joins ("*" grants every permission)
//   say NAME TEXT                TEXT starting with / runs that command as NAME, other TEXT is chat
//   click NAME SLOT, drag NAME SLOT   on NAME's open inventory, at that raw slot
//   stop                         disables the plugins; any other line is a console command
// Delayed tasks run after each line. What players see is printed as "[NAME] TEXT", the console's
// messages as "[console] TEXT"; a command that returns false is answered with "/LABEL".
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server
{
	private final File folder;
	private final PrintStream out;
	private final CommandSender console;
	private final PluginManager pluginManager;
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, Player> players = new HashMap<>();
	private final Map<String, Command> commands = new HashMap<>();
	private final List<JavaPlugin> plugins = new ArrayList<>();

	/**
	 * A server whose plugins keep their data under folder/plugins and whose output goes to out.
	 */
	public Server(File folder, PrintStream out)
	{
		this.folder = folder;
		this.out = out;
		console = message -> out.println("[console] " + message);
		pluginManager = new PluginManager(out);
		Bukkit.server = this;
	}

	public static void main(String[] args) throws Exception
	{
		System.setProperty("java.util.logging.SimpleFormatter.format", "[%3$s] %5$s%n");
		Server server = new Server(new File("."), System.out);
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for(String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine())
		{
			server.line(line);
		}
		server.stop();
	}

	/**
	 * Registers the commands of every plugin.yml on the classpath, then creates and enables its main class.
	 */
	public void start() throws Exception
	{
		ClassLoader loader = Server.class.getClassLoader();
		Enumeration<URL> files = loader.getResources("plugin.yml");
		while(files.hasMoreElements())
		{
			PluginDescriptionFile description;
			try(InputStream in = files.nextElement().openStream())
			{
				description = new PluginDescriptionFile(in);
			}
			for(Map.Entry<String, Map<String, Object>> entry : description.getCommands().entrySet())
			{
				Command command = new Command();
				commands.put(entry.getKey().toLowerCase(), command);
				Object aliases = entry.getValue() == null ? null : entry.getValue().get("aliases");
				if(aliases instanceof List)
				{
					for(Object alias : (List<?>) aliases)
					{
						commands.put(alias.toString().toLowerCase(), command);
					}
				}
			}
			JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
			plugin.init(this, description, new File(folder, "plugins/" + description.getName()));
			plugins.add(plugin);
			plugin.onEnable();
		}
		runTasks();
	}

	public void stop()
	{
		for(JavaPlugin plugin : plugins)
		{
			plugin.onDisable();
		}
	}

	/**
	 * Acts on one console line, then runs the tasks that have come due.
	 */
	public void line(String line)
	{
		String[] words = line.trim().split(" ", 3);
		if(words[0].equals("join") && words.length > 1)
		{
			List<String> permissions = words.length > 2 ? Arrays.asList(words[2].split(" ")) : new ArrayList<String>();
			Player player = new Player(words[1], permissions, out);
			players.put(words[1].toLowerCase(), player);
			pluginManager.callEvent(new PlayerJoinEvent(player));
		}
		else if(words[0].matches("say|click|drag") && words.length > 2)
		{
			Player player = getPlayer(words[1]);
			if(player == null)
			{
				out.println("[server] " + words[1] + " is not online");
			}
			else
			{
				act(player, words[0], words[2]);
			}
		}
		else if(!words[0].isEmpty())
		{
			dispatch(console, line.trim());
		}
		runTasks();
	}

	private void act(Player player, String action, String text)
	{
		if(action.equals("say"))
		{
			if(text.startsWith("/"))
			{
				dispatch(player, text.substring(1));
			}
			else
			{
				AsyncPlayerChatEvent chat = new AsyncPlayerChatEvent(player, text);
				pluginManager.callEvent(chat);
				out.println("<" + player.getDisplayName() + "> " + chat.getMessage());
			}
		}
		else if(player.getOpenInventory() == null)
		{
			out.println("[server] " + player.getName() + " has no inventory open");
		}
		else
		{
			InventoryEvent event = action.equals("click") ? new InventoryClickEvent(player, Integer.parseInt(text)) : new InventoryDragEvent(player);
			pluginManager.callEvent(event);
			out.println("[server] " + action + " " + text + (event.isCancelled() ? " cancelled" : " not cancelled"));
		}
	}

	private void dispatch(CommandSender sender, String text)
	{
		String[] words = text.split(" ");
		Command command = commands.get(words[0].toLowerCase());
		if(command == null || command.getExecutor() == null)
		{
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		try
		{
			// A command that returns false is answered with its usage, "/" and the label used.
			if(!command.getExecutor().onCommand(sender, command, words[0], Arrays.copyOfRange(words, 1, words.length)))
			{
				sender.sendMessage("/" + words[0]);
			}
		}
		catch(RuntimeException ex)
		{
			out.println("[server] An internal error occurred while running /" + text + ": " + ex);
		}
	}

	private void runTasks()
	{
		for(Runnable task = scheduler.nextTask(); task != null; task = scheduler.nextTask())
		{
			try
			{
				task.run();
			}
			catch(RuntimeException ex)
			{
				out.println("[server] A task failed: " + ex);
			}
		}
	}

	public PluginManager getPluginManager()
	{
		return pluginManager;
	}

	BukkitScheduler getScheduler()
	{
		return scheduler;
	}

	Player getPlayer(String name)
	{
		return players.get(name.toLowerCase());
	}

	public Command getPluginCommand(String name)
	{
		return commands.get(name.toLowerCase());
	}
}
