/*
 * Tests the plug-in end to end on the in-memory Server. Each test calls start, which wipes the
 * plugin folder, writes MobList.yml and the test's own files, and then builds a Server that
 * enables the plug-in. The tests then kill mobs through Server.kill and check three things: the
 * drop list that the death event left behind, the economy balances, and the messages each player
 * received. The last test calls WeightedGenerator directly, with a Random whose rolls are fixed.
 */
package de.seltatra.mobdrop;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

import org.bukkit.Server;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.Test;

/** Runs the plug-in on the stand-in server in Surefire's working folder, target/server. */
public class MobDropTest {
	/**
	 * Relative to the working folder, so every test shares and overwrites this one folder.
	 */
	private static final Path DIR = Paths.get("plugins/Mob Inventory");
	/**
	 * Zombie allows at most 2 stacks at 100%, so a Zombie kill yields two stacks. Slime also uses
	 * Test but sets no stack count, so it yields one. Skeleton and Creeper point at Other and
	 * Third.
	 */
	private static final String MOB_LIST = "Zombie:\nEntity;Zombie\nInventory;Test\nMax amount of dropped stacks;\n2;100%\n"
			+ "Skeleton:\nEntity;Skeleton\nInventory;Other\nCreeper:\nEntity;Creeper\nInventory;Third\n"
			+ "Slime:\nEntity;Slime\nInventory;Test\nEnd:\n";
	/**
	 * Item 367, always chosen, up to 3 per stack; with the Zombie's 2 stacks this gives [367 x 3,
	 * 367 x 3].
	 */
	private static final String FLESH = "Flesh;367\nchance;100%\nMax amount of dropped items;\n3;100%\nEnd:\n";
	/**
	 * 5 coins, always chosen; tests derive a 7-coin package from it by replacing "5;".
	 */
	private static final String MONEY = "Coins;Money\nchance;100%\nMax amount of dropped items;\n5;100%\nEnd:\n";

	/** Starts the server in a fresh plugins folder that holds MOB_LIST and the given files (path, text, ...). */
	private static Server start(boolean vault, String... files) throws Exception {
		if (Files.exists(DIR)) {
			// Reverse order deletes children before their folders; File.delete leaves a folder
			// that is not empty, and it reports failure by returning false rather than throwing.
			Files.walk(DIR).sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
		}
		write("MobList.yml", MOB_LIST);
		// Arguments come in name/text pairs; an odd count throws ArrayIndexOutOfBoundsException.
		for (int x = 0; x < files.length; x += 2) {
			write(files[x], files[x + 1]);
		}
		// The constructor enables the plug-in, so every file must exist before this call.
		return new Server(vault);
	}

	private static void write(String name, String text) throws Exception {
		Files.createDirectories(DIR.resolve(name).getParent());
		Files.write(DIR.resolve(name), text.getBytes());
	}

	@Test
	public void enablingWritesDefaultsKeepsMobListAndRegistersListener() throws Exception {
		// NewEntity.yml starts as "old". The loop below needs every default resource except
		// plugin.yml and MobList.yml to match byte for byte, so a default of that name must have
		// been written over it.
		Server server = start(true, "NewEntity.yml", "old", "Inventories/Test.yml", FLESH);
		// From target/server back up to the project's resources.
		Path defaults = Paths.get("../../src/main/resources");
		List<Path> files = new ArrayList<Path>();
		Files.walk(defaults).filter(Files::isRegularFile).forEach(files::add);
		for (Path file : files) {
			String name = defaults.relativize(file).toString();
			if (!name.equals("plugin.yml") && !name.equals("MobList.yml")) {
				assertArrayEquals(name, Files.readAllBytes(file), Files.readAllBytes(DIR.resolve(name)));
			}
		}
		// The MobList.yml that start wrote must survive enabling unchanged.
		assertEquals(MOB_LIST, new String(Files.readAllBytes(DIR.resolve("MobList.yml"))));
		// The vanilla 367 drop becoming two rolled stacks shows that the death listener is
		// registered.
		assertEquals("[ItemStack{367 x 3}, ItemStack{367 x 3}]", server.kill("Zombie", "Steve", 367).toString());
	}

