package org.bukkit.entity;

/** Stand-in for a mob or player, with the player who killed it or null. */
public class LivingEntity extends Entity {
	private final Player killer;

	public LivingEntity(EntityType type, Player killer) {
		super(type);
		this.killer = killer;
	}

	public Player getKiller() {
		return killer;
	}
}
