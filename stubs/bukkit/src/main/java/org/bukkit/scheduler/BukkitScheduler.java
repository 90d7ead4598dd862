// Stand-in for the Bukkit API (the Minecraft server is not available here): delayed tasks by server tick.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.plugin.java.JavaPlugin;

public class BukkitScheduler
{
	private final TreeMap<Long, List<Runnable>> tasks = new TreeMap<>();
	private long tick;

	public void runTaskLater(JavaPlugin plugin, Runnable task, long delay)
	{
		tasks.computeIfAbsent(tick + delay, due -> new ArrayList<>()).add(task);
	}

	public void scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay)
	{
		runTaskLater(plugin, task, delay);
	}

	/**
	 * Advances to the earliest queued task and takes it off the queue; null when none is left.
	 */
	public Runnable nextTask()
	{
		Map.Entry<Long, List<Runnable>> first = tasks.firstEntry();
		if(first == null)
		{
			return null;
		}
		tick = first.getKey();
		Runnable task = first.getValue().remove(0);
		if(first.getValue().isEmpty())
		{
			tasks.remove(tick);
		}
		return task;
	}
}
