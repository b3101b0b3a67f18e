package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;

/** Stand-in for the base class of a plug-in's main class. */
public abstract class JavaPlugin implements Plugin {
	private File dataFolder;

	/** Called by the server before onEnable: plugins/<name from plugin.yml>. */
	public final void init(File dataFolder) {
		this.dataFolder = dataFolder;
	}

	public Server getServer() {
		return Bukkit.getServer();
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	/** Copies a resource of the plug-in's jar into its data folder; an existing file stays unless replace. */
	public void saveResource(String path, boolean replace) {
		File out = new File(dataFolder, path);
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
			if (in == null) {
				throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
			}
			if (replace || !out.exists()) {
				out.getParentFile().mkdirs();
				Files.copy(in, out.toPath(), StandardCopyOption.REPLACE_EXISTING);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
