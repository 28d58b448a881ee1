/*
 * Decides whether a spin's window awards a bonus for one symbol and, if it does, builds the bonus
 * and plays its free spins. addAllWinningBonuses counts the symbol's positions and draws one award
 * per round from the pick table. It passes a copy of each award to buildWinnerBy, which prices the
 * award and runs the free spins through the engine. The free-spin reel set pick table acts as a
 * shared cursor: it is reset on a regular spin, and stepped forward and then back on a retrigger.
 * setEngine must be called before any award with free spins is built.
 */
package com.zensatec.slots.api.bonus;

import com.zensatec.slots.api.SpinData;
import com.zensatec.slots.api.Symbol;
import com.zensatec.slots.api.machine.EngineAPI;
import com.zensatec.slots.api.machine.PickTable;
import com.zensatec.slots.api.machine.ReelSet;
import com.zensatec.slots.api.machine.SpinResult;
import com.zensatec.slots.api.patterns.PayLine;
import com.zensatec.slots.api.patterns.Point;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BonusBehaviour {

	/**
	 * Symbol counted in the window; its positions become the pattern of every bonus this object
	 * builds.
	 */
	private final Symbol relevantSymbol; 
	private final int minimumOccurencesToTriggerWinning;
	private final PickTable pickTable;
	/**
	 * Keyed by how many relevant symbols the window holds; the value is added to the award's bet
	 * multiplier, and a count with no entry adds 0.
	 */
	private Map<Integer, Float> windowMultipliers;
	/**
	 * Pick table of reel sets for free spins; reset, next and prev move its position, so every
	 * bonus this object builds shares it.
	 */
	private final PickTable freeSpinsReelSes;
	/**
	 * Number of awards drawn per trigger; 0 or less adds no bonus even when the symbol count is
	 * reached.
	 */
	private int rounds;
	/**
	 * Engine that plays the free spins; it stays unset until setEngine is called.
	 */
	private EngineAPI engine;
	

	public Map<Integer, Float> getWindowMultipliers() {
		return windowMultipliers;
	}

	public void setWindowMultipliers(Map<Integer, Float> windowMultipliers) {
		this.windowMultipliers = windowMultipliers;
	}

	public BonusBehaviour(Symbol relevantSymbol, int minimumOccurencesToTriggerWinning, PickTable picktable, int rounds, PickTable reelSets) {
		
		this.relevantSymbol = relevantSymbol;
		this.minimumOccurencesToTriggerWinning = minimumOccurencesToTriggerWinning;
		this.pickTable = picktable;
		this.freeSpinsReelSes = reelSets;
		this.rounds = rounds;
		this.windowMultipliers = new HashMap<Integer, Float>();
	}
	
	public void addAllWinningBonuses(SpinData data, SpinResult spinResult) {

		List<Point> relevantSymbolLocations = spinResult.getWindow().find(getRelevantSymbol());
		if (relevantSymbolLocations.size() >= getMinimumOccurencesToTriggerWinning()) {
			// Each round draws from the pick table on its own, so two rounds may yield the same
			// award; all rounds share the same location list as their pattern.
			for (int i = 0; i < getRounds(); i++) {

				PossibleBonusAward chosen = (PossibleBonusAward) getPickTable().choose();
				// A copy, so that each bonus keeps its own actual winning.
				PossibleBonusAward award = new PossibleBonusAward(chosen.getFreeSpins(), chosen.getFreeSpinsMultiplier(),
						chosen.getCurrentBetMultiplier(), chosen.ShouldTriggerMiniGame(), chosen.getProbability());
				
				WinningBonus winningBonus = buildWinnerBy(data, award, relevantSymbolLocations, spinResult);

				spinResult.AddWinningBonus(winningBonus);
			}
		}
	}

	private WinningBonus buildWinnerBy(SpinData data, PossibleBonusAward award, List<Point> relevantSymbolLocations, SpinResult spinResult) {
		
			WinningBonus winningBonus = new WinningBonus();
			winningBonus.setActualAward(award);
			winningBonus.setPattern(relevantSymbolLocations);
			winningBonus.setRelevantSymbol(getRelevantSymbol());
			float currentBetMultiplier = award.getCurrentBetMultiplier();
			// The key is the symbol's count in the window; with a total bet of 10, a window
			// multiplier of 2.0 for that count and a bet multiplier of 5, the actual winning is 10
			// * 7 = 70.
			Float windowMultiplier = windowMultipliers.get(spinResult.getWindow().AmoutOfSymbols(relevantSymbol));
			if (windowMultiplier == null){
				windowMultiplier = 0.0F;
			}
			
			float totalMultiplier = windowMultiplier + currentBetMultiplier;
			
			// The award is this bonus's own copy, so a later trigger leaves this value as it is.
			award.setActualWinning(data.getTotalBetAmount() * totalMultiplier);
			
			// A regular spin starts from the first free spin reel set; a retrigger inside free spins advances to the next one
			if (!data.isFreeSpin()){
				freeSpinsReelSes.reset();
			}else{
				freeSpinsReelSes.next();
			}
			
			// Chosen once, so every free spin of this bonus plays on the same reel set.
			ReelSet reelSetForFreeSpins = (ReelSet) freeSpinsReelSes.choose();

			for (int j = 0; j < award.getFreeSpins(); j++) {
				// A new SpinData built from the triggering spin's data is marked as a free spin,
				// given this bonus's reel set and has _FS_ plus the spin index appended to its id,
				// e.g. _FS_0, _FS_1.
				SpinData freeSpinData = new SpinData(data);
				freeSpinData.setFreeSpin(true);
				freeSpinData.setFreeSpinReelSet(reelSetForFreeSpins);
				String ID = freeSpinData.getSpinId() + "_FS_" + j;
				freeSpinData.setSpinId(ID);
				SpinResult freeSpinResult = engine.spin(freeSpinData);
				long newTotal = 0;
				for (PayLine payLine : freeSpinResult.getPayLines()){
					// Each line's win is scaled by the free-spin multiplier and truncated by the
					// cast, e.g. 15 * 1.5 = 22.5 becomes 22; the sum of the truncated values
					// replaces the total the engine reported.
					long newWinningForLine = (long) (payLine.getWinAmount() * award.getFreeSpinsMultiplier());
					payLine.setWinAmount(newWinningForLine);
					newTotal+=newWinningForLine;
				}
				freeSpinResult.setTotalWinningAmount(newTotal);
				winningBonus.add(freeSpinResult);
			}
			// A retrigger's next() above is undone here, also when it has no free spins, so later
			// retriggers in the same free spins advance from the same reel set.
			if (data.isFreeSpin()){
				freeSpinsReelSes.prev();
			}
			return winningBonus;
		}

	

	
	
	
	/**
	 * Equality and the hash cover only the symbol, the minimum, the award pick table and rounds;
	 * the window multipliers, the reel set table and the engine play no part.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		BonusBehaviour other = (BonusBehaviour) obj;
		if (minimumOccurencesToTriggerWinning != other.minimumOccurencesToTriggerWinning) {
			return false;
		}
		if (pickTable == null) {
			if (other.pickTable != null) {
				return false;
			}
		} else if (!pickTable.equals(other.pickTable)) {
			return false;
		}
		if (relevantSymbol == null) {
			if (other.relevantSymbol != null) {
				return false;
			}
		} else if (!relevantSymbol.equals(other.relevantSymbol)) {
			return false;
		}
		if (rounds != other.rounds) {
			return false;
		}
		return true;
	}

	public int getMinimumOccurencesToTriggerWinning() {
		return minimumOccurencesToTriggerWinning;
	}

	public PickTable getPickTable() {
		return pickTable;
	}

	public Symbol getRelevantSymbol() {
		return relevantSymbol;
	}

	public int getRounds() {
		return rounds;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + minimumOccurencesToTriggerWinning;
		result = prime * result + ((pickTable == null) ? 0 : pickTable.hashCode());
		result = prime * result + ((relevantSymbol == null) ? 0 : relevantSymbol.hashCode());
		result = prime * result + rounds;
		return result;
	}

	/**
	 * Package-private; BonusFeature.Init uses it to hand the engine to each behaviour.
	 */
	void setEngine(EngineAPI machine) {
		this.engine = machine;
	}

	/**
	 * Changing rounds alters how many awards later triggers draw, and also this object's equals
	 * and hashCode.
	 */
	public void setRounds(int rounds) {
		this.rounds = rounds;
	}

}
