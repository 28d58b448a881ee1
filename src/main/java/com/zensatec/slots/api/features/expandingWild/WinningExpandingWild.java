package com.zensatec.slots.api.features.expandingWild;

import com.zensatec.slots.api.Window;
import com.zensatec.slots.api.patterns.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class WinningExpandingWild.
 */
public class WinningExpandingWild {
  
  
  /**
   * Stores the given list itself, so later changes by the caller show through this object.
   */
  public void setOriginalWildLocations(List<Point> originalWildLocations) {
    this.originalWildLocations = originalWildLocations;
  }

  private List<Point> originalWildLocations;

  /** The expansion pattern. */
  private List<Point> expansionPattern;

  /** The window after expansion. */
  private Window windowAfterExpansion;

  /** The winners because wild. */
  private List<WildPayLine> winnersBecauseWild;

  /**
   * Instantiates a new winning expanding wild.
   *
   * @param originalWildLocations
   *          the original wild locations
   */
  public WinningExpandingWild(List<Point> originalWildLocations) {
    // Until setExpansionPattern is called, the pattern is a one-element list holding Point(0, 0),
    // so getExpansionPattern does not return null after construction.
    this.originalWildLocations = originalWildLocations;
    List<Point> defaultPattern = new ArrayList<Point>();
    defaultPattern.add(new Point(0, 0));
    expansionPattern = defaultPattern;

  }

  /**
   * The window before expansion is not part of equals or hashCode.
   */
  public Window getWindowBeforeExpansion() {
    return windowBeforeExpansion;
  }

  public void setWindowBeforeExpansion(Window windowBeforeExpansion) {
    this.windowBeforeExpansion = windowBeforeExpansion;
  }

  /** The window before expansion. */
  private Window windowBeforeExpansion;

  /**
   * Sets the expansion pattern.
   *
   * @param expansionPattern
   *          the new expansion pattern
   */
  public void setExpansionPattern(List<Point> expansionPattern) {

    this.expansionPattern = expansionPattern;
  }

  /**
   * Sets the window after expansion.
   *
   * @param windowAfterExpansion
   *          the new window after expansion
   */
  public void setWindowAfterExpansion(Window windowAfterExpansion) {

    this.windowAfterExpansion = windowAfterExpansion;
  }

  /**
   * Sets the winners because wild.
   *
   * @param winnersBecauseWild
   *          the new winners because wild
   */
  public void setWinnersBecauseWild(List<WildPayLine> winnersBecauseWild) {

    this.winnersBecauseWild = winnersBecauseWild;
  }

  /*
   * (non-Javadoc)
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
    WinningExpandingWild other = (WinningExpandingWild) obj;
    // Equality uses only the original wild locations and the expansion pattern. The windows and
    // the winners are ignored, so two results with different windows can compare equal. Keep
    // hashCode on the same two fields.
    if (originalWildLocations == null) {
      if (other.originalWildLocations != null)
        return false;
    } else if (!originalWildLocations.equals(other.originalWildLocations))
      return false;
    if (expansionPattern == null) {
      if (other.expansionPattern != null)
        return false;
    } else if (!expansionPattern.equals(other.expansionPattern))
      return false;
    return true;
  }

  /**
   * Gets the expansion pattern.
   *
   * @return the expansion pattern
   */
  public List<Point> getExpansionPattern() {

    return expansionPattern;
  }

  public List<Point> getOriginalWildLocations() {
    return originalWildLocations;
  }

  /**
   * Gets the window after expansion.
   *
   * @return the window after expansion
   */
  public Window getWindowAfterExpansion() {

    return windowAfterExpansion;
  }

  /**
   * Gets the winners because wild.
   *
   * @return the winners because wild
   */
  public List<WildPayLine> getWinnersBecauseWild() {

    return winnersBecauseWild;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    // Same fields as equals, in the same order, so equal objects hash alike.
    result = prime * result + ((originalWildLocations == null) ? 0 : originalWildLocations.hashCode());
    result = prime * result + ((expansionPattern == null) ? 0 : expansionPattern.hashCode());
    return result;
  }

  /**
   * Sets the wild pay lines winners.
   *
   * @param winnersBecauseWild
   *          the new wild pay lines winners
   */
  public void setWildPayLinesWinners(List<WildPayLine> winnersBecauseWild) {

    // Writes the same field as setWinnersBecauseWild; the two setters are interchangeable.
    this.winnersBecauseWild = winnersBecauseWild;
  }

}
