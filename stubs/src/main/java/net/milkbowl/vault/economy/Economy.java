package net.milkbowl.vault.economy;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for Vault's economy, with the server's own balances in memory behind it. */
public class Economy {
	private final Map<String, Double> balances = new HashMap<String, Double>();

	public void createPlayerAccount(String name) {
		if (!hasAccount(name)) {
			balances.put(name, 0.0);
		}
	}

	public boolean hasAccount(String name) {
		return balances.containsKey(name);
	}

	public void depositPlayer(String name, double amount) {
		balances.put(name, getBalance(name) + amount);
	}

	public double getBalance(String name) {
		return balances.get(name);
	}
}
