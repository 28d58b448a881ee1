/*
 * A Rule whose beforeSpin replaces the spin's reel set with one drawn from the pick table mapped
 * to the player's level. Init must run first, since it stores the engine that is used to look the
 * reel set up.
 */
package com.zensatec.slots.rules;

import com.zensatec.slots.api.SpinData;
import com.zensatec.slots.api.machine.Engine;
import com.zensatec.slots.api.machine.EngineAPI;
import com.zensatec.slots.api.machine.PickTable;
import com.zensatec.slots.api.machine.ReelSet;
import com.zensatec.slots.api.machine.SpinResult;

import java.util.Map;

/**
 * Rule: the reel set is picked from a pick table chosen by the user's level.
 */
public class RTPPerLevelRule implements Rule {

    private final Map<Integer, PickTable> mapping;
    private Engine engine;

    public RTPPerLevelRule(Map<Integer, PickTable> levelsForPickTable) {
        mapping = levelsForPickTable;
    }

    @Override
    public void afterPayLineCalculation(SpinData data, SpinResult spinResult) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void afterSpin(SpinData data, SpinResult spinResult) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void beforePayLineCalculation(SpinData data, SpinResult spinResult) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void beforeSpin(SpinData data, SpinResult spinResult) throws Exception {
        Integer level = data.getLevel();
        // Without a level, the spin keeps the reel set it already has. The mapping needs a table
        // for each level that reaches here, and each table must yield ReelSetID entries, as the
        // cast requires.
        if (level != null) {
            PickTable levelPickTable = mapping.get(level);
            //choose the reel set ID
            ReelSetID id = (ReelSetID) levelPickTable.choose();
            //Find the reelset and set it on the spin result
            ReelSet selectedReelSet = engine.getReelSetByID(id);
            spinResult.setReelSet(selectedReelSet);
        }
    }

    @Override
    public void Init(EngineAPI machine) {
        // The cast requires the machine to be an Engine, since getReelSetByID is called on that
        // type.
        this.engine = (Engine) machine;
    }

}
