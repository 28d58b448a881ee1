/*
 * Exercises whole spins of engines converted from engines.json through Engines.load, mostly with
 * every reel stopped at position 0 so that the window is fixed and each cell can be named. It
 * covers line pays, wild expansion and substitution, bonus free spins, pay lines from the config,
 * weighted expansion sizes, reel replacement, reel set choice by level, the conversion itself and
 * per-spin logging.
 */
package com.zensatec.slots.api.machine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensatec.slots.api.SpinData;
import com.zensatec.slots.api.Symbol;
import com.zensatec.slots.api.Window;
import com.zensatec.slots.api.bonus.BonusFeature;
import com.zensatec.slots.api.features.expandingWild.ExpandingWildFeature;
import com.zensatec.slots.api.features.expandingWild.WinningExpandingWild;
import com.zensatec.slots.api.patterns.PayLine;
import com.zensatec.slots.rules.RulesFeature;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;

import org.junit.Test;

public class EngineTest {

  /** Window columns A-B-C, A-B-D, A-C-D, B-C-D, D-C-B; rows are pay lines 2, 1 and 3. */
  @Test
  public void linesPayTheirLeadingRunTimesTheBetAndAddUp() throws Exception {
    Engine engine = Engines.load("lines");
    // With every reel at 0 the window is the same on each spin, so the asserts below can name each
    // cell.
    Engines.stopAtZero(engine.getReelSetsPickTable());

    SpinResult result = engine.spin(new SpinData(3, 10));

    // Window.toString lists the columns, each from top to bottom.
    assertEquals("[A-B-C-][A-B-D-][A-C-D-][B-C-D-][D-C-B-]", result.getWindow().toString());
    assertEquals("B-B-C-C-C-", result.getPayLine(1).toString());
    assertEquals(2, result.getPayLine(1).getMaxSequence());
    // 20 is the bet of 10 times a pay of 2 for a run of two B.
    assertEquals(20, result.getPayLine(1).getWinAmount());
    assertEquals(50, result.getWinningPayLine(2).getWinAmount());
    assertEquals(0, result.getPayLine(3).getWinAmount());
    assertEquals(Arrays.asList(1, 2), result.getWinningPayLinesNumbers());
    assertEquals(70f, result.getTotalWinningAmount(), 0f);
    assertEquals(70.0, result.getBalance(), 0.0);
    assertTrue(result.getFreeSpins().isEmpty());
  }

  /** The wild W at (1,1) has the bonus symbol S above it; line 1 reads A W A C D. */
  @Test
  public void wildExpandsAroundBonusSymbolsAndIsSubstituted() throws Exception {
    Engine engine = Engines.load("wild");
    Engines.stopAtZero(engine.getReelSetsPickTable());
    Symbol wild = new Symbol("W");
    Symbol bonus = new Symbol("S");

    // The loop repeats the spin so that the asserts must hold on every spin, whatever draws the
    // engine makes.
    for (int i = 0; i < 300; i++) {
      SpinResult result = engine.spin(new SpinData(1, 10));
      WinningExpandingWild expandingWild = result.getExpandingWild();
      Window after = expandingWild.getWindowAfterExpansion();

      // The expansion covers two cells, and after it the window shows two W.
      assertEquals(2, expandingWild.getExpansionPattern().size());
      assertEquals(2, after.AmoutOfSymbols(wild));
      // Column 1 still shows S in its top row: the wild grew around the bonus symbol instead of
      // over it.
      assertEquals(bonus, after.getVisibleSymbols().get(1).get(0));
      // The spin's own window is the one from before the expansion, with its single W.
      assertEquals(1, result.getWindow().AmoutOfSymbols(wild));
      assertEquals(result.getWindow(), expandingWild.getWindowBeforeExpansion());
      PayLine line = result.getPayLine(1);
      assertEquals(new Symbol("A"), line.first());
      assertEquals(3, line.getMaxSequence());
      // Three A pay 5, times the bet of 10 on one line, gives 50.
      assertEquals(50f, result.getTotalWinningAmount(), 0f);
      assertEquals(1, expandingWild.getWinnersBecauseWild().size());
    }
  }

