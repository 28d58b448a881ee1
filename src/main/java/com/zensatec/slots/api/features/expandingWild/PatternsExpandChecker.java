/*
 * Tests whether a shape, anchored so that one of its points sits on the wild, stays inside the
 * window. The window size and the wild's position are fixed at construction, and check is called
 * once for each pattern and anchor. getRelevantExpansions passes the size through to the provider,
 * which is the fixed OriginalExpansionPatternsProvider when none is given.
 */
package com.zensatec.slots.api.features.expandingWild;

import com.zensatec.slots.api.patterns.Point;

import java.util.ArrayList;
import java.util.List;

public class PatternsExpandChecker {
	private final int ColumnsInWindow;
	private final int linesInWindow;
	private final Point wildWindowLocation;
	private final IExpansionPatternsProvider expansionPatternsProvider;

	public PatternsExpandChecker(Point wildWindowLocation, int linesInWindow, int ColumnsInWindow)
    {
        this.wildWindowLocation = wildWindowLocation;
        this.linesInWindow = linesInWindow;
        this.ColumnsInWindow = ColumnsInWindow;
        expansionPatternsProvider = new OriginalExpansionPatternsProvider();
    }

	public PatternsExpandChecker(Point wildWindowLocation, int linesInWindow, int ColumnsInWindow,IExpansionPatternsProvider provider) {
        this.wildWindowLocation = wildWindowLocation;
        this.linesInWindow = linesInWindow;
        this.ColumnsInWindow = ColumnsInWindow;
        expansionPatternsProvider = provider;
	}
	
	/**
	 * The offset is the wild's position minus the anchor, and each point plus the offset must pass
	 * inRange against the rows and columns; e.g. a wild at (2,1) with anchor (1,0) gives offset
	 * (1,1), so point (0,0) is checked at (1,1). Returns the pattern's own untranslated points
	 * when all of them fit, or null at the first one that does not, so the caller translates the
	 * points itself.
	 */
	public List<Point> check(List<Point> pattern, Point wildPatternLocation)
    {
        List<Point> result = new ArrayList<>();
        for (Point point : pattern)
        {
        	Point offset = wildWindowLocation.substract(wildPatternLocation);
            Point pointToCheck = offset.add(point);
            if (pointToCheck.inRange(linesInWindow, ColumnsInWindow))
            {
                result.add(point);
            }
            else
            {
                return null;
            }
        }
        return result;
    }

	/**
	 * Equal when the window size, the wild's location and the provider all match; hashCode uses
	 * the same four fields.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PatternsExpandChecker other = (PatternsExpandChecker) obj;
		if (ColumnsInWindow != other.ColumnsInWindow)
			return false;
		if (expansionPatternsProvider == null) {
			if (other.expansionPatternsProvider != null)
				return false;
		} else if (!expansionPatternsProvider.equals(other.expansionPatternsProvider))
			return false;
		if (linesInWindow != other.linesInWindow)
			return false;
		if (wildWindowLocation == null) {
			if (other.wildWindowLocation != null)
				return false;
		} else if (!wildWindowLocation.equals(other.wildWindowLocation))
			return false;
		return true;
	}

	public List<List<Point>> getRelevantExpansions(int expansionSize) {
		return expansionPatternsProvider.getRelevantExpansions(expansionSize);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ColumnsInWindow;
		result = prime
				* result
				+ ((expansionPatternsProvider == null) ? 0
						: expansionPatternsProvider.hashCode());
		result = prime * result + linesInWindow;
		result = prime
				* result
				+ ((wildWindowLocation == null) ? 0 : wildWindowLocation
						.hashCode());
		return result;
	}
}
