package com.zensatec.slots.api.machine;

/**
 * <p>
 * The Interface Pickable.
 * </p>
 * Implements this interface to be able to insert your object into a
 * {com.zensatec.slots.api.machine.PickTable}
 *
 * @see com.zensatec.slots.api.machine.PickTable
 *
 *
 */
public interface Pickable extends Comparable<com.zensatec.slots.api.machine.Pickable> {

  /** compare the current object {com.zensatec.slots.api.machine.Pickable} to other
   * {com.zensatec.slots.api.machine.Pickable} object.
   *
   * @param other
   *          the other
   * @return 0 if equals, positive integer if current element is greater than
   *         the other element, negative integer if current element is less the
   *         the other object.
   */
  @Override
  public int compareTo(final Pickable other);

  /** get the probability of this {com.zensatec.slots.api.machine.Pickable} object.
   *
   * @return the probability based on other pickable objects in context
   * {com.zensatec.slots.api.machine.PickTable}
   */
  public float getProbability();
}
