/*
 * Supplies numbered pay lines, singly or as the first n for a bet.
 */
package com.zensatec.slots.api.patterns;

import java.util.List;

public interface IPayLinesPatternsProvider {
	
	public List <PayLine> getPatternsByNumberOfLinesBetted(int lines);
	public PayLine number(int number);

}
