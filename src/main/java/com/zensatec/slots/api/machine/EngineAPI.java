package com.zensatec.slots.api.machine;

import com.zensatec.slots.api.SpinData;
import com.zensatec.slots.api.Symbol;

import java.util.List;

/**
 * The engine API.
 */
public interface EngineAPI {

  /**
   * Gets the pay table.
   *
   * @return the pay table
   */
  public PayTable getPayTable();

  /**
   * Gets the reel sets pick table.
   *
   * @return the reel sets pick table
   */
  public PickTable getReelSetsPickTable();

  /**
   * Gets the ID.
   *
   * @return the ID
   */
  public String getID();

  /**
   * Spin.
   *
   * @param spinData
   *          the spin data
   * @return the spin result
   */
  public SpinResult spin(SpinData spinData);

  /**
   * Sets the ID.
   *
   * @param id
   *          the new ID
   */
  public void setID(String id);
  
  /**
   * Symbols contributed by the engine's bonus features.
   */
  public List<Symbol> bonusSymbols();
  
  /**
   * Engine returns its live list, so changes to it affect later spins.
   */
  public List<Feature> getFeatures();
}
