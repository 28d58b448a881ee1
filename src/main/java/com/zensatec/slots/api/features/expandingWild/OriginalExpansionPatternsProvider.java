/*
 * Fixed table of expansion shapes keyed by cell count, each shape a list of offsets from (0,0),
 * with x read as the column and y as the row. Sizes 1, 4 and 9 have one shape each: a single cell,
 * a 2x2 square and a 3x3 square. Sizes 2, 3 and 6 each have a vertical and a horizontal form. The
 * constructor builds the table once, and the same stored lists are handed out on every call.
 */
package com.zensatec.slots.api.features.expandingWild;

import com.zensatec.slots.api.patterns.Point;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OriginalExpansionPatternsProvider implements IExpansionPatternsProvider {

	/**
	 * Keys are 1, 2, 3, 4, 6 and 9; any other size, such as 5, yields null from get.
	 */
	private final HashMap<Integer, List<List<Point>>> sizeToPatternsDict;
	
	public OriginalExpansionPatternsProvider()
    {
        sizeToPatternsDict = new HashMap<>();

        List<List<Point>> onePatterns = new ArrayList<>();

        List<Point> onePattern = new ArrayList<>();
        onePattern.add(new Point(0, 0));
        onePatterns.add(onePattern);

        List<List<Point>> twoPatterns = new ArrayList<>();
        List<Point> firstTwoPattern = new ArrayList<>();
        firstTwoPattern.add(new Point(0, 0));
        // Same column, next row: a vertical pair.
        firstTwoPattern.add(new Point(0, 1));

        List<Point> secTwoPattern = new ArrayList<>();
        secTwoPattern.add(new Point(0, 0));
        // Next column, same row: a horizontal pair.
        secTwoPattern.add(new Point(1, 0));
        twoPatterns.add(firstTwoPattern);
        twoPatterns.add(secTwoPattern);

        List<List<Point>> threePatterns = new ArrayList<>();

        List<Point> firstThreePattern = new ArrayList<>();
        firstThreePattern.add(new Point(0, 0));
        firstThreePattern.add(new Point(0, 1));
        firstThreePattern.add(new Point(0, 2));

        List<Point> secThreePattern = new ArrayList<>();
        secThreePattern.add(new Point(0, 0));
        secThreePattern.add(new Point(1, 0));
        secThreePattern.add(new Point(2, 0));
        // The horizontal form is listed first; order matters only to the feature's per-index
        // counters, since placements are picked uniformly.
        threePatterns.add(secThreePattern);
        threePatterns.add(firstThreePattern);

        List<List<Point>> fourPatterns = new ArrayList<>();

        List<Point> firstFour = new ArrayList<>();
        firstFour.add(new Point(0, 0));
        firstFour.add(new Point(0, 1));
        firstFour.add(new Point(1, 0));
        firstFour.add(new Point(1, 1));
        fourPatterns.add(firstFour);

        List<List<Point>> sixPatterns = new ArrayList<>();

        List<Point> firstSix = new ArrayList<>();
        firstSix.add(new Point(0, 0));
        firstSix.add(new Point(0, 1));
        firstSix.add(new Point(0, 2));
        firstSix.add(new Point(1, 0));
        firstSix.add(new Point(1, 1));
        firstSix.add(new Point(1, 2));

        // Three columns by two rows, the counterpart of the two columns by three rows above.
        List<Point> secondSix = new ArrayList<>();
        secondSix.add(new Point(0, 0));
        secondSix.add(new Point(1, 0));
        secondSix.add(new Point(2, 0));
        secondSix.add(new Point(0, 1));
        secondSix.add(new Point(1, 1));
        secondSix.add(new Point(2, 1));
        sixPatterns.add(secondSix);
        sixPatterns.add(firstSix);

        List<List<Point>> ninePatterns = new ArrayList<>();
        List<Point> firstNine = new ArrayList<>();
        firstNine.add(new Point(0, 0));
        firstNine.add(new Point(0, 1));
        firstNine.add(new Point(0, 2));
        firstNine.add(new Point(1, 0));
        firstNine.add(new Point(1, 1));
        firstNine.add(new Point(1, 2));
        firstNine.add(new Point(2, 0));
        firstNine.add(new Point(2, 1));
        firstNine.add(new Point(2, 2));
        ninePatterns.add(firstNine);

        sizeToPatternsDict.put(1, onePatterns);
        sizeToPatternsDict.put(2, twoPatterns);
        sizeToPatternsDict.put(3, threePatterns);
        sizeToPatternsDict.put(4, fourPatterns);
        sizeToPatternsDict.put(6, sixPatterns);
        sizeToPatternsDict.put(9, ninePatterns);
    }

	@Override
	public List<List<Point>> getRelevantExpansions(int expansionSize) {
		return sizeToPatternsDict.get(expansionSize);
	}

}
