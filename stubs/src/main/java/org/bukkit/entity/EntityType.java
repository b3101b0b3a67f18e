package org.bukkit.entity;

/** Stand-in for the entity types, with the names that servers of the numeric-id era report. */
public enum EntityType {
	ZOMBIE("Zombie"), SKELETON("Skeleton"), CREEPER("Creeper"), SPIDER("Spider"), CAVE_SPIDER("CaveSpider"),
	SILVERFISH("Silverfish"), SLIME("Slime"), MAGMA_CUBE("LavaSlime"), GHAST("Ghast"), BLAZE("Blaze"),
	PIG_ZOMBIE("PigZombie"), PIG("Pig"), SHEEP("Sheep"), COW("Cow"), MUSHROOM_COW("MushroomCow"),
	CHICKEN("Chicken"), SQUID("Squid"), WOLF("Wolf"), OCELOT("Ozelot"), ENDERMAN("Enderman"),
	ENDER_DRAGON("EnderDragon"), IRON_GOLEM("VillagerGolem"), BAT("Bat"), WITCH("Witch"), WITHER("WitherBoss"),
	VILLAGER("Villager"), PLAYER(null);

	private final String name;

	EntityType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
