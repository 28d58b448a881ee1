/*
 * Checks that when the server's config at startup fails the test spins, GDK loads the backup
 * instead and leaves the backup file as it was.
 */
package com.zensatec.slots.gdk;

import static org.junit.Assert.assertEquals;

import com.zensatec.slots.api.Config;
import com.zensatec.slots.api.server.FileUtil;

import java.io.File;

import org.junit.Test;

public class GDKStartupSanityCheckTest {

  @Test
  public void serverConfigFailingTheSanityCheckAtStartLoadsTheBackup() throws Exception {
    File backup = File.createTempFile("engines", ".json");
    backup.deleteOnExit();
    String config = TestServer.config();
    // The backup holds the good config, which is the one that must be loaded.
    FileUtil.writeToFile(config, backup.getPath());
    Config.engineConfigURL = backup.getPath();
    Config.refreshTimeSeconds = 3600;
    // An empty reel: every spin of the "lines" engine throws.
    TestServer server = new TestServer(config.replace("[\"A\",\"B\",\"C\"]", "[]"), 0);

    GDK gdk = GDK.getInstance(server.url());

    // All five engines are loaded from the backup.
    assertEquals(5, gdk.getSupportedEngines().size());
    // The rejected server body did not overwrite the backup.
    assertEquals(config, FileUtil.readJsonFile(backup.getPath()));
    gdk.shutdown();
    server.stop();
  }
}
