// Stand-in for the Bukkit API (the Minecraft server is not available here): hands events to the listeners.
package org.bukkit.plugin;

import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager
{
	private final Map<Method, Listener> handlers = new LinkedHashMap<>();
	private final PrintStream log;

	public PluginManager(PrintStream log)
	{
		this.log = log;
	}

	public void registerEvents(Listener listener, JavaPlugin plugin)
	{
		for(Method method : listener.getClass().getMethods())
		{
			if(method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1)
			{
				handlers.put(method, listener);
			}
		}
	}

	/**
	 * Calls every handler whose parameter takes the event; an exception in one is logged and the
	 * others still run.
	 */
	public void callEvent(Object event)
	{
		for(Map.Entry<Method, Listener> handler : handlers.entrySet())
		{
			if(handler.getKey().getParameterTypes()[0].isInstance(event))
			{
				try
				{
					handler.getKey().invoke(handler.getValue(), event);
				}
				catch(InvocationTargetException ex)
				{
					log.println("[server] Could not pass " + event.getClass().getSimpleName() + " to " + handler.getKey().getName() + ": " + ex.getCause());
				}
				catch(IllegalAccessException ex)
				{
					throw new IllegalStateException(ex);
				}
			}
		}
	}
}
