// Stand-in for the Bukkit API (the Minecraft server is not available here).
package org.bukkit.event;

public interface Listener
{
}
