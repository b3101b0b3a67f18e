/*
 * Bukkit plugin entry point that wires the other classes together. onEnable hooks the Vault
 * economy when Vault is enabled and copies default config files out of the plugin jar. It then
 * loads the mob list, the inventories built from it and the money message, in that order, before
 * registering the death listener. The miReload command repeats that loading for operators and also
 * empties the package cache, so packages are read again on their next use.
 */
package de.seltatra.mobdrop;

import java.io.File;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class MobDrop extends JavaPlugin {

	MobDropEvent setDrop = new MobDropEvent();
	ConfigLoad config = ConfigLoad.getInstance();
	InventoryLoad loadInvs = InventoryLoad.getInstance();
	/**
	 * Static so MobInventoryGen can pay out through it; stays null when no economy provider is
	 * registered.
	 */
	public static Economy economy = null;
	

	private boolean setupEconomy() {
		RegisteredServiceProvider<Economy> economyProvider = Bukkit.getServer()
				.getServicesManager().getRegistration(
						Economy.class);
		if (economyProvider != null) {
			economy = economyProvider.getProvider();
		}

		return (economy != null);
	}

	public void onDisable() {

	}

	public void onEnable() {
		if (getServer().getPluginManager().isPluginEnabled(
				getServer().getPluginManager().getPlugin("Vault"))) {
			setupEconomy();
		}
		this.check();
		config.loadMobList();
		loadInvs.loadingInv();
		loadInvs.loadMoneyMessage();
		Bukkit.getServer().getPluginManager().registerEvents(setDrop, this);
		System.out.println("[Mob Inventory] enabled");

	}

	private void check() {
		System.out.println("[Mob Inventory] Checking inventories...");
		File MobList = new File("plugins/Mob Inventory/MobList.yml");
		if (!MobList.exists()) {
			// Copied from the jar only when missing, so edits to an existing file are kept.
			this.saveResource("MobList.yml", false);
			System.out.println("[Mob Inventory] Creating MobList.yml");
		}
		File messageConfig = new File("plugins/Mob Inventory/MessageConfig.yml");
		if (!messageConfig.exists()) {
			this.saveResource("MessageConfig.yml", false);
			System.out.println("[Mob Inventory] Creating MessageConfig.yml");
		}

		// Passing true overwrites NewEntity.yml on every enable and reload.
		this.saveResource("NewEntity.yml", true);

		// These land in Inventories/preinstalled_inventories, so ConfigLoad.getMobInventory reads
		// them only when the inventory name in MobList includes that folder, e.g.
		// preinstalled_inventories/ZombieInv.
		String[] allMobInvs = { "CaveSpiderInv.yml", "ChickenInv.yml",
				"CreeperInv.yml", "SilverfishInv.yml", "SkeletonInv.yml",
				"SlimeInv.yml", "SpiderInv.yml", "ZombieInv.yml",
				"LavaSlimeInv.yml", "GhastInv.yml", "BlazeInv.yml",
				"PigZombieInv.yml", "PigInv.yml", "SheepInv.yml",
				"SquidInv.yml", "WolfInv.yml", "EndermanInv.yml",
				"OcelotInv.yml", "EnderDragonInv.yml", "MooshroomCowInv.yml",
				"IronGolemInv.yml", "CowInv.yml", "BatInv.yml",
				"WitchInv.yml", "WitherInv.yml", "WitherSkeletonInv.yml" };

		for (int x = 0; x < allMobInvs.length; x++) {

			File allInv = new File(
					"plugins/Mob Inventory/Inventories/preinstalled_inventories/"
							+ allMobInvs[x]);
			if (!allInv.exists()) {
				this.saveResource(
						"Inventories/preinstalled_inventories/" + allMobInvs[x],
						false);
				System.out.println("[Mob Inventory] Creating " + allMobInvs[x]);

			}

		}

		String[] allPackages = { "ArmorPack.yml", "DiscPack.yml" };

		for (int x = 0; x < allPackages.length; x++) {

			File allPack = new File(
					"plugins/Mob Inventory/Inventories/ItemPackages/"
							+ allPackages[x]);
			if (!allPack.exists()) {
				this.saveResource("Inventories/ItemPackages/"
						+ allPackages[x], false);

			}

		}
		System.out.println("[Mob Inventory] Checked inventories!");
	}

	public boolean onCommand(CommandSender sender, Command cmd,
			String label, String[] args) {
		// Every branch returns true, so Bukkit never shows the command's usage text, and
		// non-operators or calls with arguments are ignored silently.
		if (cmd.getName().equalsIgnoreCase("miReload")) {
			if (sender.isOp()) {
				if (args.length == 0) {
					System.out.println("[Mob Inventory] Reload configs");
					this.check();
					config.loadMobList();
					loadInvs.loadingInv();
					loadInvs.loadMoneyMessage();
					loadInvs.deletePack();
					System.out.println("[Mob Inventory] Configs reloaded");
					return true;

				} else {
					return true;
				}

			} else {
				return true;
			}
		} else {
			return true;
		}
	}

}
