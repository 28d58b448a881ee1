/*
 * Turns a wild symbol on the reels into a block of wilds and pays lines through it. afterSpin
 * draws an expansion size, records the landing window, and expand places a randomly chosen fitting
 * pattern around the first wild in a new window. beforePayLineCalculation swaps that window in and
 * wraps each bet line holding a wild in a WildPayLine. afterPayLineCalculation then collects the
 * lines won through the wild and puts the landing window back. Init, setWild and setExpansions
 * must run before the spin hooks, because every hook reads the engine, the wild symbol or the size
 * table.
 */
package com.zensatec.slots.api.features.expandingWild;

import com.zensatec.slots.api.SpinData;
import com.zensatec.slots.api.Symbol;
import com.zensatec.slots.api.Window;
import com.zensatec.slots.api.machine.Engine;
import com.zensatec.slots.api.machine.EngineAPI;
import com.zensatec.slots.api.machine.Feature;
import com.zensatec.slots.api.machine.PickTable;
import com.zensatec.slots.api.machine.SpinResult;
import com.zensatec.slots.api.patterns.PayLine;
import com.zensatec.slots.api.patterns.Point;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;

public class ExpandingWildFeature implements Feature {

	/**
	 * Source of candidate shapes for each size; it defaults to the fixed table in
	 * OriginalExpansionPatternsProvider until setProvider replaces it.
	 */
	private IExpansionPatternsProvider provider;
	/**
	 * Weighted table of ExpansionSize entries; each draw gives the number of cells to expand to.
	 */
	private PickTable expansions;
	private Engine machine;
	/**
	 * Retry counter for the recursion in expand; afterSpin resets it to 0 for each spin.
	 */
	private int numberOfTries = 0;
	/**
	 * Symbols an expansion may not cover. Init replaces this list with the engine's bonus symbols,
	 * so a custom list must be set after Init.
	 */
	private List<Symbol> symbolsNotToOverride;
	private Symbol wild;
	
	public Symbol getWild() {
		return wild;
	}
	
	public ExpandingWildFeature()
	{
		symbolsNotToOverride = new ArrayList<>();
		provider = new OriginalExpansionPatternsProvider();		
	}

	@Override
	public void afterPayLineCalculation(SpinData data, SpinResult spinResult) {
		
        List<WildPayLine> winnersBecauseWild = new ArrayList<>();
        // A line counts as won through the wild when shouldWin holds; each such line is rewrapped
        // against the engine's pay table.
        for (PayLine payLine : spinResult.getPayLines())
        {
            int firstIndexOf = payLine.firstIndexOf(wild);
            if (shouldWin(firstIndexOf, payLine))
            {
                winnersBecauseWild.add(new WildPayLine(payLine, wild, machine.getPayTable()));
            }
        }
        if (winnersBecauseWild.size() > 0)
        {
            spinResult.getExpandingWild().setWildPayLinesWinners(winnersBecauseWild);
        }				
		// Putting the pre-expansion window back makes the result show the reels as they landed,
		// while the pay lines were evaluated on the expanded window.
		WinningExpandingWild expandingWild = spinResult.getExpandingWild();
		if (expandingWild != null)
            spinResult.setWindow(expandingWild.getWindowBeforeExpansion());			
	}

	@Override
	public void afterSpin(SpinData data, SpinResult spinResult) {
		// The size is drawn on every spin, even when no wild is visible.
		int expansionSize = ((ExpansionSize) expansions.choose()).getSize(); 
		List<Point> originalWilds = spinResult.getWindow().find(wild);		
		if (originalWilds.size() > 0)
        {
			WinningExpandingWild winningExpandingWild = new WinningExpandingWild(originalWilds);
			// Before and after start as the same window; setWinningExpansion replaces the after
			// window only when some placement fits.
			winningExpandingWild.setWindowBeforeExpansion(spinResult.getWindow());
			winningExpandingWild.setWindowAfterExpansion(spinResult.getWindow());
            spinResult.setExpandingWild(winningExpandingWild);
            numberOfTries = 0;
            expand(expansionSize, spinResult);
        }
		
	}

