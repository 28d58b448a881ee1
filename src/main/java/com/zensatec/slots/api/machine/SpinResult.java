/*
 * Holds the outcome of one spin: the window of symbols, the pay lines bet on, the bonuses won with
 * their free-spin results, an expanding wild and the total win. A caller sets the window and the
 * pay lines first. fillMaxSequence then reads each line's symbols from the window and records its
 * leading run. setWinningAmountForPayLines prices each line through the pay table and adds it to
 * the total. getBalance then sums this spin and, recursively, every free spin nested in its
 * bonuses.
 */
package com.zensatec.slots.api.machine;

import com.zensatec.slots.api.SpinData;
import com.zensatec.slots.api.Window;
import com.zensatec.slots.api.bonus.WinningBonus;
import com.zensatec.slots.api.features.expandingWild.WinningExpandingWild;
import com.zensatec.slots.api.patterns.PayLine;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

public class SpinResult {
	
	private ReelSet reelSet;
	private Window window;
	private float totalWinningAmount;
	private List <WinningBonus> winningBonuses = new ArrayList<WinningBonus>();
	private WinningExpandingWild expandingWild;
	private List<PayLine> payLines = new ArrayList<PayLine>();
	private UUID id;
	/**
	 * Marked transient, so Java serialization skips it.
	 */
	private transient Engine engine;
	private SpinData spinData;

	
	public Engine getEngine() {
		return engine;
	}
	
	public SpinData getSpinData() {
		return spinData;
	}

	public SpinResult(Engine engine) {
		// Starts with a new empty Window; a fresh random id is still assigned.
		this(new Window(),engine);
	}
	
	public SpinResult( Window window, Engine engine) {
		this.window = window;
		this.engine = engine;
		this.id = UUID.randomUUID();
	}

	public void AddWinningBonus(WinningBonus winningFreeSpin) {
		winningBonuses.add(winningFreeSpin);
	}
	/**
	 * Compares content only: the expanding wild, pay lines, reel set, window, bonuses and total.
	 * Engine, id and spinData are ignored, so two results with different ids can be equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SpinResult other = (SpinResult) obj;
		if (expandingWild == null) {
			if (other.expandingWild != null)
				return false;
		} else if (!expandingWild.equals(other.expandingWild))
			return false;
		if (payLines == null) {
			if (other.payLines != null)
				return false;
		} else if (!payLines.equals(other.payLines))
			return false;
		if (reelSet == null) {
			if (other.reelSet != null)
				return false;
		} else if (!reelSet.equals(other.reelSet))
			return false;
		// floatToIntBits makes NaN equal NaN and tells 0.0 from -0.0, matching hashCode.
		if (Float.floatToIntBits(totalWinningAmount) != Float
				.floatToIntBits(other.totalWinningAmount))
			return false;
		if (window == null) {
			if (other.window != null)
				return false;
		} else if (!window.equals(other.window))
			return false;
		if (winningBonuses == null) {
			if (other.winningBonuses != null)
				return false;
		} else if (!winningBonuses.equals(other.winningBonuses))
			return false;
		return true;
	}

	public float getCurrentBetMultiplaction() {
		// the first bonus with a positive bet multiplier wins
		for (WinningBonus winningBonus : winningBonuses) {
			if(winningBonus.getActualAward().getCurrentBetMultiplier() > 0){
				return winningBonus.getActualAward().getCurrentBetMultiplier();
			}
		}
		// Reached when no bonus has a positive multiplier, including when there are no bonuses.
		return 0f;
	}

	public WinningExpandingWild getExpandingWild() {
		return expandingWild;
	}

	public WinningBonus getFirstWinningBonus() {
		if (winningBonuses.size() > 0)
			return winningBonuses.get(0);
		return null;
	}

	/**
	 * Each WinningBonus is itself a collection of SpinResult, since addAll accepts it. This
	 * flattens the free-spin results of every bonus, one level deep, in bonus order.
	 */
	public List<SpinResult> getFreeSpins() {
		List<SpinResult> result = new ArrayList<>();

		for (WinningBonus winningBonus : winningBonuses) {
			result.addAll(winningBonus);
		}
		return result;
	}

	/**
	 * Wraps the number in a one-element filter; throws IndexOutOfBoundsException when no line has
	 * that number.
	 */
	public PayLine getPayLine(int filter) {
		ArrayList<Integer> arrayList = new ArrayList<Integer>();
		arrayList.add(filter);
		return getPayLines(arrayList).get(0);
	}

	public List<PayLine> getPayLines() {
		return payLines;
	}

	public List<PayLine> getPayLines(List<Integer> filter) {
		return PayLine.filter(payLines, filter);
	}

	public ReelSet getReelSet() {
		return reelSet;
	}

	public float getTotalWinningAmount() {
		return totalWinningAmount;
	}

