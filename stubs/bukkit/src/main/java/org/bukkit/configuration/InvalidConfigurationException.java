// Stand-in for the Bukkit API (the Minecraft server is not available here).
package org.bukkit.configuration;

public class InvalidConfigurationException extends Exception
{
	public InvalidConfigurationException(Throwable cause)
	{
		super(cause);
	}
}
