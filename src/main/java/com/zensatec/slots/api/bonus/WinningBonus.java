package com.zensatec.slots.api.bonus;

import com.zensatec.slots.api.Symbol;
import com.zensatec.slots.api.machine.SpinResult;
import com.zensatec.slots.api.patterns.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * One bonus won in a spin. It is the list of the free spins it played.
 */
public class WinningBonus extends ArrayList<SpinResult> {

	private static final long serialVersionUID = 3902648917731150146L;

	private PossibleBonusAward actualAward;
	private List<Point> pattern;
	private Symbol relevantSymbol;

	public PossibleBonusAward getActualAward() {
		return actualAward;
	}

	public void setActualAward(PossibleBonusAward actualAward) {
		this.actualAward = actualAward;
	}

	/**
	 * The window locations of the bonus symbols that triggered it.
	 */
	public void setPattern(List<Point> pattern) {
		this.pattern = pattern;
	}

	public Symbol getRelevantSymbol() {
		return relevantSymbol;
	}

	public void setRelevantSymbol(Symbol relevantSymbol) {
		this.relevantSymbol = relevantSymbol;
	}
}