	@Override
	public void beforePayLineCalculation(SpinData data, SpinResult spinResult) {
		WinningExpandingWild expandingWild = spinResult.getExpandingWild();
        // The expanded window must be in place before the lines are filled; otherwise the wilds
        // would count only at the cells where they landed.
        if (expandingWild != null)
        {
        	spinResult.setWindow(expandingWild.getWindowAfterExpansion());
        }
        // Lines come from the engine's provider for the number of lines bet and are filled from
        // the current window. Lines that contain the wild become WildPayLine, so wilds substitute
        // during evaluation; the rest pass through unchanged.
        List<PayLine> originalPayLines = machine.getPayLinesProvider().getPatternsByNumberOfLinesBetted(data.getLines());
        List<PayLine> newPayLines = new ArrayList<>();
        for (PayLine payLine : originalPayLines)
        {
        	payLine.fillFrom(spinResult.getWindow());
            int firstIndexOfWild = payLine.firstIndexOf(wild);
            if (firstIndexOfWild != -1)
            {
            	WildPayLine wildPayLine = new WildPayLine(payLine,wild,machine.getPayTable());
            	// The same list is shared, so protected symbols are never picked as the symbol a
            	// wild stands in for.
            	wildPayLine.setSymbolsNotToOverride(symbolsNotToOverride);
            	newPayLines.add(wildPayLine);
            }
            else
            {
                newPayLines.add(payLine);
            }
        }
        spinResult.setPayLines(newPayLines);
	}

	@Override
	public void beforeSpin(SpinData data, SpinResult spinResult) {
	}
	
	/**
	 * picksPerIndex counts how often each candidate index is picked, and picksPerCandidateCount
	 * how often each candidate-list size occurs; entries are only ever added or incremented.
	 */
	Random random = new SecureRandom();
	TreeMap<Integer, Integer> picksPerIndex = new TreeMap<>();
	TreeMap<Integer, Integer> picksPerCandidateCount = new TreeMap<>();
	
	/**
	 * Picks uniformly among all fitting placements, each pattern-and-anchor pair counting once,
	 * and updates both counters; e.g. with 4 placements, nextInt(4) gives an index from 0 to 3.
	 * The caller invokes this only when the list is non-empty.
	 */
	private List<Point> chooseWinningPattern(List<List<Point>> actualExpansionPattern) {
		int selected = random.nextInt(actualExpansionPattern.size());
		if (!picksPerIndex.keySet().contains(selected))
			picksPerIndex.put(selected, 0);
		if (!picksPerCandidateCount.keySet().contains(actualExpansionPattern.size()))
			picksPerCandidateCount.put(actualExpansionPattern.size(), 0);
		picksPerCandidateCount.put(actualExpansionPattern.size(), picksPerCandidateCount.get(actualExpansionPattern.size()) + 1);
		picksPerIndex.put(selected, picksPerIndex.get(selected) + 1);
		return actualExpansionPattern.get(selected);
	}

	/**
	 * Compares the configuration and the retry counter; the random source and the two pick
	 * counters are left out, as they are in hashCode.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		ExpandingWildFeature other = (ExpandingWildFeature) obj;
		if (expansions == null) {
			if (other.expansions != null)
				return false;
		} else if (!expansions.equals(other.expansions))
			return false;
		if (machine == null) {
			if (other.machine != null)
				return false;
		} else if (!machine.equals(other.machine))
			return false;
		if (numberOfTries != other.numberOfTries)
			return false;
		if (provider == null) {
			if (other.provider != null)
				return false;
		} else if (!provider.equals(other.provider))
			return false;
		if (symbolsNotToOverride == null) {
			if (other.symbolsNotToOverride != null)
				return false;
		} else if (!symbolsNotToOverride.equals(other.symbolsNotToOverride))
			return false;
		if (wild == null) {
			if (other.wild != null)
				return false;
		} else if (!wild.equals(other.wild))
			return false;
		return true;
	}

	/**
	 * Works only from the first wild found. With two or more wilds visible the size is forced to
	 * 1, so the wild covers just its own cell. Every provider pattern is tried with each of its
	 * points as the anchor placed on the wild, and a placement is kept when the checker finds it
	 * inside the window and it covers no protected symbol. If nothing fits, a new size is drawn
	 * and the method calls itself, until the retry counter passes 100.
	 */
	public void expand(int expansionSize, SpinResult spinResult) {
			Window window = spinResult.getWindow();
            List<Point> allWilds = window.find(wild);
            if (allWilds.size() > 1)
            {
            	expansionSize = 1;
            }
            else if (allWilds.size() == 0)
            {
                return;
            }
            Point wildLocation =  allWilds.get(0);
            // Stops after more than 100 retries; afterSpin resets the counter for each spin.
            if (numberOfTries > 100)
                                       return;
            // The outer list of visible symbols is one entry per column, so its size is the column
            // count, while the height gives the rows.
            List<List<Symbol>> matrix = window.getVisibleSymbols();
            int colsInMatrix = matrix.size();
            int linesInMatrix = window.getHeight();

            PatternsExpandChecker checker = new PatternsExpandChecker(wildLocation, linesInMatrix, colsInMatrix,provider);
            List<List<Point>> relevantExpansions = checker.getRelevantExpansions(expansionSize);
            List<List<Point>> actualExpansionPattern = new ArrayList<>();

            for (List<Point> pattern : relevantExpansions)
            {
                for (Point pointInPattern : pattern)
                {
                    List<Point> possiblePattern = checker.check(pattern, pointInPattern);
                    if (possiblePattern != null)
                    {
                        List<Point> windowCoordinates = translateToWindowCoordinates(possiblePattern, wildLocation, pointInPattern); 
                        List<Symbol> patternInWindow = window.getSymbols(windowCoordinates);                        
                        // A placement is dropped if any cell it would overwrite holds a protected
                        // symbol.
                        if (Collections.disjoint(patternInWindow,symbolsNotToOverride))
                        {
                            actualExpansionPattern.add(windowCoordinates);
                        }
                    }
                }
            }
            if (actualExpansionPattern.size() > 0 )
            {
            	setWinningExpansion(spinResult, actualExpansionPattern, matrix, wildLocation);
            }
            else
            {
            	// Redraws the size, which may land on one that fits, and counts the retry.
            	expansionSize = ((ExpansionSize) expansions.choose()).getSize();
                numberOfTries++;
            	expand(expansionSize, spinResult);
            }
	}

