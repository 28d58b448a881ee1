/*
 * A Feature adapter that forwards only beforeSpin and Init to each wrapped rule, in list order.
 * The other three hooks do nothing, so the rules' versions of them never run through it.
 */
package com.zensatec.slots.rules;

import com.zensatec.slots.api.SpinData;
import com.zensatec.slots.api.machine.EngineAPI;
import com.zensatec.slots.api.machine.Feature;
import com.zensatec.slots.api.machine.SpinResult;

import java.util.List;

/**
 * Wraps a list of rules as a Feature, to be added to the engine features.
 * It abstracts from the features interface.
 */
public class RulesFeature implements Feature {

    private final List<Rule> rules;

    public RulesFeature(List<Rule> rules) {
        this.rules = rules;
    }

    @Override
    public void afterPayLineCalculation(SpinData data, SpinResult spinResult) {
    }

    @Override
    public void afterSpin(SpinData data, SpinResult spinResult) {
    }

    @Override
    public void beforePayLineCalculation(SpinData data, SpinResult spinResult) {
    }

    @Override
    public void beforeSpin(SpinData data, SpinResult spinResult) throws Exception {
        // An exception from a rule stops the loop, so the later rules skip this spin.
        for (Rule rule : rules) {
                rule.beforeSpin(data, spinResult);
        }
    }

    @Override
    public void Init(EngineAPI machine) {
            for (Rule rule : rules) {
                rule.Init(machine);
            }
    }

}
