/*
 * Represents one pay line as an ordered list of window points, with its line number and the
 * figures computed for it during a spin. A spin first fills each point's symbol from the window
 * with fillFrom. It then stores the leading run length from calculateMaximumSequence through
 * setMaxSequence. Finally refreshWinAmountBy prices that run of the first symbol through the pay
 * table. Lines are compared and hashed by number and points together.
 */
package com.zensatec.slots.api.patterns;

import com.zensatec.slots.api.Symbol;
import com.zensatec.slots.api.Window;
import com.zensatec.slots.api.machine.PayTable;

import java.util.ArrayList;
import java.util.List;

public class PayLine extends ArrayList<Point> {

	private static final long serialVersionUID = -8962854171268722527L;
	
	
	public static List <PayLine> filter (List <PayLine> originals,List <Integer> filter){
		List <PayLine> result = new ArrayList<PayLine>();
		for (PayLine payLine : originals) {
			if(filter.contains(payLine.getNumber()))
				result.add(payLine);
		}
		return result;
	}

	private final int number;
	/**
	 * Stays -1 until setMaxSequence runs; scoring reads it as the run length.
	 */
	protected int maxSequence = -1;
	private long winAmount;
	private long betAmount;

	
	public long getBetAmount() {
		return betAmount;
	}

	/**
	 * Number -1 marks a line built without a number.
	 */
	public PayLine() {
		this.number = -1;
	}

	public PayLine(int number, List<Point> points) {
		this.number = number;
		this.addAll(points);
	}

	/**
	 * Copies each point with its symbol, plus the number, max sequence and win amount; the bet
	 * amount stays 0 until the copy is scored.
	 */
	public PayLine(PayLine original) {
		this.clear();
		for (Point point : original) {
			this.add(new Point(point.getX(), point.getY(),point.getSymbolInWindow()));
		}
		this.number = original.getNumber();
		this.maxSequence = original.getMaxSequence();
		this.winAmount = original.getWinAmount();

	}

	/**
	 * True when any point's symbol is in the given list; an empty list gives false.
	 */
	public boolean contains(List<Symbol> symbolsNotToOverride) {
		for (Point point : this) {
			if(symbolsNotToOverride.contains(point.getSymbolInWindow()))
				return true;
		}
		return false;
	}

	/**
	 * Counts how many points from the start share the first point's symbol, stopping at the first
	 * difference: A, A, B, A gives 2. Needs a non-empty, filled line, and the result is at least
	 * 1.
	 */
	public int calculateMaximumSequence(){
		List<Point> points = getPattern();
		Integer sequenceLength = 1;
		boolean sequenceIsNotBroken = true;
		Point firstPoint = points.get(0);
		Symbol firstSymbol = firstPoint.getSymbolInWindow();
		Integer currentPositon = 1;
		//TODO calculate wild card sequence legnth as well
		while (sequenceIsNotBroken && currentPositon < points.size() ){
			Point currPoint = points.get(currentPositon);
			Symbol currentSymbol = currPoint.getSymbolInWindow();
			if(!currentSymbol.equals(firstSymbol))
				sequenceIsNotBroken = false;
			else 
				sequenceLength++;
			currentPositon++;
		}
		return sequenceLength;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		PayLine other = (PayLine) obj;
		if (number != other.number)
			return false;
		if (!super.equals(other))
			return false;
		return true;
	}

	/**
	 * toLookFor must not be null; returns -1 when no point holds it.
	 */
	public int firstIndexOf(Symbol toLookFor) {
		for (int i = 0; i < size(); i++) {
			if(toLookFor.equals(get(i).getSymbolInWindow()))
				return i;
		}
		return -1;
	}
	
	/**
	 * Calls equals on each point's symbol, so every point must already be filled.
	 */
	public List <Point> find (Symbol toLookFor){
		List<Point> result = new ArrayList<Point>();
		for (Point point : this) {
			if (point.getSymbolInWindow().equals(toLookFor))
				result.add(point);
 		}
		return result;
		
	}
	
	public int amountOf(Symbol toLookFor){
		return find(toLookFor).size();
	}

	public int getMaxSequence() {
		return maxSequence;
	}

	public int getNumber() {
		return number;
	}

	public List<Point> getPattern() {
		return this;
	}

	public long getWinAmount() {
		return winAmount;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + number;
		result = prime * result + super.hashCode();
		return result;
	}

	public void setMaxSequence(int maxSequence) {
		this.maxSequence = maxSequence;
	}

	public void setWinAmount(long winningOfLine) {
		winAmount = winningOfLine;
		
	}
	
	/**
	 * Prints each point followed by a dash, including after the last.
	 */
	@Override
	public String toString(){
		StringBuilder result = new StringBuilder();
		for(Point point : this ) {
			result.append(point + "-");
		}
		return result.toString();
	}

	public void fillFrom(Window window) {
		for (Point point : getPattern()) {
			point.setSymbolInWindow(window.getPoint(point));
		}
		
	}

	public Symbol first() {
		return this.get(0).getSymbolInWindow();
	}

	/**
	 * Example: a pay-table multiplier of 5 for the first symbol at its run length, with 10 bet per
	 * line, stores and returns 50. Call after setMaxSequence, or a run of -1 goes to the pay
	 * table.
	 */
	public long refreshWinAmountBy(long betAmountPerLine, PayTable payTable) {
		betAmount = betAmountPerLine;
		Symbol winningSymbol = this.first();
		int winningSequence = this.getMaxSequence();
		long multiplyBy = payTable.GetMultiplactionFor(winningSymbol,winningSequence);
		long winningOfLine = multiplyBy * betAmountPerLine;
		this.setWinAmount(winningOfLine);
		return winningOfLine;
	}
}
