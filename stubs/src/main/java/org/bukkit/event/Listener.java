package org.bukkit.event;

/** Stand-in for a class that holds @EventHandler methods. */
public interface Listener {
}
