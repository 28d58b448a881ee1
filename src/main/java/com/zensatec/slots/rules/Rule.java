package com.zensatec.slots.rules;

import com.zensatec.slots.api.machine.Feature;

/**
 * Convenience interface for adding logic.
 */
public interface Rule extends Feature{
    
}
