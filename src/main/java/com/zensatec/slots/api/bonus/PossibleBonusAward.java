/*
 * Holds one entry of a bonus pick table: the number of free spins, their win multiplier, a
 * multiplier of the total bet, a mini-game flag and the probability used to pick it. After a pick,
 * actualWinning is set on a copy to the amount that bonus pays.
 */
package com.zensatec.slots.api.bonus;

import com.zensatec.slots.api.machine.Pickable;

public class PossibleBonusAward implements Pickable{

	private int freeSpins;
	private float freeSpinsMultiplier;
	private float probability;
	private final float currentBetMultiplier;
	
	/**
	 * Stays 0 until setActualWinning is called.
	 */
	private float actualWinning;
	private final boolean shouldTriggerMiniGame;
	

	public boolean ShouldTriggerMiniGame() {
		return shouldTriggerMiniGame;
	}
	
	/**
	 * The second argument becomes the free-spin multiplier and the probability comes last, which
	 * differs from the order of the fields.
	 */
	public PossibleBonusAward(int freeSpins, float multiplier, float currentBetMultiplier, boolean shouldTriggerMiniGame,
			float probability) {
		
		this.probability = probability;
		this.freeSpins = freeSpins;
		this.freeSpinsMultiplier = multiplier;
		this.currentBetMultiplier = currentBetMultiplier;
		this.shouldTriggerMiniGame = shouldTriggerMiniGame;
	}

	@Override
	public int compareTo(Pickable t) {
		// Orders awards by probability, smallest first.
		return Float.compare(getProbability(), t.getProbability());
	}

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
		PossibleBonusAward other = (PossibleBonusAward) obj;
		// Floats are compared by bit pattern, so NaN equals NaN while 0.0 and -0.0 differ. Because
		// actualWinning takes part, two copies of one award stop being equal once they are priced
		// differently, and the mini-game flag is not compared.
		if (Float.floatToIntBits(actualWinning) != Float.floatToIntBits(other.actualWinning)) {
			return false;
		}
		if (Float.floatToIntBits(currentBetMultiplier) != Float.floatToIntBits(other.currentBetMultiplier)) {
			return false;
		}
		if (freeSpins != other.freeSpins) {
			return false;
		}
		if (Float.floatToIntBits(freeSpinsMultiplier) != Float.floatToIntBits(other.freeSpinsMultiplier)) {
			return false;
		}
		if (Float.floatToIntBits(probability) != Float.floatToIntBits(other.probability)) {
			return false;
		}
		return true;
	}

	public float getActualWinning() {
		return actualWinning;
	}

	public float getCurrentBetMultiplier() {
		return currentBetMultiplier;
	}

	public int getFreeSpins() {
		return freeSpins;
	}

	public float getFreeSpinsMultiplier() {
		return freeSpinsMultiplier;
	}

	@Override
	public float getProbability() {
		return probability;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + Float.floatToIntBits(actualWinning);
		result = prime * result + Float.floatToIntBits(currentBetMultiplier);
		result = prime * result + freeSpins;
		result = prime * result + Float.floatToIntBits(freeSpinsMultiplier);
		result = prime * result + Float.floatToIntBits(probability);
		return result;
	}

	
	public void setActualWinning(float actualWinning) {
		this.actualWinning = actualWinning;
	}

	
	public void setFreeSpins(int freeSpins) {
		this.freeSpins = freeSpins;
	}

	
	public void setFreeSpinsMultiplier(float freeSpinsMultiplier) {
		this.freeSpinsMultiplier = freeSpinsMultiplier;
	}
		
}
