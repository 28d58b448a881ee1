/*
 * Checks that a poll finding a changed config swaps it in. An engine handle taken earlier then
 * sees the new pays, the backup file receives the new body, and later requests report the new
 * checksum with no invalid engines.
 */
package com.zensatec.slots.gdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zensatec.slots.api.Config;
import com.zensatec.slots.api.SpinData;
import com.zensatec.slots.api.Symbol;
import com.zensatec.slots.api.machine.EngineAPI;
import com.zensatec.slots.api.server.FileUtil;

import java.io.File;
import java.util.Date;

import org.junit.Test;

public class GDKPollingTest {

  @Test
  public void pollSwapsTheNewConfigInAndWritesTheBackup() throws Exception {
    File backup = File.createTempFile("engines", ".json");
    backup.deleteOnExit();
    Config.engineConfigURL = backup.getPath();
    Config.refreshTimeSeconds = 1;
    TestServer server = new TestServer(TestServer.config(), 0);
    GDK gdk = GDK.getInstance(server.url());
    // Waits for the first poll to load the server config.
    assertTrue(TestServer.await(() -> gdk.getLastChecksum().equals("test-1")));
    // The handle is taken before the swap, so the check below shows that it reaches the swapped
    // engine.
    EngineAPI lines = gdk.getEngine("lines");
    Date before = gdk.getLastSwapTime();

    // The new config changes the checksum and lowers nothing: A's run of 3 goes from a pay of 5 to
    // 7.
    String changed = TestServer.config().replace("\"test-1\"", "\"test-2\"").replace("{\"3\": 5, \"4\": 10", "{\"3\": 7, \"4\": 10");
    server.body = changed;

    assertTrue(TestServer.await(() -> gdk.getLastChecksum().equals("test-2")));
    assertTrue(gdk.getLastSwapTime().after(before));
    assertEquals(7, lines.spin(new SpinData(1, 1)).getEngine().getPayTable().GetMultiplactionFor(new Symbol("A"), 3));
    assertTrue(TestServer.await(() -> changed.equals(FileUtil.readJsonFile(backup.getPath()))));
    // Requests after the swap send test-2 and an empty invalid-engine list.
    assertTrue(TestServer.await(() -> server.headers.contains("test-2 []")));
    gdk.shutdown();
    server.stop();
  }
}
