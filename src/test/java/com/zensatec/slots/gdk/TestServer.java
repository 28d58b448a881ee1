package com.zensatec.slots.gdk;

import com.sun.net.httpserver.HttpServer;
import com.zensatec.slots.api.server.FileUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPOutputStream;

/**
 * Test helper: a config server on 127.0.0.1 that answers every GET with its current config, and
 * the engines config of src/test/resources.
 */
public class TestServer {

  public static String config() throws Exception {
    return FileUtil.readJsonFile(TestServer.class.getResource("/engines.json").toURI().getPath());
  }

  /** Waits up to 15 seconds for the condition, polling being once a second in these tests. */
  static boolean await(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 150 && !condition.getAsBoolean(); i++)
      Thread.sleep(100);
    return condition.getAsBoolean();
  }

  public volatile String body;
  /** Sends the body gzip-compressed, as the GDK's Accept-Encoding header allows. */
  volatile boolean gzip;
  /** The GDKLastChecksum and InvalidEngines headers of each request, as "checksum invalid". */
  final List<String> headers = new CopyOnWriteArrayList<>();
  private final HttpServer server;

  public TestServer(String body, int port) throws IOException {
    this.body = body;
    server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
    server.createContext("/", exchange -> {
      headers.add(exchange.getRequestHeaders().getFirst("GDKLastChecksum") + " "
          + exchange.getRequestHeaders().getFirst("InvalidEngines"));
      byte[] bytes = this.body.getBytes(StandardCharsets.UTF_8);
      if (gzip) {
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
          out.write(bytes);
        }
        bytes = zipped.toByteArray();
        exchange.getResponseHeaders().set("Content-Encoding", "gzip");
      }
      exchange.sendResponseHeaders(200, bytes.length);
      try (OutputStream out = exchange.getResponseBody()) {
        out.write(bytes);
      }
    });
    server.start();
  }

  public String url() {
    return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
  }

  public void stop() {
    server.stop(0);
  }
}
