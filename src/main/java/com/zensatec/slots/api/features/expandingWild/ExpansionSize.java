package com.zensatec.slots.api.features.expandingWild;

import com.zensatec.slots.api.machine.Pickable;

/**
 * One entry of a wild's expansion pick table: how many cells the wild grows into, chosen by its
 * weight.
 */
public class ExpansionSize implements Pickable {

	private final int size;
	private final float probability;

	public ExpansionSize(int size, float weight) {
		this.size = size;
		this.probability = weight;
	}

	public int getSize() {
		return size;
	}

	@Override
	public int compareTo(Pickable t) {
		return Float.compare(getProbability(), t.getProbability());
	}

	@Override
	public float getProbability() {
		return probability;
	}
}
