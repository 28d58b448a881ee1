/*
 * Serves pay lines from a map keyed by line number. It returns copies, so each caller fills and
 * scores its own lines.
 */
package com.zensatec.slots.api.patterns;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DynamicPayLines implements IPayLinesPatternsProvider {

	

	private Map<Integer, PayLine> paylines;

	public DynamicPayLines(Map<Integer, PayLine> convertedPayLines) {
		 this.paylines = convertedPayLines;
	}

	@Override
	public List <PayLine> getPatternsByNumberOfLinesBetted(int lines) {
		List <PayLine> result = new ArrayList<PayLine>();
		for (int i = 1; i <= lines; i++) {
			result.add(number(i));
		}
		return result;
	}

	@Override
	public PayLine number(int number) {
		// A copy, so that each spin fills and scores lines of its own.
		return new PayLine(paylines.get(number));
	}

}
