package org.bukkit.event;

/** Stand-in for an event that the server hands to listeners. */
public abstract class Event {
}
