package com.zensatec.slots.api.machine;

import com.zensatec.slots.api.Symbol;

import java.util.Map;

/**
 * The pays of the engine: for each symbol, the pay of each run length.
 */
public class PayTable {

  /** The pays, keyed by symbol and then by run length. */
  private final Map<Symbol, Map<Integer, Long>> pays;

  /**
   * Instantiates a new pay table.
   *
   * @param pays
   *          the pays, keyed by symbol and then by run length
   */
  public PayTable(Map<Symbol, Map<Integer, Long>> pays) {

    this.pays = pays;
  }

  /**
   * Gets the pay for a run of the symbol.
   *
   * @param symbol
   *          the symbol
   * @param sequence
   *          the run length
   * @return the pay, 0 where the symbol or the run length has no entry
   */
  public long GetMultiplactionFor(Symbol symbol, int sequence) {

    Map<Integer, Long> paysForSymbol = pays.get(symbol);
    if (paysForSymbol == null)
      return 0;
    Long pay = paysForSymbol.get(sequence);
    return pay == null ? 0 : pay;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj)
      return true;
    if (obj == null)
      return false;
    if (getClass() != obj.getClass())
      return false;
    PayTable other = (PayTable) obj;
    return pays == null ? other.pays == null : pays.equals(other.pays);
  }

  @Override
  public int hashCode() {
    return (pays == null) ? 0 : pays.hashCode();
  }

  @Override
  public String toString() {
    return "PayTable [pays=" + pays + "]";
  }
}
