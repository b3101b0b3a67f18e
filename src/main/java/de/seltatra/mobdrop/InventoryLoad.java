/*
 * Holds cached contents of inventory, item package and money message files read through
 * ConfigLoad, on one shared instance. loadingInv fills the inventory cache from entries in
 * MobList, so ConfigLoad.loadMobList must run first. Packages are read on first request and kept
 * until deletePack. loadMoneyMessage turns the message template into tokens that MobInventoryGen
 * fills in.
 */
package de.seltatra.mobdrop;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InventoryLoad {

	private static InventoryLoad instance = null;

	public static InventoryLoad getInstance() {
		if (instance == null) {
			instance = new InventoryLoad();
		}
		return instance;
	}

	private Map<String, ArrayList<String>> packages = new HashMap<String, ArrayList<String>>();
	private Map<String, ArrayList<String>> inventorys = new HashMap<String, ArrayList<String>>();
	private ArrayList<String> moneyMessage = new ArrayList<String>();
	private ConfigLoad config = ConfigLoad.getInstance();
	private boolean moneyMessageEnable = false;

	public ArrayList<String> getMobInv(String Inventory) {
		return getInventory(Inventory);
	}

	/**
	 * Every MobList line containing "Inventory;" names an inventory file by its second field;
	 * "Inventory;ZombieInv" caches the lines of ZombieInv.yml under the key "ZombieInv".
	 */
	public void loadingInv() {
		inventorys.clear();
		for (String x : config.MobList) {
			if (x.contains("Inventory;")) {
				String[] InvPath = x.split(";");
				inventorys.put(InvPath[1], config.getMobInventory(InvPath[1]));
			}

		}
	}

	private ArrayList<String> getInventory(String Inventory) {
		if (!inventorys.get(Inventory).isEmpty()) {
			return inventorys.get(Inventory);
		} else {
			System.out.println("[Mob Inventory] The inventory " + Inventory + " is missing.");
		}
		return inventorys.get(Inventory);
	}

	public ArrayList<String> getPack(String pack) {

		// An empty cached package is read from disk again on each call, since loadPackages stores
		// empty results too.
		if (packages.isEmpty() || !packages.containsKey(pack)
				|| packages.get(pack).isEmpty()) {
			return (ArrayList<String>) loadPackages(pack);
		}

		return packages.get(pack);
	}

	private List<String> loadPackages(String pack) {
		ArrayList<String> loadPack = new ArrayList<String>();
		loadPack.addAll(config.getPackage(pack));
		packages.put(pack, loadPack);
		return loadPack;
	}

	public void deletePack() {
		packages.clear();
	}

	public ArrayList<String> getMoneyMessage() {
		return moneyMessage;
	}

	private boolean addVari = false;

	public void loadMoneyMessage() {
		moneyMessage.clear();
		for (String x : config.loadMessage()) {
			if (x.equalsIgnoreCase("Enable;true")) {
				moneyMessageEnable = true;
			}
			if (x.contains("Message;")) {
				// Drops the 8-character "Message;" prefix, then splits the rest into literal text
				// and <...> tokens: "Got <moneyAmount> coins" becomes "Got ", "<moneyAmount>", "
				// coins".
				String Message = x.substring(8);
				String newVariMessage = "";
				String newMessage = "";
				for (char c : Message.toCharArray()) {
					if (c == '<') {
						moneyMessage.add(newMessage);
						addVari = true;
						newMessage = "";
					}
					if (!addVari) {
						newMessage += c;
					} else {
						newVariMessage += c;
					}
					if (c == '>') {
						moneyMessage.add(newVariMessage);
						newVariMessage = "";
						addVari = false;
					}
				}
				moneyMessage.add(newMessage);

			}
		}
	}

	public boolean getMoneyStatus() {
		return moneyMessageEnable;

	}

}
