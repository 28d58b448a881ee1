package com.zensatec.slots.api.machine;

import java.util.List;

/**
 * The Class ReelSetsPickTable.
 */
public class ReelSetsPickTable extends PickTable {


  /**
   * Instantiates a new reel sets pick table.
   *
   * @param reelSets
   *          the reel sets
   */
  public ReelSetsPickTable(List<Pickable> reelSets) {

    // Adds no behaviour to PickTable. Engine wraps reel set lists in it and casts each pick to
    // ReelSet.
    super(reelSets);
  }


}
