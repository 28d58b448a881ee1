package com.zensatec.slots.gdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zensatec.slots.api.Config;
import com.zensatec.slots.api.SpinData;
import com.zensatec.slots.api.Symbol;
import com.zensatec.slots.api.machine.EngineAPI;
import com.zensatec.slots.api.server.FileUtil;
import com.zensatec.slots.api.server.Receiver;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/** GDK is a process-wide singleton: each GDK test class runs in a JVM of its own. */
public class GDKLoadTest {

  @Test
  public void loadsEveryEngineFromTheServerAndSpinsIt() throws Exception {
    File backup = File.createTempFile("engines", ".json");
    backup.deleteOnExit();
    Config.engineConfigURL = backup.getPath();
    // The first poll runs at once; then the poller sleeps through the rest of the test.
    Config.refreshTimeSeconds = 3600;
    String config = TestServer.config();
    TestServer server = new TestServer(config, 0);
    GDK gdk = GDK.getInstance(server.url());

    assertEquals(new HashSet<>(Arrays.asList("lines", "wild", "bonus", "custom", "levels")), gdk.getSupportedEngines());
    EngineAPI bonus = gdk.getEngine("bonus");
    assertEquals(850.0, bonus.spin(new SpinData(1, 10)).getBalance(), 0.0);
    assertTrue(server.headers.size() > 0);

    // The first poll writes the backup after its swap: wait for it, so it can't swap the old body
    // back in after readServerConfig.
    assertTrue(TestServer.await(() -> config.equals(FileUtil.readJsonFile(backup.getPath()))));
    server.gzip = true;
    server.body = config.replace("{\"A\": {\"5\": 20}, \"B\"", "{\"A\": {\"5\": 30}, \"B\"");
    gdk.readServerConfig();
    assertEquals(30, bonus.getPayTable().GetMultiplactionFor(new Symbol("A"), 5));

    gdk.shutdown();
    assertFalse(Receiver.workFlag);
    server.stop();
  }
}
