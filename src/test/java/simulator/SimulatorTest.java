/*
 * Runs the Simulator over test engines and reads back the CSV files it writes: Windows plus the
 * name for every spin, and Paylines plus the name when pay lines are on. It checks row counts, the
 * regular spins' balance deltas, the printed RTP, reel set choice by level and the CSV layout from
 * CSVUtils.
 */
package simulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensatec.slots.api.Config;
import com.zensatec.slots.api.SpinData;
import com.zensatec.slots.api.machine.EngineDecorator;
import com.zensatec.slots.api.machine.Engines;
import com.zensatec.slots.api.server.JsonToJava;
import com.zensatec.slots.gdk.TestServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.After;
import org.junit.Test;

/** The Simulator writes into the working directory; each test removes what it wrote. */
public class SimulatorTest {

  /**
   * A name suffix: the Simulator writes Windows and Paylines followed by it.
   */
  private static final String FILE = "simulator-test.csv";

  @After
  public void removeFiles() {
    new File("Windows" + FILE).delete();
    new File("Paylines" + FILE).delete();
  }

  /**
   * Splits each line at every comma; the header becomes the first row.
   */
  private static List<String[]> rows(String file) throws Exception {
    List<String[]> rows = new ArrayList<>();
    for (String line : Files.readAllLines(Paths.get(file)))
      rows.add(line.split(","));
    return rows;
  }

  /** Each spin of the bonus engine pays 20, awards 30 and plays 2 free spins of 400. */
  @Test
  public void mainSimulatesTheServersEngineWritesTheLogsAndPrintsTheRtp() throws Exception {
    TestServer server = new TestServer(TestServer.config(), 0);
    // main takes its engine from productionURL, so this points it at the test server.
    Config.productionURL = server.url();
    Config.refreshTimeSeconds = 1;
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setOut(new PrintStream(printed, true));
    try {
      // The assertions treat the first three arguments as a bet of 10, 1 line and 3 spins.
      Simulator.main(new String[] { "10", "1", "3", "bonus", FILE, "off", "on" });
    } finally {
      System.setOut(out);
      server.stop();
    }

    List<String[]> windows = rows("Windows" + FILE);
    // A header row, 3 regular spins and 2 free spins for each of them.
    assertEquals(1 + 3 + 3 * 2, windows.size());
    List<String> header = Arrays.asList(windows.get(0));
    // Columns are found by header name, so their order doesn't matter.
    int balance = header.indexOf("Balance_Delta");
    int freeSpin = header.indexOf("freeSpin");
    double regularBalance = 0;
    // Only regular rows are summed, because each regular row's delta of 850 already holds 20 + 30
    // + 800 from its free spins.
    for (String[] row : windows.subList(1, windows.size()))
      if (row[freeSpin].equals("false"))
        regularBalance += Double.parseDouble(row[balance]);
    assertEquals(3 * 850.0, regularBalance, 0.0);
    // RTP is the summed delta over spins × lines × bet: 2550 / 30 = 85.0.
    assertTrue(printed.toString(), printed.toString().contains("RTP: " + regularBalance / (3 * 1 * 10)));

    List<String[]> payLines = rows("Paylines" + FILE);
    assertEquals(1 + 3 + 3 * 2, payLines.size());
    assertEquals("Winning_Amount", payLines.get(0)[6]);
    // Row 2 follows the first regular spin and holds a free spin's line pay of 400.
    assertEquals("400", payLines.get(2)[6]);
  }

  /** Odd levels pick reel set 1, even levels reel set 2. */
  @Test
  public void levelsOnGiveEachSpinALevelWhoseRulePicksTheReelSet() throws Exception {
    HashMap config = Engines.config("levels");
    config.put("logs", false);
    ArrayList<ArrayList<Long>> levels = new ArrayList<>();
    // Each row is a level followed by two weights: level 3 gives 3, 1, 0 and level 4 gives 4, 0,
    // 1.
    for (long level = 1; level <= 99; level++)
      levels.add(new ArrayList<>(Arrays.asList(level, level % 2, 1 - level % 2)));
    ((HashMap) config.get("rules")).put("levels", levels);
    // The edited map is converted directly, bypassing any server.
    Simulator simulator = new Simulator(new EngineDecorator(new JsonToJava().convert(config)), FILE);
    simulator.setLevels(true);

    // Enough spins for both odd and even levels to appear.
    simulator.work(1, 1, 200);

    List<String[]> windows = rows("Windows" + FILE);
    List<String> header = Arrays.asList(windows.get(0));
    boolean[] seen = new boolean[2];
    for (String[] row : windows.subList(1, windows.size())) {
      int level = Integer.parseInt(row[header.indexOf("level")]);
      assertTrue(level >= 1 && level <= 99);
      // 2 − level % 2 maps odd levels to Regular_1 and even ones to Regular_2.
      assertEquals("Regular_" + (2 - level % 2), row[header.indexOf("ReelSet_ID")]);
      seen[level % 2] = true;
    }
    assertTrue(seen[0] && seen[1]);
  }

  @Test
  public void payLinesOffWritesOnlyTheWindows() throws Exception {
    Simulator simulator = new Simulator(new EngineDecorator(Engines.load("bonus")), FILE);
    simulator.setWritePayLines(false);

    // Two spins of 850 over 2 × 1 × 10 give an RTP of 85.0.
    assertEquals(85.0, simulator.work(10, 1, 2), 0.0);

    // A header, 2 regular spins and 2 free spins for each of them.
    assertEquals(1 + 2 + 2 * 2, rows("Windows" + FILE).size());
    assertFalse(new File("Paylines" + FILE).exists());
  }

  @Test
  public void csvStringPutsTheHeaderAndEachRowOnALineOfItsOwn() throws Exception {
    WindowLog log = new WindowLog(Engines.load("bonus").spin(new SpinData(1, 10)));

    // The header is written once, and every line, the header included, ends with a newline.
    assertEquals(log.Header() + "\n" + log.Data() + "\n" + log.Data() + "\n", CSVUtils.CSVstring(Arrays.<CSVObject>asList(log, log)));
  }
}
