/*
 * Rolls the custom drops for one death. getNewInv looks up the entity's block in MobList through
 * getMob, rolls how many stacks to drop, then calls InvGen once per stack against the entity's
 * cached inventory lines. InvGen picks an item by its chance weight and rolls its amount, and a
 * package name in place of an item ID is resolved the same way by getPackageRandom. Rolls that
 * yield money set the money and moneyAmount fields instead of an item, and getNewInv pays that
 * amount to a killing player through Vault after all rolls.
 */
package de.seltatra.mobdrop;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class MobInventoryGen {
	private ConfigLoad config = ConfigLoad.getInstance();
	private InventoryLoad loadInvs = InventoryLoad.getInstance();
	private boolean money = false;
	private double moneyAmount = 0;

	public ArrayList<ItemStack> getNewInv(String deadEntity, Entity player) {
		ArrayList<String> copy = new ArrayList<String>();
		ArrayList<ItemStack> ende = new ArrayList<ItemStack>();
		WeightedGenerator<String> generator = new WeightedGenerator<String>();
		int verschiedeneItemsAnzahl = 1;
		ArrayList<String> inven = new ArrayList<String>();

		inven.addAll(getMob(deadEntity));
		if (inven.size() == 0) {
			return ende;
		}
		copy.addAll(loadInvs.getMobInv(inven.get(0)));
		if (inven.size() > 1) {
			// Entries after the inventory name come in count, weight pairs, so x advances by two:
			// from "ZombieInv", "1", "70", "2", "30", count 1 gets weight 70 and count 2 gets
			// weight 30.
			for (int x = 1; x < inven.size(); x++) {
				if (!inven.get(x).equalsIgnoreCase("")) {
					generator.setWeight(inven.get(x),
							Double.parseDouble(inven.get(x + 1)));
				}
				x++;
				if (x >= inven.size()) {
					break;
				}

			}
			verschiedeneItemsAnzahl = Integer.parseInt(generator
					.generate(new Random()));
		}

		money = false;
		for (int x = 0; x < verschiedeneItemsAnzahl; x++) {
			ende.add(InvGen(copy));
		}

		// money is reset before the rolls, so an undelivered roll is not paid on a later call.
		if (money) {

			if ((Bukkit.getServer().getPluginManager().getPlugin("Vault") == null)
					|| (!Bukkit.getServer().getPluginManager()
							.isPluginEnabled("Vault"))) {
				System.out.println("[Mob Inventory] Was not able to give money , Vault is missing or disabled");
				return ende;
			}
			// A kill by a non-player, where getKiller gives null, or by a player without an
			// economy account pays nothing.
			if (player instanceof Player) {
				Player moneyPlayer = (Player) player;
				if (MobDrop.economy.hasAccount(moneyPlayer.getName())) {
					MobDrop.economy.depositPlayer(moneyPlayer.getName(),
							moneyAmount);
					if (loadInvs.getMoneyStatus()) {
						moneyPlayer.sendMessage(genMoneyMess(moneyPlayer,
								deadEntity));
					}
					moneyAmount = 0;
					money = false;
				}

			}
		}

		return ende;
	}

	private String genMoneyMess(Player player, String deadEntity) {
		String Message = "";
		for (String x : loadInvs.getMoneyMessage()) {
			if (!x.contains("<")) {
				Message += x;
			} else {
				if (x.equalsIgnoreCase("<deadEntity>")) {
					Message += deadEntity;
				} else if (x.equalsIgnoreCase("<killerName>")) {
					Message += player.getName();
				} else if (x.equalsIgnoreCase("<moneyAmount>")) {
					Message += String.valueOf(moneyAmount);
				} else if (x.contains("<color:")) {
					// Takes the two characters after "<color:", e.g. "&c" from "<color:&c>", and
					// replaces & with the section sign used for chat colour codes; any other <...>
					// token adds nothing.
					String color = x.substring(7, 9);
					Message += color.replaceAll("&", "\u00a7");
				}
			}
		}
		return Message;
	}

	@SuppressWarnings("null")
	private ArrayList<String> getMob(String mobName) {
		ArrayList<String> ergebniss = new ArrayList<String>();
		// MobList.contains matches the whole line exactly, case included, so the line must read
		// "Entity;" plus the name taken from the entity type.
		if (!config.MobList.contains("Entity;" + mobName)) {
			return ergebniss;
		}
		int mob = config.MobList.indexOf("Entity;" + mobName);

		String[] getMobInv = config.MobList.get(mob + 1).split(";");
		ergebniss.add(getMobInv[1]);
		if (getMobInv[1].equalsIgnoreCase(null)) {
			return ergebniss;
		}

		// The block "Entity;zombie", "Inventory;ZombieInv", "Max amount of dropped stacks;",
		// "1;70%", "2;30%", followed by a line containing ":", gives "ZombieInv", "1", "70", "2",
		// "30"; the count lines must be followed by such a ":" line, which ends the loop.
		if ((config.MobList.size() > mob + 2)
				&& config.MobList.get(mob + 2).contains(
						"Max amount of dropped stacks;")) {
			for (int Zahler = mob + 3; !config.MobList.get(Zahler).contains(":"); Zahler++) {

				String[] howManyItems = config.MobList.get(Zahler).split(";");
				ergebniss.add(howManyItems[0]);
				if (howManyItems[1].contains("%")) { // Berechnung
					ergebniss.add(howManyItems[1].substring(0,
							howManyItems[1].indexOf("%")));
				}
			}
			return ergebniss;
		}
		return ergebniss;
	}

	private ItemStack InvGen(ArrayList<String> MobInv) {
		WeightedGenerator<String> generator = new WeightedGenerator<String>();
		String lastItem = "";
		String choosenItem = "";
		String[] Item;
		ItemStack itemStack;
		boolean makeRandom = false;
		double randomMinMax = 0;
		if (MobInv.size() == 0) {
			return null;
		}
		// A "chance;N%" line weights the line just before it, the item line, by N; for "A;5"
		// followed by "chance;10%", the key "A;5" gets weight 10.
		for (String x : MobInv) {

			if (x.contains("chance;")) {
				String[] splitChance = x.split("chance;");
				choosenItem = lastItem;
				generator.setWeight(choosenItem, Double
						.parseDouble((String) splitChance[1].subSequence(0,
								splitChance[1].indexOf("%"))));

			}
			lastItem = x;
		}
		if (generator.size() != 0) {
			Item = generator.generate(new Random()).split(";");
		} else {
			Item = choosenItem.split(";");
		}
		// Rebuilding the item line from its first two fields finds its index; the amount block, if
		// any, starts two lines later, after the chance line, and size() >= id + 4 ensures line id
		// + 3, the first amount line, exists.
		int id = MobInv.indexOf(Item[0] + ";" + Item[1]);
		if (MobInv.size() >= id + 4) {
			if (MobInv.get(id + 2).contains("Max amount of dropped items;")) {
				int Zahler = id + 3;
				generator.clear();
				while (!MobInv.get(Zahler).contains(":")) {
					String[] howManyItems = MobInv.get(Zahler).split(";");
					generator.setWeight(howManyItems[0], Double
							.parseDouble(howManyItems[1].substring(0,
									howManyItems[1].indexOf("%"))));

					Zahler++;
				}
				makeRandom = true;
			}
		}
		if (makeRandom) {
			// An amount of 0 drops nothing for this stack.
			randomMinMax = Double.parseDouble(generator.generate(new Random()));
			if (randomMinMax == 0) {
				return null;
			}
		} else {
			randomMinMax = 1;
		}
		int itemID = 0;
		try {
		itemID = Integer.parseInt(Item[1]);
		} catch(Exception e){
			// A non-numeric second field is either Money, with the rolled amount as the sum paid,
			// a value containing "null" for no drop, or the name of an item package.
			if (Item[1].equalsIgnoreCase("Money")) {
				money = true;
				// A later Money roll in the same call replaces the amount rather than adding to
				// it.
				moneyAmount = randomMinMax;
				return null;
			} else if (Item[1].contains("null")) {
				return null;
			} else {
					String newItem = getPackageRandom(Item[1]);
					if(newItem == null){
						return null;
					}
					// The package result "id:amount" overrides the amount rolled here; "5:2.0"
					// gives a stack of 2 of item 5.
					String[] newItemSplit = newItem.split(":");
					if (newItemSplit[0].equalsIgnoreCase("Money")) {
						money = true;
						moneyAmount = Double.parseDouble(newItemSplit[1]) ;
						return null;
					} else if (newItemSplit[0].contains("null")) {
						return null;
					}
					itemID = Integer.parseInt(newItemSplit[0]);
					randomMinMax = Double.parseDouble(newItemSplit[1]);
			}
		}

		itemStack = new ItemStack(itemID, (int) randomMinMax);
		return itemStack;
	}

	/**
	 * Picks from a package the same way InvGen picks from an inventory. Returns "id:amount", e.g.
	 * "Money:5.0", or null when the package is empty or the amount rolls 0.
	 */
	private String getPackageRandom(String path) {
		WeightedGenerator<String> generator = new WeightedGenerator<String>();
		String lastItem = "";
		String choosenItem = "";
		String[] Item;
		ArrayList<String> PackInv = loadInvs.getPack(path);
		if (PackInv.size() == 0) {
			return null;
		}
		for (String x : PackInv) {
			if (x.contains("chance;")) {
				String[] splitChance = x.split("chance;");
				choosenItem = lastItem;
				generator.setWeight(choosenItem, Double
						.parseDouble((String) splitChance[1].subSequence(0,
								splitChance[1].indexOf("%"))));
			}
			lastItem = x;
		}

		if (generator.size() != 0) {
			Item = generator.generate(new Random()).split(";");
		} else {
			Item = choosenItem.split(";");
		}
		int id = PackInv.indexOf(Item[0] + ";" + Item[1]);
		boolean makeRandom = false;
		double randomMinMax = 0;
		if (PackInv.size() >= id + 4) {
			if (PackInv.get(id + 2).contains("Max amount of dropped items;")) {
				int Zahler = id + 3;
				generator.clear();
				while (!PackInv.get(Zahler).contains(":")) {
					String[] howManyItems = PackInv.get(Zahler).split(";");
					generator.setWeight(howManyItems[0], Double
							.parseDouble(howManyItems[1].substring(0,
									howManyItems[1].indexOf("%"))));

					Zahler++;
				}
				makeRandom = true;
			}
		}
		if (makeRandom) {
			randomMinMax = Double.parseDouble(generator.generate(new Random()));
			if (randomMinMax == 0) {
				return null;
			}
		} else {
			randomMinMax = 1;
		}
		return Item[1] + ":" + randomMinMax;
	}
}