  /** Three S in column 2 award 2 free spins on the all-A free-spin reel set, at twice their wins. */
  @Test
  public void bonusSymbolsPlayFreeSpinsAndAwardTheBetMultiplier() throws Exception {
    Engine engine = Engines.load("bonus");

    SpinResult result = engine.spin(new SpinData(1, 10));

    // The regular spin itself pays 20.
    assertEquals(20f, result.getTotalWinningAmount(), 0f);
    assertEquals(1, result.getWinningBonuses().size());
    // The award's actual winning is 30, written as the bet of 10 times 1 plus 2.
    assertEquals(10 * (1 + 2), result.getFirstWinningBonus().getActualAward().getActualWinning(), 0f);
    assertEquals(1f, result.getCurrentBetMultiplaction(), 0f);
    assertEquals(2, result.getFreeSpins().size());
    for (SpinResult freeSpin : result.getFreeSpins()) {
      assertTrue(freeSpin.getSpinData().isFreeSpin());
      // Every free spin plays reel set 7, the free-spin reel set.
      assertEquals(Long.valueOf(7), freeSpin.getReelSet().getId());
      // Five A pay 20; times the bet of 10 and the doubling of free-spin wins this gives 400.
      assertEquals(400, freeSpin.getPayLine(1).getWinAmount());
      assertEquals(400f, freeSpin.getTotalWinningAmount(), 0f);
    }
    // The second free spin's id is the spin's id, -999 here since none was set, followed by _FS_
    // and its index 1.
    assertEquals("-999_FS_1", result.getFreeSpins().get(1).getSpinData().getSpinId());
    // 20 from the spin, 30 from the award and 2 × 400 from the free spins.
    assertEquals(20 + 30 + 800, result.getBalance(), 0.0);

    // The same award drawn at another bet leaves this result's award as it was.
    engine.spin(new SpinData(1, 20));
    // A second spin at another bet must not change the award held by this result.
    assertEquals(20 + 30 + 800, result.getBalance(), 0.0);
  }

  /** Columns S-B-C, B-W-C, S-C-B, C-C-C, S-D-D; config line 1 is the bottom row, C C B C D. */
  @Test
  public void configPayLinesAreScoredAndFreeSpinsKeepTheirOwnLines() throws Exception {
    Engine engine = Engines.load("custom");
    Engines.stopAtZero(engine.getReelSetsPickTable());

    SpinResult result = engine.spin(new SpinData(2, 10));

    assertEquals(2, result.getPayLine(1).get(4).getY());
    assertEquals(30, result.getPayLine(1).getWinAmount());
    assertEquals(0, result.getPayLine(2).getWinAmount());
    // The three S in the top row trigger the free spins.
    SpinResult freeSpin = result.getFreeSpins().get(0);
    assertEquals("A-A-A-A-A-", freeSpin.getPayLine(1).toString());
    assertEquals(400, freeSpin.getPayLine(1).getWinAmount());
    // 30 from the regular spin plus 800 from the free spins.
    assertEquals(30 + 800, result.getBalance(), 0.0);
  }

  /** The wild at (1,1) grows into the config's 2-cell column (weight 0.25) or 3-cell row (0.75). */
  @Test
  public void wildExpandsIntoTheConfigPatternsByTheirWeights() throws Exception {
    Engine engine = Engines.load("custom");
    Engines.stopAtZero(engine.getReelSetsPickTable());

    int rows = 0;
    for (int i = 0; i < 400; i++) {
      WinningExpandingWild expandingWild = engine.spin(new SpinData(1, 1)).getExpandingWild();
      int size = expandingWild.getExpansionPattern().size();
      assertTrue("size " + size, size == 2 || size == 3);
      // The W count after expansion equals the pattern size, so the pattern includes the wild's
      // own cell.
      assertEquals(size, expandingWild.getWindowAfterExpansion().AmoutOfSymbols(new Symbol("W")));
      if (size == 3)
        rows++;
    }
    // 300 expected; the bounds are about seven standard deviations away.
    assertTrue("rows " + rows, rows > 240 && rows < 360);
  }

