/*
 * Starts GDK pointed at a port where nothing listens, so the engines must come from the backup
 * file. It then brings up a server on that port and checks that polling, still running, picks up
 * the new checksum.
 */
package com.zensatec.slots.gdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zensatec.slots.api.Config;
import com.zensatec.slots.api.server.FileUtil;

import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

public class GDKBackupTest {

  @Test
  public void unreachableServerLoadsTheBackupAndPollingGoesOn() throws Exception {
    File backup = File.createTempFile("engines", ".json");
    backup.deleteOnExit();
    FileUtil.writeToFile(TestServer.config(), backup.getPath());
    Config.engineConfigURL = backup.getPath();
    Config.refreshTimeSeconds = 1;
    int port;
    // Opening and closing a socket on port 0 yields a free port with nothing listening on it, so
    // the first fetch fails.
    try (ServerSocket socket = new ServerSocket(0)) {
      port = socket.getLocalPort();
    }

    GDK gdk = GDK.getInstance("http://127.0.0.1:" + port + "/");

    assertEquals(new HashSet<>(Arrays.asList("lines", "wild", "bonus", "custom", "levels")), gdk.getSupportedEngines());
    // No server config has been loaded yet, so the checksum is "none".
    assertEquals("none", gdk.getLastChecksum());

    // The server comes up later on the same port; only a poll loop that kept going can see it.
    TestServer server = new TestServer(TestServer.config().replace("\"test-1\"", "\"test-2\""), port);
    assertTrue(TestServer.await(() -> gdk.getLastChecksum().equals("test-2")));
    gdk.shutdown();
    server.stop();
  }
}
