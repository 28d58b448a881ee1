/*
 * Supplies one expansion shape per request: size 1 gets a single cell at offset (0,0), and any
 * other size gets whatever the PickTable draws, which must be an ExpansionPattern because the draw
 * is cast to it.
 */
package com.zensatec.slots.api.features.expandingWild;

import com.zensatec.slots.api.machine.PickTable;
import com.zensatec.slots.api.patterns.Point;

import java.util.ArrayList;
import java.util.List;

public class DynamicPatternsProvider implements IExpansionPatternsProvider {

	
	private PickTable patterns;

	public DynamicPatternsProvider(PickTable patterns) {
		this.patterns = patterns;
	}

	@Override
	public List<List<Point>> getRelevantExpansions(int expansionSize) {
		List<List<Point>> result = new ArrayList<>();	
		// The returned list holds exactly one pattern, so the caller tries only that shape, once
		// per anchor point.
		ExpansionPattern choosenPattern = onePointPattern();
		if(expansionSize != 1)
			choosenPattern = (ExpansionPattern) patterns.choose();
		result.add(choosenPattern);
		return result;
	}

	private ExpansionPattern onePointPattern() {
		ExpansionPattern result = new ExpansionPattern();
		result.add(new Point(0, 0));
		return result;
	}

}
