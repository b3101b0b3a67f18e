/*
 * Reads the plugin's config files as raw text lines, without parsing, into lists of strings: the
 * mob list into the public MobList kept on the single shared instance, and message, inventory and
 * package files into new lists returned to the caller. Failed reads are caught, so callers get
 * whatever lines were read before the failure, often an empty list.
 */
package de.seltatra.mobdrop;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class ConfigLoad {

	private static ConfigLoad instance = null;

	/**
	 * Created lazily without locking; MobDrop, InventoryLoad and MobInventoryGen all fetch this
	 * one instance and so share one MobList.
	 */
	public static ConfigLoad getInstance() {
		if (instance == null) {
			instance = new ConfigLoad();
		}
		return instance;
	}

	// reads MobList config
	private File MobConfig = new File("plugins/Mob Inventory/MobList.yml");
	private File MessageConfig = new File(
			"plugins/Mob Inventory/MessageConfig.yml");
	private File MobInv;
	private BufferedReader br;
	public ArrayList<String> MobList = new ArrayList<String>();

	public void loadMobList() {
		ArrayList<String> buffer = new ArrayList<String>();

		String line = "";
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(
					MobConfig)));
			while ((line = br.readLine()) != null) {
				buffer.add(line);

			}
			br.close();
		} catch (Exception e) {

			System.out.println("");
		}

		// Refilling the existing list instead of replacing it keeps the reference seen by other
		// classes valid; if reading failed part way, the lines read so far still replace the old
		// contents.
		MobList.clear();
		MobList.addAll(buffer);
	}

	public ArrayList<String> loadMessage() {
		ArrayList<String> buffer = new ArrayList<String>();
		String line = "";
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(
					MessageConfig)));
			while ((line = br.readLine()) != null) {
				buffer.add(line);

			}
			br.close();
		} catch (Exception e) {

			System.out.println("");
		}
		return buffer;
	}

	public ArrayList<String> getMobInventory(String inv) {
		ArrayList<String> buffer = new ArrayList<String>();
		String line = "";
		// For inv "ZombieInv" this reads plugins/Mob Inventory/Inventories/ZombieInv.yml, relative
		// to the server's working directory.
		MobInv = new File(
				"plugins/Mob Inventory/Inventories/" + inv + ".yml");
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(
					MobInv)));
			while ((line = br.readLine()) != null) {

				buffer.add(line);

			}
			br.close();
		} catch (Exception e) {
			System.out
					.println("[Mob Inventory] The Inventory:" + inv + " doesn\u00b4t exist");
		}
		return buffer;
	}

	public ArrayList<String> getPackage(String pack) {
		ArrayList<String> buffer = new ArrayList<String>();
		String line = "";
		MobInv = new File(
				"plugins/Mob Inventory/Inventories/ItemPackages/" + pack + ".yml");
		try {
			br = new BufferedReader(new InputStreamReader(new FileInputStream(
					MobInv)));
			while ((line = br.readLine()) != null) {

				buffer.add(line);

			}
			br.close();
		} catch (Exception e) {
			System.out
					.println("[Mob Inventory]The package: " + pack + " doesn't exist");
		}
		return buffer;
	}
}
