package com.zensatec.slots.api.machine;

import com.zensatec.slots.api.SpinData;
import com.zensatec.slots.api.Symbol;
import com.zensatec.slots.api.Window;
import com.zensatec.slots.api.bonus.BonusFeature;
import com.zensatec.slots.api.patterns.IPayLinesPatternsProvider;
import com.zensatec.slots.api.patterns.Patterns;
import com.zensatec.slots.rules.ReelSetID;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import simulator.WindowLog;

/**
 * Represent the slot machine (win.ngin).
 * <p>
 * An engine has pay table and reel sets. Each reel has symbols. Features can be
 * attached to the engine and are triggered at the stages of a spin. This class
 * contains all the information needed for spinning the machine and for
 * calculating the spin payment.
 * </p>
 */

public class Engine implements EngineAPI {

  /**
   * Choose reel set based on the probabilities of each reel set.
   *
   * @return the reel set
   */
  public ReelSet chooseReelSet() {


    // Every picked item is cast to ReelSet, so a pick table holding any other Pickable fails here
    // with ClassCastException.
    return (ReelSet) this.getReelSetsPickTable().choose();
  }

  /**
   * Gets the pay lines provider.
   *
   * @return the pay lines provider
   */

  public IPayLinesPatternsProvider getPayLinesProvider() {
    return payLinesProvider;
  }

  /**
   * The pay lines provider.
   */
  private IPayLinesPatternsProvider payLinesProvider = Patterns.getInstance();


  /** The features. */
  List<Feature> features = new ArrayList<Feature>();



  /** The ID. */
  private String ID;



  /** The pay table. */
  private PayTable payTable;
  /**
   * Set through setReelSets or setReelSetsPickTable. chooseReelSet and getReelSetByID need it
   * before the first spin.
   */
  private ReelSetsPickTable pickTable;
  /**
   * Created lazily on the first logged message unless setLogger supplied one.
   */
  private Logger logger;

  /** The writeLogs. */
  private Boolean writeLogs;



  /*
   * (non-Javadoc)
   *
   * @see java.lang.Object#equals(java.lang.Object)
   */

  @Override
  public boolean equals(Object obj) {
    // Only ID and pay table take part. Features, reel sets and the pay lines provider are ignored.
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    Engine other = (Engine) obj;
    if (ID == null) {
      if (other.ID != null)
        return false;
    } else if (!ID.equals(other.ID))
      return false;
    if (payTable == null) {
      if (other.payTable != null)
        return false;
    } else if (!payTable.equals(other.payTable))
      return false;

    return true;
  }

  /**
   * Gets the features.
   *
   * @return the features
   */
  @Override
  public List<Feature> getFeatures() {
    return features;
  }

  /**
   * Gets the ID.
   *
   * @return the ID
   */
  @Override
  public String getID() {
    return ID;
  }



  @Override
  public PayTable getPayTable() {
    return payTable;
  }

  /**
   * Gets the reel set pick table.
   *
   * @return the reel set pick table
   */
  @Override
  public PickTable getReelSetsPickTable() {
    return pickTable;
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
    result = prime * result + ((ID == null) ? 0 : ID.hashCode());
    result = prime * result + ((payTable == null) ? 0 : payTable.hashCode());

    return result;
  }

  /**
   * Sets the features.
   *
   * @param features
   *          the new features
   */
  public void setFeatures(List<Feature> features) {

    // Init runs once per feature, in list order, with this engine. Features added later through
    // getFeatures().add are not initialised.
    this.features = features;
    for (Feature feature : features) {
      feature.Init(this);
    }


  }

  /**
   * Sets the ID.
   *
   * @param ID
   *          the new ID
   */
  @Override
  public void setID(String ID) {

    this.ID = ID;
  }

  public void setPayLinesProvider(IPayLinesPatternsProvider payLinesProvider) {

    this.payLinesProvider = payLinesProvider;
  }

  public void setPayTable(PayTable payTable) {

    this.payTable = payTable;
  }

  /**
   * Sets the reel sets.
   *
   * @param reelSets
   *          the reel sets
   */
  public void setReelSets(List<?extends Pickable> reelSets) {

    // The pick table copies the list, so later changes to reelSets do not affect picking.
    this.setReelSetsPickTable(new ReelSetsPickTable((List<Pickable>) reelSets));
  }

  /**
   * Sets the reel sets pick table.
   *
   * @param reelSetsPickTable
   *          the new reel sets pick table
   */
  public void setReelSetsPickTable(ReelSetsPickTable reelSetsPickTable) {

    this.pickTable = reelSetsPickTable;
  }



