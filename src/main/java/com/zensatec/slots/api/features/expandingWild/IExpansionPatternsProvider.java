/*
 * Maps an expansion cell count to candidate shapes of that size, given as offset lists.
 */
package com.zensatec.slots.api.features.expandingWild;

import com.zensatec.slots.api.patterns.Point;

import java.util.List;

public interface IExpansionPatternsProvider {

	List<List<Point>> getRelevantExpansions(int expansionSize);

}
