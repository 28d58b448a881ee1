package com.zensatec.slots.api.server;

import com.zensatec.slots.api.Config;
import com.zensatec.slots.api.machine.Engine;
import com.zensatec.slots.gdk.GDK;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DecompressingHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Download config from server and put to the engine
 * 
 */

public class Receiver {

	/**
	 * The flag is static, so clearing it stops the loop of every Receiver after its current sleep.
	 * Each loop then shuts down its own executor.
	 */
	public static volatile boolean workFlag = true;
	/**
	 * Runs the polling task that waits the interval specified in Config
	 */
	public ScheduledExecutorService ex = null;

	/**
	 * Current config from server
	 */
	private String config = null;

	// For access to GDK's log method
	private GDK gdk;

	/**
	 * Creates Receiver
	 */
	public Receiver(GDK gdk) {
		this.gdk = gdk;
		// Polling starts on construction, so the first fetch happens on the background thread.
		startAsynchronousServerPolling();
	}

	/**
	 * Getter
	 * 
	 * @return
	 */
	public String getConfig() {
		return config;
	}

	/**
	 * Runs Task that reads config from server and sets it to engine in queue with specified by
	 * Config interval
	 */
	public void startAsynchronousServerPolling() {
		this.ex = Executors.newSingleThreadScheduledExecutor();
		// A single task loops for as long as it runs, instead of being scheduled repeatedly.
		ex.execute(new Runnable() {

			@Override
			public void run() {

				while (workFlag) {
					// A failed fetch returns null, and that null is still passed to setConfig.
					setConfig(getConfigFromServer());
					try {
						Thread.sleep(Config.refreshTimeSeconds * 1000);
					} catch (InterruptedException e) {
						// An interrupt does not end the loop. Only workFlag does.
						e.printStackTrace();
					}
				}
				ex.shutdownNow();
			}
		});
	}

	/**
	 * Delgates to getConfigFromServer()
	 * 
	 * @return
	 */
	public String getSynchronousServerConfig() {
		return getConfigFromServer();
	}

	/**
	 * Returns config from server
	 * 
	 * @return
	 */
	private String getConfigFromServer() {
		// json engines object
		HttpGet get = new HttpGet(Config.serverURL);
		get.setHeader("Content-Type", "text/plain; charset=utf-8");
		get.setHeader("User-Agent", "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/28.0.1500.71 Safari/537.36");
		get.setHeader("Accept", "*/*");
		get.setHeader("Accept-Encoding", "gzip,deflate,sdch");
		get.setHeader("Accept-Language", "en-US,en;q=0.8");

		// GDK state reported to the server
		get.setHeader("GDKLastSwapTime", gdk.getLastSwapTime().toString());
		get.setHeader("GDKJARVersion", gdk.getJARVersion());
		get.setHeader("GDKLastChecksum", gdk.getLastChecksum());
		get.setHeader("InvalidEngines", gdk.getInvalidEngines().toString());

		HttpResponse resp = null;

		try {
			log("Trying to read configuration from server");
			// Decodes a gzip or deflate body, as the Accept-Encoding header above allows.
			HttpClient httpClient = new DecompressingHttpClient(new DefaultHttpClient());

			resp = httpClient.execute(get);

			// Entity returned
			HttpEntity entity = resp.getEntity();

			// Input stream from server
			InputStream content = entity.getContent();

			// Buffered wrapper over the byte stream
			BufferedInputStream bis = new BufferedInputStream(content);

			// Byte buffer
			ByteArrayOutputStream buf = new ByteArrayOutputStream();

			// Read byte

			int result = bis.read();

			// Append read data
			while (result != -1) {
				buf.write(result);
				result = bis.read();
			}

			log("Got JSON string successfully");
			return buf.toString("UTF-8");

		} catch (ClientProtocolException e) {
			log(e.toString());
		} catch (IOException e) {
			log(e.toString());
		}
		return null;
	}

	/**
	 * Using GDK methods to convert string /checksum and swap engines in GDK using GDK's setter
	 * 
	 * @param string
	 *            - JSON string
	 */
	private void setConfig(String string) {
		log("Trying to set config from server");

		// Stored before conversion, so getConfig returns the last fetched string even if the swap
		// fails.
		this.config = string;

		try {
			// A config that can't be read or converted, a failed fetch's null among them, swaps
			// nothing, and polling goes on.
			Map<String, Engine> engines = gdk.convertJsonToEngines(this.config);
			String checksum = gdk.convertJsonToChecksum(this.config);
			log("Trying to swap");
			// The backup file is written only when the sanity check let the swap in, so it keeps
			// the last config swapped in. The lock keeps another swap's check out in between.
			// Exceptions from the write are logged.
			synchronized (gdk) {
				gdk.swapEngines(engines, checksum);
				if (gdk.getInvalidEngines().isEmpty()) {
					FileUtil.writeToFile(string, Config.engineConfigURL); // keep a backup copy of the config
					log("Wrote to backup file");
				}
			}
		} catch (Exception e) {
			log(e.toString());
		}
	}

	/**
	 * Sends text to gdk to store
	 * 
	 * @param string
	 */
	private void log(String string) {
		gdk.log("Receiver:" + string);
	}

}
