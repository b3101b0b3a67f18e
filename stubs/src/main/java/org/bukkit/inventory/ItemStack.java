package org.bukkit.inventory;

/** Stand-in for a stack of items by numeric id. */
public class ItemStack {
	private final int typeId;
	private final int amount;

	public ItemStack(int typeId, int amount) {
		this.typeId = typeId;
		this.amount = amount;
	}

	public String toString() {
		return "ItemStack{" + typeId + " x " + amount + "}";
	}
}
