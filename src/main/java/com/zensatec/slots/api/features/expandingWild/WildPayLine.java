/*
 * A pay line whose wild cells stand in for another symbol during evaluation. substitute finds the
 * first symbol that is neither wild nor protected and asks getSymbolToSubstitue whether the wilds
 * keep counting as wilds or become that symbol. It then returns a new PayLine with the wild cells
 * replaced. Both first and the lazily cached max sequence read that substituted line, so the
 * protected symbols must be set before either is first called.
 */
package com.zensatec.slots.api.features.expandingWild;

import com.zensatec.slots.api.Symbol;
import com.zensatec.slots.api.machine.PayTable;
import com.zensatec.slots.api.patterns.PayLine;
import com.zensatec.slots.api.patterns.Point;

import java.util.ArrayList;
import java.util.List;

public class WildPayLine extends PayLine {

	private static final long serialVersionUID = -4530952812235373097L;
	
	/**
	 * First wild point of the line copied from the original, or null if the line has none.
	 */
	private final Point firstWildInPattern;
    private final Symbol wild;
    private List<Symbol> symbolsNotToOverride;
    private PayTable payTable;

    public List<Symbol> getSymbolsNotToOverride() {
		return symbolsNotToOverride;
	}

	public void setSymbolsNotToOverride(List<Symbol> symbolsNotToOverride) {
		this.symbolsNotToOverride = symbolsNotToOverride;
	}

	public WildPayLine(PayLine original, Symbol wildSymbol, PayTable payTable) {
		super(original);
		wild = wildSymbol;
        firstWildInPattern = firstWild();
        symbolsNotToOverride = new ArrayList<>();
        this.payTable = payTable;
	}

	public Point getFirstWildInPattern()
    {
        return firstWildInPattern;
    }
	
	@Override
	public Symbol first(){
		return substitute(this).get(0).getSymbolInWindow();
	}

	@Override
    public void setMaxSequence(int maxSequence)
    {
        if (this.maxSequence == -1)
        {
            this.maxSequence = substitute(this).calculateMaximumSequence();
        }
    }

    @Override
	public int getMaxSequence() {
		if (maxSequence == -1)
			setMaxSequence(-2);
		return maxSequence;
	}

	public PayLine substitute(PayLine pattern)
    {
        Symbol firstNonWildNonSpecial = null;
        for (Point point: pattern.getPattern())
        {
            if (!point.getSymbolInWindow().equals(wild) && !symbolsNotToOverride.contains(point.getSymbolInWindow()))
            {
                firstNonWildNonSpecial = point.getSymbolInWindow();
                break;
            }
        }
        // Every cell is wild or protected, so the line comes back unchanged as a plain PayLine.
        if (firstNonWildNonSpecial == null)
        {
            return new PayLine(pattern.getNumber(),pattern.getPattern());
        }

        firstNonWildNonSpecial = getSymbolToSubstitue(firstNonWildNonSpecial);		
		List<Point> result = new ArrayList<>();
        for (Point  point : pattern.getPattern())
        {
            // New points are built, so the symbols of the line being substituted are left as they
            // are.
            Point toAdd = new Point(point.getX(),point.getY(), point.getSymbolInWindow());
            if (point.getSymbolInWindow().equals(wild))
                                   	toAdd.setSymbolInWindow(firstNonWildNonSpecial);
            result.add(toAdd);
        }
		
        return new PayLine(pattern.getNumber(), result);
    }

	private Point firstWild() {
		for (Point point : this)
        {
            if (point.getSymbolInWindow().equals(wild))
            {
                return point;
            }
        }
        return null;
	}
	
	/**
	 * Keeps the wild as a symbol of its own only when its leading run pays strictly more. E.g. for
	 * W W W A B with candidate A, the wild run is 3, and after substitution A A A A B gives a run
	 * of 4, so A is chosen unless the pay for three wilds beats the pay for four A. Ties go to the
	 * candidate.
	 */
	private Symbol getSymbolToSubstitue(Symbol firstNonWildNonSpecial)
    {

        List<Point> cloned = new ArrayList<>();
        for (Point point : this)
        {
            cloned.add(new Point(point.getX(), point.getY(),point.getSymbolInWindow()));
        }
        int wildMaxSequence = 0;
        for (Point point :cloned)
        {
            if (!point.getSymbolInWindow().equals(wild))
            {
                break;
            }
            wildMaxSequence++;
        }
        for (Point point : cloned)
        {
            if (point.getSymbolInWindow().equals(wild))
            {
               point.setSymbolInWindow(firstNonWildNonSpecial);
            }
        }
        int normalMaxSequence = 0;
        for (Point point : cloned)
        {
            if (!point.getSymbolInWindow().equals(firstNonWildNonSpecial))
            {
                break;
            }
            normalMaxSequence++;
        }
        if (payTable.GetMultiplactionFor(wild, wildMaxSequence) > payTable.GetMultiplactionFor(firstNonWildNonSpecial, normalMaxSequence)) {
        	return wild;
        }
        else
        {
            return firstNonWildNonSpecial;
        }
	}
}
