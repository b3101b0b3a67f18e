/*
 * Listens for entity deaths and, for any entity that is not a player, replaces the vanilla drops
 * with the items MobInventoryGen rolls for that entity's type name and killer.
 */
package de.seltatra.mobdrop;

import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

public class MobDropEvent implements Listener {
	MobInventoryGen Gen = new MobInventoryGen();
	ArrayList<ItemStack> item;

	@EventHandler(priority = EventPriority.NORMAL)
	private void MobDropChange(EntityDeathEvent e) {
		if (!(e.getEntity() instanceof Player)
				&& (!e.getEntity().getType().getName().equalsIgnoreCase(null))) {
			if (e.getEntity().getType().getName().equalsIgnoreCase("slime")) {
				// A slime with no vanilla drops gets no custom drops either.
				if (e.getDrops().size() == 0) {
					return;
				}
					item = Gen.getNewInv(e.getEntity().getType().getName(),
							e.getEntity().getKiller());
				// Empty when the type has no MobList entry or the stack count rolled 0, and then
				// the vanilla drops stay.
				if (item.size() == 0) {
					return;
				}
				e.getDrops().clear();
				for (ItemStack x : item) {
					e.getDrops().add(x);
				}
				return;
			} else {
				item = Gen.getNewInv(e.getEntity().getType().getName(),
						e.getEntity().getKiller());
				if (item.size() == 0) {
					return;
				}
				e.getDrops().clear();
				for (ItemStack x : item) {
					e.getDrops().add(x);
				}
				return;
			}
		}
	}
}
