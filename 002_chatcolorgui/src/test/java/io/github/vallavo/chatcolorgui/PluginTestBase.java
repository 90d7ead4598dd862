/*
 * Gives each test a new server rooted in a temporary folder and one buffer that holds everything
 * it prints. run plays a whole script from start to stop, while start alone leaves the server up
 * for tests that act between lines. The file helpers point into the plugin's data folder under
 * plugins/ChatColorGui.
 */
package io.github.vallavo.chatcolorgui;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Pattern;

import org.bukkit.Server;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;

/**
 * Runs the plugin as the server loads it, from its plugin.yml, with plugins/ in a temporary folder.
 */
public abstract class PluginTestBase
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	/**
	 * Shared by every server a test starts, so output returns all text printed so far.
	 */
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();

	protected Server start() throws Exception
	{
		Server server = new Server(folder.getRoot(), new PrintStream(output, true, "UTF-8"));
		server.start();
		return server;
	}

	/**
	 * Starts the server, acts on the console lines, stops it and returns all that it printed.
	 */
	protected String run(String... lines) throws Exception
	{
		Server server = start();
		for(String line : lines)
		{
			server.line(line);
		}
		// Stopping calls onDisable, so files are saved before the test reads them.
		server.stop();
		return output();
	}

	protected String output() throws Exception
	{
		return output.toString("UTF-8");
	}

	protected File file(String name)
	{
		return new File(folder.getRoot(), "plugins/ChatColorGui/" + name);
	}

	protected void write(String name, String text) throws Exception
	{
		// Creates the data folder so tests can seed files before the plugin runs.
		file(name).getParentFile().mkdirs();
		Files.write(file(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
	}

	protected String read(String name) throws Exception
	{
		return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
	}

	/**
	 * The config.yml shipped in the plugin.
	 */
	protected String shipped() throws Exception
	{
		return new String(Files.readAllBytes(Paths.get(getClass().getResource("/config.yml").toURI())), StandardCharsets.UTF_8);
	}

	protected FileConfiguration playerData() throws Exception
	{
		FileConfiguration data = new YamlConfiguration();
		data.load(file("playerData.yml"));
		return data;
	}

	protected static int count(String text, String part)
	{
		// A limit of -1 keeps trailing empty pieces, so a match at the very end still counts:
		// count("a-b-", "-") splits into a, b and an empty piece, giving 2. Pattern.quote keeps §
		// and [ literal.
		return text.split(Pattern.quote(part), -1).length - 1;
	}
}
