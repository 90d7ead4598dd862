// Stand-in for the Bukkit API (the Minecraft server is not available here): a YAML file read through dotted paths.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public abstract class FileConfiguration
{
	private Map<String, Object> root = new LinkedHashMap<>();

	/**
	 * The value at a path such as "Players.Steve.ChatColor", or null.
	 */
	public Object get(String path)
	{
		Object node = root;
		for(String key : path.split("\\."))
		{
			if(!(node instanceof Map))
			{
				return null;
			}
			node = ((Map<?, ?>) node).get(key);
		}
		return node;
	}

	public String getString(String path)
	{
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path)
	{
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path)
	{
		return Boolean.TRUE.equals(get(path));
	}

	/**
	 * A new list each call; empty when the value is no list.
	 */
	public List<String> getStringList(String path)
	{
		List<String> list = new ArrayList<>();
		Object value = get(path);
		if(value instanceof List)
		{
			for(Object item : (List<?>) value)
			{
				list.add(String.valueOf(item));
			}
		}
		return list;
	}

	public boolean contains(String path)
	{
		return get(path) != null;
	}

	/**
	 * Sets the value at a path, making the sections on the way; null removes it.
	 */
	@SuppressWarnings("unchecked")
	public void set(String path, Object value)
	{
		String[] keys = path.split("\\.");
		Map<String, Object> node = root;
		for(int i = 0; i < keys.length - 1; i++)
		{
			Object child = node.get(keys[i]);
			if(!(child instanceof Map))
			{
				if(value == null)
				{
					return;
				}
				child = new LinkedHashMap<String, Object>();
				node.put(keys[i], child);
			}
			node = (Map<String, Object>) child;
		}
		String key = keys[keys.length - 1];
		if(value == null)
		{
			node.remove(key);
		}
		else
		{
			node.put(key, value);
		}
	}

	/**
	 * Replaces the contents with the file's; an empty file gives an empty configuration.
	 */
	public void load(File file) throws IOException, InvalidConfigurationException
	{
		try(Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))
		{
			Object data = new Yaml().load(reader);
			root = data == null ? new LinkedHashMap<String, Object>() : section((Map<?, ?>) data);
		}
		catch(YAMLException | ClassCastException ex)
		{
			throw new InvalidConfigurationException(ex);
		}
	}

	public void save(File file) throws IOException
	{
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8))
		{
			new Yaml(options).dump(root, writer);
		}
	}

	/**
	 * Copies a loaded map with its keys as strings, so that number keys such as slot 1 are found
	 * by the path "InventorySlots.1".
	 */
	private static Map<String, Object> section(Map<?, ?> map)
	{
		Map<String, Object> copy = new LinkedHashMap<>();
		for(Map.Entry<?, ?> entry : map.entrySet())
		{
			Object value = entry.getValue();
			copy.put(String.valueOf(entry.getKey()), value instanceof Map ? section((Map<?, ?>) value) : value);
		}
		return copy;
	}
}
