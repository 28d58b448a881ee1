package com.zensatec.slots.api.machine;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * <p>
 * The Class PickTabel.
 * </p>
 * <p>
 * This class contains list of {@link com.zensatec.slots.api.machine.Pickable}
 * objects and choose one of them based on {@link com.zensatec.slots.api.machine.Pickable} object
 * probability.
 * </p>
 * Sub classes should implement their own logic according to the
 * {@link com.zensatec.slots.api.machine.Pickable} subclass they contains.
 *
 *
 * @see com.zensatec.slots.api.machine.ReelSetsPickTable
 *
 */

public class PickTable {

  /**
   * Returns the internal list in input order. Changes to it affect sequential picks and id
   * lookups, but not the weight map built in init.
   */
  public ArrayList<Pickable> getOriginals() {
    return originals;
  }

  /**
   * One generator shared by every pick table.
   */
  private static final SecureRandom RANDOM = new SecureRandom();

  /**
   * Keys are running totals of the weights in ascending weight order. Example: weights 1, 2, 3
   * give keys 1, 3, 6.
   */
  private TreeMap<Float, Pickable> probabilities;
  private boolean sequntial;
  /** The originals. */
  private ArrayList<Pickable> originals;

  private int currentSequntialIndex;


  /**
   * Instantiates a new pick table.
   *
   * @param reelSets
   *          the reel sets
   */
  public PickTable(List<Pickable> reelSets) {
    this.init(reelSets);
  }


  /**
   * Choose called with probability and finds the object with matching weight
   * in the pick table.
   *
   * @return the pickable object that was picked
   */
  public Pickable choose() {
    // Sequential mode ignores weights and returns the entry at the current index.
    if (this.sequntial) {
      return this.chooseSequential();
    }
    // nextFloat yields a value in [0, 1).
    Float prob = RANDOM.nextFloat();
    Set<Map.Entry<Float, Pickable>> entrySet = probabilities.entrySet();

    Pickable result = null;
    int index = 0;
    for (Map.Entry<Float, Pickable> entry : entrySet) {
      Float key = entry.getKey();
      // index counts the keys below prob, which is the position of the first key not below it.
      // Example: keys 0.2, 0.5, 1.0 and prob 0.3 give index 1, the entry keyed 0.5.
      if (key < prob) {
        index++;
        result = entry.getValue();
      }
    }
    Object[] treeMapEntry = entrySet.toArray();
    // When every key is below prob, the last entry is taken. On an empty table index becomes -1
    // and the array access throws.
    if (index == treeMapEntry.length) {
      index--;
    }
    Map.Entry entry = (Map.Entry) treeMapEntry[index];
    return (Pickable) entry.getValue();
  }

  /**
   * Choose sequential.
   *
   * @return the table entry that selected by index only if reel is sequential
   */
  private Pickable chooseSequential() {
    return originals.get(this.currentSequntialIndex);
  }

  /*
   * (non-Javadoc)
   *
   * @see java.lang.Object#equals(java.lang.Object)
   */

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    PickTable other = (PickTable) obj;
    // The sequential index takes part, so the same table compares unequal to itself as it was
    // before next or prev moved the index.
    if (this.currentSequntialIndex != other.currentSequntialIndex) {
      return false;
    }
    if (originals == null) {
      if (other.originals != null)
        return false;
    } else if (!originals.equals(other.originals))
      return false;
    if (probabilities == null) {
      if (other.probabilities != null)
        return false;
    } else if (!probabilities.equals(other.probabilities))
      return false;
    if (this.sequntial != other.sequntial)
      return false;
    return true;
  }

  /*
   * (non-Javadoc)
   *
   * @see java.lang.Object#hashCode()
   */

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + this.currentSequntialIndex;
    result = prime * result + ((originals == null) ? 0 : originals.hashCode());
    result = prime * result + ((probabilities == null) ? 0 : probabilities.hashCode());
    result = prime * result + (this.sequntial ? 1231 : 1237);
    return result;
  }

  /**
   * Initialize the pick table with probabilities and {@link com.zensatec.slots.api.machine.Pickable} objects.
   *
   * @param objects
   *          the reel sets
   */
  public void init(List<Pickable> objects) {
    // Copy of the input. originals keep the caller's order, which is the order sequential mode and
    // getOriginals use. Only the copy below is sorted.
    originals = new ArrayList<Pickable>(objects);
    ArrayList<Pickable> sortedPickables = new ArrayList<Pickable>();
    for (Pickable obj : originals) {
      sortedPickables.add(obj);
    }

    // Sorts with Pickable.compareTo, so the running totals grow from the lightest weight upward.
    Collections.sort(sortedPickables);
    probabilities = new TreeMap<Float, Pickable>();
    Float currentProp = 0f;
    for (Pickable pickable : sortedPickables) {
      currentProp += pickable.getProbability();
      // Equal running totals share one key, and TreeMap keeps only the last pickable put there.
      // This happens when several weights are zero.
      probabilities.put(currentProp, pickable);
    }
  }


  /**
   * Checks if is sequential.
   *
   * @return true if reel is sequential
   */
  public boolean isSequntial() {
    return this.sequntial;
  }

  /**
   * Sets the sequential.
   *
   * parameter to set the sequential option.
   */
  public void setSequential(boolean sequential) {
    // Switching mode leaves the current index as it was.
    this.sequntial = sequential;
  }

  /**
   * Reset the index for seq reels (sequntial) to 0.
   */
  public void reset() {
    this.currentSequntialIndex = 0;
  }

  /**
   * Move the index next (limit by the max size -1 of the reel set).
   */
  public void next() {
    // Stops at the last entry and does not wrap.
    if (this.currentSequntialIndex < originals.size() - 1) {
      this.currentSequntialIndex++;
    }
  }

  /**
   * Move the index previous (limit by the min of index 0 of the reel set).
   */
  public void prev() {
    // Stops at index 0 and does not wrap.
    if (this.currentSequntialIndex > 0) {
      this.currentSequntialIndex--;
    }
  }


}
