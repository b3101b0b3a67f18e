/*
 * Picks a key at random in proportion to its weight, keeping a running total. Draws below 1 first
 * try a separate pick among keys whose weight is under 1.
 */
package de.seltatra.mobdrop;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class WeightedGenerator<T> {

	private Map<T, Double> table = new HashMap<T, Double>();
	private Map<T, Double> lowTable = new HashMap<T, Double>();
	private Double totalWeight = 0.0;
	private Double lowTableWeight = 0.0;

	public void setWeight(T key, Double weight) {
		if (weight < 0) {
			weight = 0.0;
		}
		// Subtracting the old weight first keeps the total right on replacement: setting "a" to 5
		// and then to 3 leaves a total of 3.
		totalWeight -= getWeight(key);
		table.put(key, weight);
		totalWeight += getWeight(key);
	}

	public Double getWeight(T key) {
		if (table.containsKey(key)) {
			return table.get(key);
		}
		return 0.00;
	}

	boolean foundOne = false;

	public T generate(Random generator) {
		T result = null;
		Iterator<T> iterator = table.keySet().iterator();
		Double generated = generator.nextDouble() * totalWeight;
		// With weights "a" 0.5 and "b" 99.5, the total is 100. A draw of 0.3 puts "a" into
		// lowTable, since 0.3 < 0.5, and generateLow returns it. A draw of 0.7 collects nothing
		// and falls through to the normal walk.
		if (generated < 1) {
			lowTable.clear();
			lowTableWeight = 0.0;
			while (generated >= 0 && iterator.hasNext()) {
				result = iterator.next();
				if ((getWeight(result) < 1) && generated < getWeight(result)) {
					this.setLowWeight(result, getWeight(result));
					foundOne = true;
				}
			}
		}
		if (foundOne) {
			foundOne = false;
			return generateLow(generator);
		} else {
			iterator = table.keySet().iterator();
			// Walks keys in map order, subtracting each weight until the draw goes negative; an
			// empty table returns null, and all-zero weights return the last key visited.
			while (generated >= 0 && iterator.hasNext()) {
				result = iterator.next();
				generated -= getWeight(result);
			}
			return result;
		}
	}

	private T generateLow(Random generator) {
		T result = null;
		Iterator<T> iterator = lowTable.keySet().iterator();
		Double generated = generator.nextDouble() * lowTableWeight;
			while (generated >= 0 && iterator.hasNext()) {
				result = iterator.next();
				generated -= getLowWeight(result);
			
		}
		return result;
	}

	private void setLowWeight(T key, Double weight) {
		if (weight < 0) {
			weight = 0.0;
		}
		lowTableWeight -= getLowWeight(key);
		lowTable.put(key, weight);
		lowTableWeight += getLowWeight(key);
	}

	private Double getLowWeight(T key) {
		if (lowTable.containsKey(key)) {
			return lowTable.get(key);
		}
		return 0.00;
	}

	public int size() {
		return table.size();
	}

	public void clear() {
		this.totalWeight = 0.0;
		table.clear();
	}

}
