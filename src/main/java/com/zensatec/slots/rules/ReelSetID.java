/*
 * Pairs a reel set ID with the weight a pick table uses to draw it.
 */
package com.zensatec.slots.rules;

import com.zensatec.slots.api.machine.Pickable;

public class ReelSetID implements Pickable{

    private final Long reelSetID;
    private final float probability;
    
    /**
     * Widens the int ID to Long; a null weight throws NullPointerException on unboxing.
     */
    public ReelSetID(int id, Float weightForReelSet) {
        this(Long.valueOf(id),weightForReelSet);
    }
    
    /**
    @return reelSetID the associated reel set id 
    */
    public Long getReelSetID(){
        return reelSetID;
    }

    public ReelSetID(Long reelSetID, float probability) {
        this.reelSetID = reelSetID;
        this.probability = probability;
    }    

    @Override
    public int compareTo(Pickable t) {
        return Float.compare(this.getProbability(), t.getProbability());
    }

    @Override
    public float getProbability() {
        return probability;
    }
    
}
