/*
 * Reads name, main class and commands from plugin.yml, registers the Vault economy when asked,
 * then creates and enables the plug-in; kill, join and dispatch drive it from tests and from
 * console lines in main. Unlike Bukkit's Server, which is an interface, this is a class, and
 * players get economy accounts when they first join.
 */
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for a game server: in its working folder it enables the plug-in that plugin.yml names,
 * with a stand-in Vault and its economy unless started with --without-vault, then reads console
 * lines: a command of plugin.yml, "kill <entity name> [killer] [vanilla drop ids...]", or "stop".
 */
public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final ServicesManager servicesManager = new ServicesManager();
	private final List<String> commands = new ArrayList<String>();
	private final Map<String, Player> players = new HashMap<String, Player>();
	public final Economy economy = new Economy();
	public final JavaPlugin plugin;
	public final CommandSender console = new CommandSender() {
		public boolean isOp() {
			return true;
		}

		public void sendMessage(String message) {
			System.out.println(message);
		}
	};

	public Server(boolean withVault) throws Exception {
		String name = null;
		String main = null;
		BufferedReader yml = new BufferedReader(new InputStreamReader(
				getClass().getClassLoader().getResourceAsStream("plugin.yml"), "UTF-8"));
		for (String line; (line = yml.readLine()) != null;) {
			if (line.startsWith("name: ")) {
				name = line.substring(6);
			} else if (line.startsWith("main: ")) {
				main = line.substring(6);
			} else if (line.matches("  \\w+:")) {
				commands.add(line.trim().replace(":", ""));
			}
		}
		if (withVault) {
			pluginManager.addPlugin("Vault", new Plugin() {
			});
			servicesManager.register(Economy.class, economy);
		}
		Bukkit.setServer(this);
		plugin = (JavaPlugin) Class.forName(main).getDeclaredConstructor().newInstance();
		plugin.init(new File("plugins", name));
		pluginManager.addPlugin(name, plugin);
		plugin.onEnable();
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	/** A player who joins for the first time gets an account. */
	public Player join(String name) {
		if (!players.containsKey(name)) {
			players.put(name, new Player(name));
			economy.createPlayerAccount(name);
		}
		return players.get(name);
	}

	/** Hands the death of a mob with these vanilla drops to the listeners; returns the drops then. */
	public List<ItemStack> kill(String entityName, String killer, int... ids) throws Exception {
		for (EntityType type : EntityType.values()) {
			if (entityName.equalsIgnoreCase(type.getName())) {
				List<ItemStack> drops = new ArrayList<ItemStack>();
				for (int id : ids) {
					drops.add(new ItemStack(id, 1));
				}
				pluginManager.callEvent(new EntityDeathEvent(new LivingEntity(type,
						killer == null ? null : join(killer)), drops));
				return drops;
			}
		}
		throw new IllegalArgumentException("No entity named " + entityName);
	}

	/** Runs a command that plugin.yml declares; false for any other. */
	public boolean dispatch(CommandSender sender, String line) {
		String[] words = line.split(" +");
		for (String command : commands) {
			if (command.equalsIgnoreCase(words[0])) {
				plugin.onCommand(sender, new Command(command), words[0],
						Arrays.copyOfRange(words, 1, words.length));
				return true;
			}
		}
		return false;
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(!Arrays.asList(args).contains("--without-vault"));
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null && !(line = line.trim()).equals("stop");) {
			String[] words = line.split(" +");
			try {
				if (words[0].equals("kill") && words.length > 1) {
					int first = words.length > 2 && !words[2].matches("\\d+") ? 3 : 2;
					String killer = first == 3 ? words[2] : null;
					int[] ids = new int[words.length - first];
					for (int x = 0; x < ids.length; x++) {
						ids[x] = Integer.parseInt(words[first + x]);
					}
					for (ItemStack drop : server.kill(words[1], killer, ids)) {
						if (drop != null) {
							System.out.println("Dropped " + drop);
						}
					}
					if (killer != null) {
						System.out.println(killer + "'s balance: " + server.economy.getBalance(killer));
						List<String> messages = server.join(killer).messages;
						for (String message : messages) {
							System.out.println(killer + " got the message: " + message);
						}
						messages.clear();
					}
				} else if (!server.dispatch(server.console, line)) {
					System.out.println("Commands: kill <entity name> [killer] [vanilla drop ids...], "
							+ server.commands + ", stop");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		server.plugin.onDisable();
	}
}
