/*
 * A list of relative cell offsets that can sit in a PickTable. It carries a draw probability,
 * which stays 0 until set, and orders by that probability in ascending order.
 */
package com.zensatec.slots.api.features.expandingWild;

import com.zensatec.slots.api.machine.Pickable;
import com.zensatec.slots.api.patterns.Point;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class ExpansionPattern extends ArrayList<Point> implements Pickable {

	private float probability;

	public void setProbability(float probability)
	{
		this.probability = probability;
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
