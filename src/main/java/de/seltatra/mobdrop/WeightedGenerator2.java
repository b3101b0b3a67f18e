/*
 * Picks a random key with probability proportional to its weight. setWeight keeps a running total
 * in step with the map, generate scales its random point by that total, and clear resets both.
 */
package de.seltatra.mobdrop;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class WeightedGenerator2<T> {

    private Map<T, Double> table = new HashMap<>();
    private Double totalWeight = 0d;

    public void setWeight(T t, Double weight) {
        if(weight < 0) weight = 0d;
        // Removing the old weight before storing the new one keeps the total exact on replacement,
        // e.g. total 5 with the key at 2, set to 3, gives 6.
        totalWeight -= this.getWeight(t);
        table.put(t, weight);
        totalWeight += this.getWeight(t);
    }

    public Double getWeight(T t){
        if(table.containsKey(t)) return table.get(t);
        else return 0d;
    }

    boolean foundOne = false;
    public T generate(Random generator) {
        T result = null;
        Iterator<T> iterator = table.keySet().iterator();
        // Walk the entries, subtracting each weight from a random point in [0, totalWeight) until it drops below zero
        for (Double generated = generator.nextDouble() * totalWeight; generated >=0; generated -= getWeight(result)) {
            // With points A=1 then B=3 and a draw of 2.5, A leaves 1.5 and B leaves -1.5, so B is
            // returned.
            if(iterator.hasNext()) result = iterator.next();
            else {
                // When no entries remain, the last key is returned; an empty table returns null.
                break;
            }
        }
        return result;
    }

    public int size() {
        return table.size();
    }

    public void clear() {
        totalWeight = 0d;
        table.clear();
    }

}