  @Test
  public void setSymbolsReplacesTheReelsSymbols() {
    Reel reel = new Reel(Arrays.asList(new Symbol("A"), new Symbol("B")), 1);
    reel.setSymbols(Arrays.asList(new Symbol("C")));
    // A Reel compares equal to a plain list that holds the same symbols.
    assertEquals(Arrays.asList(new Symbol("C")), reel);
  }

  @Test
  public void levelPicksTheReelSetWithThatId() throws Exception {
    Engine engine = Engines.load("levels");

    // Twenty rounds show that the level, not chance, picks the reel set.
    for (int i = 0; i < 20; i++) {
      assertEquals(Long.valueOf(1), engine.spin(new SpinData(1, 1, 1)).getReelSet().getId());
      assertEquals(Long.valueOf(2), engine.spin(new SpinData(1, 1, 2)).getReelSet().getId());
    }
  }

  @Test
  public void convertBuildsTheWholeEngine() throws Exception {
    Engine engine = Engines.load("bonus");

    assertEquals("bonus", engine.getID());
    // The bonus engine has logs off; the levels engine used in the logging test writes them.
    assertFalse(engine.isWriteLogs());
    assertEquals(20, engine.getPayTable().GetMultiplactionFor(new Symbol("A"), 5));
    // A run length or a symbol with no entry in the table pays 0.
    assertEquals(0, engine.getPayTable().GetMultiplactionFor(new Symbol("A"), 4));
    assertEquals(0, engine.getPayTable().GetMultiplactionFor(new Symbol("S"), 3));
    ReelSet reelSet = engine.getReelSetByID("1");
    assertEquals(5, reelSet.size());
    assertEquals(3, reelSet.getHeight());
    assertEquals(Arrays.asList(new Symbol("S")), engine.bonusSymbols());
    BonusFeature bonus = (BonusFeature) engine.getFeatures().get(0);
    assertTrue(bonus.getReelSets().isSequntial());
    assertEquals(2, bonus.getReelSets().getOriginals().size());
    // The second free-spin reel set carries a weight of 0.5.
    assertEquals(0.5f, bonus.getReelSets().getOriginals().get(1).getProbability(), 0f);

    Engine wild = Engines.load("wild");
    assertEquals(new Symbol("W"), ((ExpandingWildFeature) wild.getFeatures().get(0)).getWild());
    // The levels engine's second feature is the rules feature that reads the levels.
    assertTrue(Engines.load("levels").getFeatures().get(1) instanceof RulesFeature);
  }

  @Test
  public void loggingEngineLogsEachSpinThroughSlf4j() throws Exception {
    Engine engine = Engines.load("levels");
    PrintStream err = System.err;
    ByteArrayOutputStream captured = new ByteArrayOutputStream();
    // The test catches the log lines from System.err, where the logging setup of these tests
    // writes them.
    System.setErr(new PrintStream(captured, true));
    try {
      SpinData data = new SpinData(1, 1, 1);
      data.setSpinId("s-42");
      engine.spin(data);
    } finally {
      // Restored in finally, so output goes back to the real stream even if the spin throws.
      System.setErr(err);
    }
    String log = captured.toString();
    // Each spin writes two log lines, each prefixed with the engine id: one with the totals and
    // one with the spin id and balance.
    assertTrue(log, log.contains("levels: {Total_Winning_Amount=20.0"));
    assertTrue(log, log.contains("levels: {SpinID=s-42, getBalance=20.0}"));
  }
}