	@Test
	public void reloadTakesEffectOnlyFromOpWithoutArguments() throws Exception {
		Server server = start(true, "Inventories/Test.yml", "Armor;ReloadPack\nchance;100%\n",
				"Inventories/ItemPackages/ReloadPack.yml", "Helmet;298\nchance;100%\n");
		assertEquals("[ItemStack{298 x 1}, ItemStack{298 x 1}]", server.kill("Zombie", null).toString());
		write("MobList.yml", MOB_LIST.replace("2;100%", "1;100%"));
		write("Inventories/ItemPackages/ReloadPack.yml", "Boots;301\nchance;100%\n");
		// Steve is no op, so this reload must be ignored; the console call below passes an
		// argument, so it must be ignored too.
		server.dispatch(server.join("Steve"), "miReload");
		server.dispatch(server.console, "miReload now");
		assertEquals("[ItemStack{298 x 1}, ItemStack{298 x 1}]", server.kill("Zombie", null).toString());
		server.dispatch(server.console, "miReload");
		// One reload applies both changes: the stack limit drops to 1 and the package now holds
		// Boots.
		assertEquals("[ItemStack{301 x 1}]", server.kill("Zombie", null).toString());
	}

	@Test
	public void listedMobGetsRolledStacksOthersKeepVanillaDrops() throws Exception {
		Server server = start(true, "Inventories/Test.yml", FLESH, "Inventories/Other.yml", "Nothing;null\nchance;100%\n",
				"Inventories/Third.yml", "Flesh;367\nchance;100%\nMax amount of dropped items;\n0;100%\nEnd:\n");
		assertEquals("[ItemStack{367 x 3}, ItemStack{367 x 3}]", server.kill("Zombie", "Steve", 367).toString());
		// Villager is not in MobList, so its vanilla drop stays.
		assertEquals("[ItemStack{388 x 1}]", server.kill("Villager", "Steve", 388).toString());
		List<ItemStack> drops = new ArrayList<ItemStack>(Arrays.asList(new ItemStack(397, 1)));
		// A player's type has a null name, and the player's own drop must stay untouched.
		server.getPluginManager().callEvent(new EntityDeathEvent(server.join("Alex"), drops));
		assertEquals("[ItemStack{397 x 1}]", drops.toString());
		// Other's "null" item leaves one null entry in place of the vanilla drop; Third's limit of
		// 0 does the same for Creeper.
		assertEquals("[null]", server.kill("Skeleton", "Steve", 352).toString());
		assertEquals("[null]", server.kill("Creeper", "Steve", 289).toString());
	}

	@Test
	public void packageEntryDrawsFromPackageCachedUntilReload() throws Exception {
		Server server = start(true, "Inventories/Test.yml", "Armor;TestPack\nchance;100%\n",
				"Inventories/ItemPackages/TestPack.yml", "Helmet;298\nchance;100%\nMax amount of dropped items;\n2;100%\nEnd:\n",
				"Inventories/Other.yml", "Armor;NoPack\nchance;100%\n", "Inventories/Third.yml", "Armor;NullPack\nchance;100%\n",
				"Inventories/ItemPackages/NullPack.yml", "Nothing;null\nchance;100%\n");
		// NoPack has no file, and NullPack holds only a null item; both give [null].
		assertEquals("[null]", server.kill("Skeleton", "Steve", 352).toString());
		assertEquals("[null]", server.kill("Creeper", "Steve", 289).toString());
		assertEquals("[ItemStack{298 x 2}, ItemStack{298 x 2}]", server.kill("Zombie", "Steve", 367).toString());
		// Changed without a reload, so the cached package must still hand out helmets.
		write("Inventories/ItemPackages/TestPack.yml", "Boots;301\nchance;100%\n");
		assertEquals("[ItemStack{298 x 2}, ItemStack{298 x 2}]", server.kill("Zombie", "Steve", 367).toString());
	}

