package org.bukkit.entity;

/** Stand-in for an entity of the world. */
public class Entity {
	private final EntityType type;

	public Entity(EntityType type) {
		this.type = type;
	}

	public EntityType getType() {
		return type;
	}
}