	public PickTable getExpansions() {
		return expansions;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((expansions == null) ? 0 : expansions.hashCode());
		result = prime * result + ((machine == null) ? 0 : machine.hashCode());
		result = prime * result + numberOfTries;
		result = prime * result
				+ ((provider == null) ? 0 : provider.hashCode());
		result = prime
				* result
				+ ((symbolsNotToOverride == null) ? 0 : symbolsNotToOverride
						.hashCode());
		result = prime * result + ((wild == null) ? 0 : wild.hashCode());
		return result;
	}

	@Override
	public void Init(EngineAPI machine) {
		// The cast requires the engine to be an Engine. The bonus symbols then become the
		// protected set, overwriting any list set earlier.
		this.machine = (Engine) machine;
		symbolsNotToOverride = this.machine.bonusSymbols();		
	}

	public void setExpansions(PickTable expansions) {
		this.expansions = expansions;
	}

	public void setSymbolsNotToOverride(List<Symbol> symbolsNotToOverride) {
		this.symbolsNotToOverride = symbolsNotToOverride;
	}

	public void setWild(Symbol symbol) {
		wild = symbol;		
	}

	/**
	 * Writes the wild into every cell of the chosen placement on a new Window built from the
	 * current one, with x as the column and y as the row, and stores both the pattern and that
	 * window on the result's expanding-wild record.
	 */
	private void setWinningExpansion(SpinResult spinResult, List<List<Point>> actualExpansionPattern, List<List<Symbol>> originalMatrix, Point wildLocation)
    {
        //Select random expansion from valid expansions
		List<Point> winningPattern = chooseWinningPattern(actualExpansionPattern);
		Window afterExpansion = new Window(spinResult.getWindow());
        for (Point point : winningPattern)
        {
        	List<Symbol> column = afterExpansion.get(point.getX());
        	column.set(point.getY(), wild);
        }
        spinResult.getExpandingWild().setExpansionPattern(winningPattern);
        spinResult.getExpandingWild().setWindowAfterExpansion(afterExpansion);
    }

	/**
	 * A line wins through the wild only if it pays and its first wild falls inside the winning
	 * run; e.g. with a max sequence of 3, a wild at index 2 counts and one at index 3 does not.
	 */
	private boolean shouldWin(int firstIndexOf, PayLine payLine) {		
		return payLine.getWinAmount() > 0 && payLine.firstIndexOf(wild) != -1 && firstIndexOf <= payLine.getMaxSequence() - 1;
	}
	
	/**
	 * Shifts each pattern point by the wild's location minus the anchor, so the anchor lands on
	 * the wild; e.g. anchor (1,0) with the wild at (2,1) maps pattern point (0,0) to (1,1) and
	 * (1,0) to (2,1).
	 */
	private List<Point> translateToWindowCoordinates(List<Point> possiblePattern,Point wildLocation, Point pointInPattern)
	{
		List<Point> result = new ArrayList<>();
		for (Point point : possiblePattern)
		{
			result.add(point.add(wildLocation).substract(pointInPattern));
		}
		return result;
	}

	public void setProvider(IExpansionPatternsProvider provider) {
		this.provider = provider;		
	}

	
}