	public Window getWindow() {
		return window;
	}

	public List<WinningBonus> getWinningBonuses() {
		return winningBonuses;
	}

	/**
	 * Like getPayLine, but searches winning lines only, so a line with a zero win also throws
	 * IndexOutOfBoundsException.
	 */
	public PayLine getWinningPayLine(int filter) {
		List<Integer> filters = new ArrayList<Integer>();
		filters.add(filter);
		return getWinningPayLines(filters).get(0);
	}

	/**
	 * A line counts as winning only when its win amount is above zero. setWinningAmountForPayLines
	 * is what sets that amount; before it runs, lines hold whatever amount they were built or
	 * copied with.
	 */
	public List<PayLine> getWinningPayLines() {
		List<PayLine> result = new ArrayList<PayLine>();
		for (PayLine payLine : payLines) {
			if (payLine.getWinAmount() > 0)
				result.add(payLine);
		}
		return result;
	}
	public List<Integer> getWinningPayLinesNumbers() {
		List<Integer> result = new ArrayList<Integer>();
		List<PayLine> winningPayLines = getWinningPayLines();
		for (PayLine payLine : winningPayLines) {
			result.add(payLine.getNumber());
		}
		return result;
	}


	

	public List<PayLine> getWinningPayLines(List<Integer> filter) {
		return PayLine.filter(getWinningPayLines(), filter);
	}

	/**
	 * Uses the same fields as equals, so equal results hash alike.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((expandingWild == null) ? 0 : expandingWild.hashCode());
		result = prime * result + ((payLines == null) ? 0 : payLines.hashCode());
		result = prime * result + ((reelSet == null) ? 0 : reelSet.hashCode());
		result = prime * result + Float.floatToIntBits(totalWinningAmount);
		result = prime * result + ((window == null) ? 0 : window.hashCode());
		result = prime * result
				+ ((winningBonuses == null) ? 0 : winningBonuses.hashCode());
		return result;
	}

	public void setExpandingWild(WinningExpandingWild winningExpandingWild) {
		expandingWild = winningExpandingWild;
	}

	/**
	 * Stores the given list itself, not a copy; its lines are later filled and scored in place.
	 */
	public void setPayLines( List<PayLine> relevantPatterns) {
		payLines = relevantPatterns;
	}


	public void setReelSet(ReelSet reelSet) {
		this.reelSet = reelSet;
	}

	public void setTotalWinningAmount(float totalWinningAmount) {
		this.totalWinningAmount = totalWinningAmount;
	}

	public void setWindow(Window window) {
		this.window = window;
	}

	/**
	 * Needs the window and pay lines already set. Each line takes its symbols from the window,
	 * then stores the length of its leading run, which refreshWinAmountBy reads.
	 */
	public void fillMaxSequence(SpinData spinData) {
		for (PayLine linePattern : payLines) {
			linePattern.fillFrom(window);
			linePattern.setMaxSequence(linePattern.calculateMaximumSequence());
		}

	}

	/**
	 * Adds to the existing total instead of resetting it, so a second call counts every line
	 * again. Example: lines paying 50 and 0 on a total of 0 leave it at 50.
	 */
	public void setWinningAmountForPayLines(long betAmountPerLine,PayTable payTable) {
		for (PayLine bettedPayLine : payLines) {
			totalWinningAmount += bettedPayLine.refreshWinAmountBy(betAmountPerLine,payTable);
		}

	}


	public void setWinningBonuses(List <WinningBonus> winningBonuses) {
		this.winningBonuses = winningBonuses;
	}

	@Override
	public String toString() {
		return "SpinResult [expandingWild=" + expandingWild + ", reelSet="
				+ reelSet + ", window=" + window + ", winningAmount="
				+ totalWinningAmount + ", winningBonuses=" + winningBonuses
				+ ", winningPatterns=" + "]";
	}

	public void setSpinData(SpinData data) {
		this.spinData  = data;
		
	}

	/**
	 * Sums this spin's line total, each bonus's actual winning and the balance of every free spin
	 * in that bonus, which adds its own bonuses in turn. Example: a total of 20 and one bonus
	 * worth 5, whose free spins balance 10 and 0, gives 35.
	 */
	public double getBalance() {
		double balance = getTotalWinningAmount();
		for (WinningBonus winningBonus : getWinningBonuses()) {
			balance += winningBonus.getActualAward().getActualWinning();
			for (SpinResult freeSpinResult : winningBonus) {
				balance += freeSpinResult.getBalance();
			}
		}
		// Every level of the recursion logs its spin id and balance through the engine, so
		// spinData and engine must be set on each result.
		TreeMap map = new TreeMap();
		map.put("SpinID", getSpinData().getSpinId());
		map.put("getBalance", balance);
		getEngine().Log(map.toString());
		return balance;
	}

	

}
