package org.bukkit.entity;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.CommandSender;

/** Stand-in for a player who is no op; the messages sent to the player are kept in order. */
public class Player extends LivingEntity implements CommandSender {
	private final String name;
	public final List<String> messages = new ArrayList<String>();

	public Player(String name) {
		super(EntityType.PLAYER, null);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public boolean isOp() {
		return false;
	}

	public void sendMessage(String message) {
		messages.add(message);
	}
}
