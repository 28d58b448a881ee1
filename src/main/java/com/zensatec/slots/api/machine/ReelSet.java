package com.zensatec.slots.api.machine;

import com.zensatec.slots.api.Window;

import java.util.ArrayList;
import java.util.List;

/**
 * This class is a wrapper for list of Reels objects.
 * <p>
 * This class implements {@link com.zensatec.slots.api.machine.Pickable} interface and extends
 * {@link java.util.ArrayList} of Reel objects meaning it can be sorted into
 * {@link PickTable} object. All methods are implemented using the array list methods.
 */
public class ReelSet extends ArrayList<Reel> implements com.zensatec.slots.api.machine.Pickable {


  private static final long serialVersionUID = 1405386856356577201L;

  /** The reel set name. */
  private String name;

  /**
   * Instantiates a new reel set.
   */

  public ReelSet(){};
  
  /**
   * height is not set here and stays 0 until setHeight. Each reel still uses its own window
   * height.
   */
  public ReelSet(String name, List<Reel> reels, float weight) {

    this.addAll(reels);


    this.weight = weight;
    this.name = name;

  }

  /**
   * {@inheritDoc}
   */
  @Override
  public int compareTo(Pickable t) {

    // getProbability returns the weight, so this agrees with the ReelSet overload. PickTable's
    // sort calls this one.
    return Float.compare(this.getProbability(), t.getProbability());
  }

  /**
   * Compare to.
   *
   * @param other
   *          the other {@link com.zensatec.slots.api.machine.ReelSet} object
   * @return 0 if equals, negative integer current is smaller than other, positive if current is larger than other
   */
  public int compareTo(ReelSet other) {

    // Chosen by the compiler only when the argument's static type is ReelSet.
    return Float.compare(this.weight, other.weight);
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
    // Compares reels, height, name and weight. The id is not included, so sets with different ids
    // can compare equal.
    if (!super.equals(obj))
      return false;
    if (getClass() != obj.getClass())
      return false;
    ReelSet other = (ReelSet) obj;
    if (height != other.height)
      return false;
    if (name == null) {
      if (other.name != null)
        return false;
    } else if (!name.equals(other.name))
      return false;
    if (Float.floatToIntBits(weight) != Float.floatToIntBits(other.weight))
      return false;
    return true;
  }

  /**
   * Gets the height.
   *
   * @return the height
   */
  public int getHeight() {

    return height;
  }


  /**
   * Gets the name.
   *
   * @return the name
   */
  public String getName() {

    return name;
  }


  /** The window height. */
  private int height;

  /**
   * Gets the probability (weight).
   *
   * @return the probability
   */
  @Override
  public float getProbability() {

    // The weight defaults to 1.0 and is used as the raw running-total weight in PickTable.
    return this.getWeight();
  }


  /**
   * Gets the reels.
   *
   * @return the reels
   */


  public List<Reel> getReels() {

    // Returns the set itself, so changes to the result change the set.
    return this;

  }

  /** The weight of the reel set. */
  private float weight = 1.0f;


  /**
   * Gets the weight.
   *
   * @return the weight
   */
  public float getWeight() {

    return weight;
  }


  /*
   * (non-Javadoc)
   *
   * @see java.lang.Object#hashCode()
   */

  @Override
  public int hashCode() {

    final int prime = 31;
    int result = super.hashCode();
    result = prime * result + height;
    result = prime * result + ((name == null) ? 0 : name.hashCode());
    result = prime * result + Float.floatToIntBits(weight);
    return result;
  }

  /**
   * Sets the height.
   *
   * @param height
   *          the new height
   */
  public void setHeight(int height) {

    this.height = height;
  }


  /**
   * Sets the reels.
   *
   * @param reels
   *          the new reels
   */
  public void setReels(List<Reel> reels) {

    // Replaces all reels, unlike the constructor, which appends to an empty set.
    this.clear();
    this.addAll(reels);
  }


  /**
   * Sets the weight.
   *
   * @param weight
   *          the new weight
   */
  public void setWeight(float weight) {

    this.weight = weight;
  }

  /**
   * Random position of all reels in set.
   *
   * @return window with one spun column per reel
   */
  public Window spin() {

    // One column per reel, in list order, with the window height taken from this set.
    Window result = new Window();
    result.setHeight(this.height);
    for (Reel reel : this) {
      result.add(reel.spin());

    }
    return result;
  }


/**
 * Matched by Engine.getReelSetByID. It stays null until setID is called.
 */
private Long id;


public void setID(Long id) {
this.id = id;
}


public Long getId() {
  return id;
}
}
