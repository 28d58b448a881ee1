/*
 * Hooks bonus handling into the engine's spin cycle. Init passes the engine to every behaviour.
 * beforeSpin makes sure a free spin has a reel set on both its data and its result. afterSpin then
 * lets each behaviour, in list order, check the finished window and add its bonuses, while the
 * pay-line hooks do nothing.
 */
package com.zensatec.slots.api.bonus;

import com.zensatec.slots.api.SpinData;
import com.zensatec.slots.api.Symbol;
import com.zensatec.slots.api.machine.EngineAPI;
import com.zensatec.slots.api.machine.Feature;
import com.zensatec.slots.api.machine.PickTable;
import com.zensatec.slots.api.machine.ReelSet;
import com.zensatec.slots.api.machine.SpinResult;

import java.util.ArrayList;
import java.util.List;

public class BonusFeature implements Feature {
	
	private final List<BonusBehaviour> behaviours;
	private EngineAPI machine;
	/**
	 * Pick table used only to choose a reel set for a free spin whose data carries none;
	 * setReelSets must be called before such a spin.
	 */
	private PickTable reelSets;

	public BonusFeature(List<BonusBehaviour> behaviours) {
		this.behaviours = behaviours;
	}
	
	@Override
	public void afterPayLineCalculation(SpinData data, SpinResult result) {
		
	}

	@Override
	public void afterSpin(SpinData data, SpinResult result) {
		// Behaviours run in list order, so their bonuses are added to the result in that order,
		// and several behaviours can trigger on one spin.
		for (BonusBehaviour bonusBehaviour : behaviours) {
			bonusBehaviour.addAllWinningBonuses(data, result);
		}
	}

	@Override
	public void beforePayLineCalculation(SpinData data, SpinResult result) {
		
	}

	@Override
	public void beforeSpin(SpinData data, SpinResult result) {
		if (data.isFreeSpin()) {
			ReelSet currentFreeSpinReelSet = data.getCurrentFreeSpinReelSet();
			// Free spins that BonusBehaviour starts already carry a reel set, so a reel set is
			// chosen here only for a free spin that arrives without one.
			if (currentFreeSpinReelSet == null){
				ReelSet fsReelSet = (ReelSet) reelSets.choose();
				data.setFreeSpinReelSet(fsReelSet);
			}
			result.setReelSet(data.getCurrentFreeSpinReelSet());
		}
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
		BonusFeature other = (BonusFeature) obj;
		if (behaviours == null) {
			if (other.behaviours != null) {
				return false;
			}
		} else if (!behaviours.equals(other.behaviours)) {
			return false;
		}
		if (machine == null) {
			if (other.machine != null) {
				return false;
			}
		} else if (!machine.equals(other.machine)) {
			return false;
		}
		if (reelSets == null) {
			if (other.reelSets != null) {
				return false;
			}
		} else if (!reelSets.equals(other.reelSets)) {
			return false;
		}
		return true;
	}

	public List<BonusBehaviour> getBehaviours() {
		return behaviours;
	}

	public PickTable getReelSets() {
		return reelSets;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((behaviours == null) ? 0 : behaviours.hashCode());
		result = prime * result + ((machine == null) ? 0 : machine.hashCode());
		result = prime * result + ((reelSets == null) ? 0 : reelSets.hashCode());
		return result;
	}

	@Override
	public void Init(EngineAPI machine) {
		// The field must be assigned first, because setEngineForAllBehaviours reads this.machine
		// rather than its argument.
		this.machine = machine;
		setEngineForAllBehaviours(machine);
		
	}

	private void setEngineForAllBehaviours(EngineAPI machine) {
		for (BonusBehaviour bonusBehaviour : behaviours) {
			bonusBehaviour.setEngine(this.machine);
		}
		
	}

	public void setReelSets(PickTable reelSets) {
		this.reelSets = reelSets;
	}

	/**
	 * Holds one entry per behaviour, in list order; behaviours that share a symbol give duplicate
	 * entries.
	 */
	public List<Symbol> bonusSymbols() {
		List<Symbol> result = new ArrayList<Symbol>();
		for (BonusBehaviour bonusBehaviour : behaviours) {
			result.add(bonusBehaviour.getRelevantSymbol());
		}		
		return result;
	}

	

	
}
