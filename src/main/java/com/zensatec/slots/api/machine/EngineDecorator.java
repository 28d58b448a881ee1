package com.zensatec.slots.api.machine;

import com.zensatec.slots.api.SpinData;
import com.zensatec.slots.api.Symbol;

import java.util.List;

/**
 * Decorator that delegates all calls to a wrapped {@link Engine}.
 */
public class EngineDecorator implements EngineAPI {

  /**
   * Instantiates a new engine decorator.
   *
   * @param engine
   *          the engine
   */
  public EngineDecorator(Engine engine) {


    // Every method forwards to this engine, so a null engine makes each call throw
    // NullPointerException.
    this.engine = engine;
  }

  /** The engine. */
  Engine engine = null;

  @Override
  public PayTable getPayTable() {

    return engine.getPayTable();
  }

  @Override
  public PickTable getReelSetsPickTable() {

    return engine.getReelSetsPickTable();
  }

  @Override
  public SpinResult spin(SpinData data) {

    return engine.spin(data);
  }

  @Override
  public String getID() {

    return engine.getID();
  }

  @Override
  public void setID(String id) {

    engine.setID(id);
  }


  /**
   * Sets the engine.
   *
   * @param engine
   *          the new engine
   */
  public void setEngine(Engine engine) {

    // Later calls go to the new engine; nothing is copied from the old one.
    this.engine = engine;
  }

  /*
   * (non-Javadoc)
   *
   * @see java.lang.Object#toString()
   */
  @Override
  public String toString() {

    // Includes the wrapped engine's own toString text.
    return "ObjectWrapperImpl [engine=" + engine + "]";
  }

  @Override
  public List<Symbol> bonusSymbols() {
  
    return engine.bonusSymbols();
  }

  @Override
  public List<Feature> getFeatures() {
    return engine.getFeatures();
  }
}