	@Test
	public void moneyFromInventoryAndPackageIsDeposited() throws Exception {
		Server server = start(true, "Inventories/Other.yml", MONEY, "Inventories/Third.yml", "Coins;CoinPack\nchance;100%\n",
				"Inventories/ItemPackages/CoinPack.yml", MONEY.replace("5;", "7;"), "Inventories/Test.yml", FLESH);
		// With no killer, nobody is paid. The next kill also joins Steve, creating his account;
		// this Economy's getBalance fails on an unknown name.
		server.kill("Skeleton", null);
		server.kill("Zombie", "Steve", 367);
		assertEquals(0.0, server.economy.getBalance("Steve"), 0);
		assertEquals("[null]", server.kill("Skeleton", "Steve").toString());
		assertEquals(5.0, server.economy.getBalance("Steve"), 0);
		// CoinPack pays 7 on top of the earlier 5, so 5 + 7 = 12.
		server.kill("Creeper", "Steve");
		assertEquals(12.0, server.economy.getBalance("Steve"), 0);
	}

	@Test
	public void withoutVaultMoneyIsNotPaid() throws Exception {
		Server server = start(false, "Inventories/Other.yml", MONEY);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream console = System.out;
		// The warning is expected on standard output, so that output is captured and restored in
		// finally.
		System.setOut(new PrintStream(out));
		try {
			server.kill("Skeleton", "Steve");
		} finally {
			System.setOut(console);
		}
		assertTrue(out.toString().contains("Was not able to give money , Vault is missing or disabled"));
		assertEquals(0.0, server.economy.getBalance("Steve"), 0);
	}

	/** The text after the last token is kept too. */
	@Test
	public void killerGetsMessageWithColourValuesAndTextAroundThem() throws Exception {
		Server server = start(true, "Inventories/Other.yml", MONEY, "MessageConfig.yml",
				"Enable;true\nMessage;<color:&a><killerName> got <moneyAmount> coins for the <deadEntity> kill\n");
		server.kill("Skeleton", "Steve");
		// &a becomes the section-sign colour code; the amount prints as the double 5.0.
		assertEquals(Arrays.asList("\u00a7aSteve got 5.0 coins for the Skeleton kill"), server.join("Steve").messages);
	}

	@Test
	public void bigSlimeWithoutDropsKeepsDroppingNothing() throws Exception {
		Server server = start(true, "Inventories/Test.yml", FLESH);
		// A Slime with no vanilla drops gets nothing; given one drop, it gets only one stack.
		assertEquals("[]", server.kill("Slime", "Steve").toString());
		assertEquals("[ItemStack{367 x 3}]", server.kill("Slime", "Steve", 341).toString());
	}

	/**
	 * A roll below 1 that finds no key under weight 1 still subtracts weights in order. One that
	 * finds some picks among them by their own weights, from the given Random, and among only
	 * those that this roll found.
	 */
	@Test
	public void generatorPicksByWeightForRollsBelowOne() {
		WeightedGenerator<String> generator = new WeightedGenerator<String>();
		generator.setWeight("a", 70.0);
		generator.setWeight("b", 30.0);
		assertEquals("a", generator.generate(fixed(0.005)));
		assertEquals("b", generator.generate(fixed(0.9)));
		generator.setWeight("a", 0.9);
		generator.setWeight("b", 0.5);
		generator.setWeight("c", 98.6);
		// The rolls cycle, so each generate call takes the next values in turn.
		Random rolls = fixed(0.0045, 0.3, 0.007, 0.99);
		assertEquals("a", generator.generate(rolls));
		assertEquals("a", generator.generate(rolls));
	}

	/** A Random whose nextDouble() gives these rolls in turn, over and over. */
	private static Random fixed(final double... rolls) {
		return new Random() {
			int next = 0;

			public double nextDouble() {
				// The modulo wraps back to the first roll once all of them have been used.
				return rolls[next++ % rolls.length];
			}
		};
	}
}
