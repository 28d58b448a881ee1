package com.zensatec.slots.api.machine;

import com.zensatec.slots.api.IRandomizer;
import com.zensatec.slots.api.Randomizer;
import com.zensatec.slots.api.Symbol;

import java.util.ArrayList;
import java.util.List;

/**
 * The Class Reel.
 */
public class Reel extends ArrayList<Symbol> {

  private static final long serialVersionUID = 8591314061362679137L;

  /**
   * Instantiates a new reel.
   *
   * @param symbols
   *          the symbols
   * @param windowHeight
   *          the window height
   */
  public Reel(List<Symbol> symbols, int windowHeight) {

    // Symbols are appended to the reel's own list, because the reel is the list.
    this.setSymbols(symbols);
    this.windowHeight = windowHeight;
    // Without an explicit randomizer each reel gets its own Randomizer.
    this.random = new Randomizer();


  }

  /**
   * Instantiates a new reel.
   *
   * @param symbols
   *          the symbols
   * @param windowHeight
   *          the window height
   * @param random
   *          the random
   */
  public Reel(List<Symbol> symbols, int windowHeight, IRandomizer random) {

    this.setSymbols(symbols);
    this.windowHeight = windowHeight;
    this.random = random;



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
    // super.equals compares the symbol sequences, then the randomizer and window height are
    // compared too.
    if (!super.equals(obj))
      return false;
    if (getClass() != obj.getClass())
      return false;
    Reel other = (Reel) obj;
    if (random == null) {
      if (other.random != null)
        return false;
    } else if (!random.equals(other.random))
      return false;
    if (windowHeight != other.windowHeight)
      return false;
    return true;
  }

  /**
   * Gets the symbols.
   *
   * @return the symbols
   */
  public List<Symbol> getSymbols() {


    // Returns the reel itself, so changes to the result change the reel.
    return this;
  }


  /** The random. */
  private IRandomizer random;

  /** The window height. */
  private final int windowHeight;




  /*
   * (non-Javadoc)
   * 
   * @see java.lang.Object#hashCode()
   */

  @Override
  public int hashCode() {

    final int prime = 31;
    int result = super.hashCode();
    result = prime * result + ((random == null) ? 0 : random.hashCode());

    result = prime * result + windowHeight;
    return result;
  }

  /**
   * Gets the random position on the reel (from 0 to size).
   *
   * @return the random position
   */

  public int randomPosition() {

    // The randomizer is asked for a position between 0 and the reel size.
    return random.randomPositon(0, this.size());
  }


  /**
   * Sets the randomizer.
   *
   * @param randomGen
   *          the new randomizer
   */

  public void setRandom(IRandomizer randomGen) {

    this.random = randomGen;
  }

  /**
   * Sets the symbols.
   *
   * @param symbols
   *          the new symbols
   */
  public void setSymbols(List<Symbol> symbols) {


    // Replaces the reel's symbols.
    this.clear();
    this.addAll(symbols);
  }



  /**
   * Spin the reel and return the window with specified height.
   *
   * @return the window with {@link #windowHeight} size
   */
  public List<Symbol> spin() {

    List<Symbol> result = new ArrayList<Symbol>();
    int selectedPosition = this.randomPosition();
    for (int i = 0; i < windowHeight; i++) {
      // Wraps past the end of the reel. Example: size 10, start 8, height 3 gives indices 8, 9, 0.
      // A reel shorter than the height repeats symbols, and an empty reel throws
      // ArithmeticException here.
      int selectedIndex = (selectedPosition + i) % size();
      result.add(this.get(selectedIndex));
    }

    return result;

  }

}