  /**
   * Spins the reel set of the spin result and returns the resulting window.
   *
   * @param spinResult
   * the spin result
   * @return the spun window
   */

  public Window getWindow(SpinResult spinResult) {

    // Spins whatever reel set the result holds at this point, not necessarily the one
    // chooseReelSet returned.
    ReelSet reelSet = spinResult.getReelSet();
    return reelSet.spin();

  }

  /**
   * Spin the reels with the given spin data.
   *
   * @param data
   *          the spin data
   * @return the spin result
   */
  @Override
  public SpinResult spin(SpinData data) {
    // Stage order is fixed: pick reel set, beforeSpin, spin window, afterSpin, set pay lines,
    // beforePayLineCalculation, fill max sequence and pay, then afterPayLineCalculation. A hook
    // sees all results of the earlier stages.
    SpinResult spinResult = new SpinResult(this);
    spinResult.setReelSet(this.chooseReelSet());
    spinResult.setSpinData(data);

    // Only beforeSpin failures are caught. They are logged, when logging is on, and the spin
    // continues. Exceptions from the other hooks propagate out of spin.
    for (Feature feature : this.features) {
      try {
        feature.beforeSpin(data, spinResult);
      } catch (Exception ex) {
        Log(ex.toString());
      }
    }
    // The window is spun after beforeSpin, so a change beforeSpin makes to the result's reel set
    // is used here.
    spinResult.setWindow(this.getWindow(spinResult));
    for (Feature feature : this.features) {
      feature.afterSpin(data, spinResult);
    }
    // pay lines calculations
    spinResult.setPayLines(payLinesProvider.getPatternsByNumberOfLinesBetted(data.getLines()));
    // "Before Pay line calculation" features triggering
    for (Feature feature : this.features) {
      feature.beforePayLineCalculation(data, spinResult);
    }
    // Max sequence filling for later Winning amount calculation

    spinResult.fillMaxSequence(data);
    spinResult.setWinningAmountForPayLines(data.getBetAmountPerLine(), this.payTable);
    // "After Pay line calculation" features triggering
    for (Feature feature : this.features) {
      feature.afterPayLineCalculation(data, spinResult);
    }

    // Built on every spin, even when nothing is written.
    WindowLog windowLog = new WindowLog(spinResult);

    // A message reaches the log only when both the spin data and this engine have logging on,
    // because Log also checks writeLogs.
    if (data.isWriteLogs()) {
      Log(windowLog.getDict().toString());
    }
    return spinResult;
  }

  @Override
  public String toString() {
    return "SlotMachine [reelSets=" + ", payTable=" + payTable + ", name=" + ID + "]";
  }

  @Override
  public List<Symbol> bonusSymbols() {
    List<Symbol> result = new ArrayList<Symbol>();
    // Symbols are gathered in feature order, and duplicates across bonus features are kept.
    for (Feature feature : features) {
      if (feature instanceof BonusFeature) {
        result.addAll(((BonusFeature) feature).bonusSymbols());
      }
    }
    return result;
  }

  /**
   * Linear search over the reel sets in their original order. Only the numeric id is compared, and
   * the first match wins. With no match an Exception carrying the id text is thrown.
   */
  public ReelSet getReelSetByID(ReelSetID id) throws Exception {
    ArrayList<Pickable> reelSets = getReelSetsPickTable().getOriginals();
    for (Pickable pickable : reelSets) {
      ReelSet rs = (ReelSet) pickable;
      if (rs.getId().equals(id.getReelSetID())) {
        return rs;
      }
    }
    throw new Exception(id.getReelSetID().toString());
  }

  public ReelSet getReelSetByID(String id) throws Exception {
    // Throws NumberFormatException when id is not a decimal long.
    return this.getReelSetByID(new ReelSetID(Long.valueOf(id), 1.0f));
  }

  public void setLogs(Boolean logs) {
    this.writeLogs = logs;
  }
  
  public Boolean isWriteLogs() {
    return this.writeLogs;
  }

  /**
   * A null writeLogs counts as off.
   */
  public void Log(String message) {

    if (Boolean.TRUE.equals(writeLogs)) {
      if (logger == null)
        setLogger(LoggerFactory.getLogger(Engine.class));
      this.logger.info(ID + ": " + message);
    }
  }

  public void setLogger(Logger logger) {
    this.logger = logger;
  }
}
