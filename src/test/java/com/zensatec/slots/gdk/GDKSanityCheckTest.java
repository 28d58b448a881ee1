/*
 * Checks that a polled config in which one engine throws on every spin is rejected as a whole. The
 * checksum and the backup stay as they were, other engines keep their old pays, and later requests
 * name the failing engine.
 */
package com.zensatec.slots.gdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zensatec.slots.api.Config;
import com.zensatec.slots.api.SpinData;
import com.zensatec.slots.api.machine.EngineAPI;
import com.zensatec.slots.api.server.FileUtil;

import java.io.File;

import org.junit.Test;

public class GDKSanityCheckTest {

  @Test
  public void engineFailingItsTestSpinsKeepsTheWholeSwapOut() throws Exception {
    File backup = File.createTempFile("engines", ".json");
    backup.deleteOnExit();
    Config.engineConfigURL = backup.getPath();
    Config.refreshTimeSeconds = 1;
    String config = TestServer.config();
    TestServer server = new TestServer(config, 0);
    GDK gdk = GDK.getInstance(server.url());
    assertTrue(TestServer.await(() -> gdk.getLastChecksum().equals("test-1")));
    // A handle to an engine that the rejected config also changes, through A's five-run pay going
    // from 20 to 30.
    EngineAPI bonus = gdk.getEngine("bonus");

    // An empty reel: every spin of the "lines" engine throws.
    server.body = config.replace("\"test-1\"", "\"test-bad\"")
        .replace("[\"A\",\"B\",\"C\"]", "[]").replace("{\"A\": {\"5\": 20}, \"B\"", "{\"A\": {\"5\": 30}, \"B\"");

    // The header carries getInvalidEngines: read at once, the list could be the fresh one of the
    // next poll's check.
    assertTrue(TestServer.await(() -> server.headers.contains("test-1 [lines]")));
    // The checksum remains that of the config loaded before.
    assertEquals("test-1", gdk.getLastChecksum());
    assertEquals(config, FileUtil.readJsonFile(backup.getPath()));
    // Still 850, the result under the old pays, so the bonus engine's changed pay was not swapped
    // in either.
    assertEquals(850.0, bonus.spin(new SpinData(1, 10)).getBalance(), 0.0);
    // The lines engine keeps its old reels and spins without throwing.
    gdk.getEngine("lines").spin(new SpinData(1, 1));
    gdk.shutdown();
    server.stop();
  }
}
