package org.bukkit.event;

/** Stand-in for the order of event handlers. */
public enum EventPriority {
	NORMAL
}
