/*
 * Keeps plug-ins and listeners in memory; unlike Bukkit, registerEvents ignores the plug-in and
 * handler priority is never applied.
 */
package org.bukkit.plugin;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

/** Stand-in for the server's plug-in manager: a plug-in that the server added is enabled. */
public class PluginManager {
	private final Map<String, Plugin> plugins = new HashMap<String, Plugin>();
	private final List<Listener> listeners = new ArrayList<Listener>();

	public void addPlugin(String name, Plugin plugin) {
		plugins.put(name, plugin);
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	public boolean isPluginEnabled(String name) {
		return isPluginEnabled(getPlugin(name));
	}

	public boolean isPluginEnabled(Plugin plugin) {
		return plugin != null && plugins.containsValue(plugin);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		listeners.add(listener);
	}

	/** Calls each registered @EventHandler method whose one parameter is the event's class. */
	public void callEvent(Event event) throws Exception {
		for (Listener listener : listeners) {
			for (Method method : listener.getClass().getDeclaredMethods()) {
				if (method.isAnnotationPresent(EventHandler.class)
						&& Arrays.equals(method.getParameterTypes(), new Class<?>[] { event.getClass() })) {
					method.setAccessible(true);
					method.invoke(listener, event);
				}
			}
		}
	}
}
