// Stand-in for the Bukkit API (the Minecraft server is not available here): FileConfiguration reads and writes YAML.
package org.bukkit.configuration.file;

public class YamlConfiguration extends FileConfiguration
{
}
