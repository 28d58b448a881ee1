/*
 * Process-wide static settings; three are read from JVM system properties when the class loads.
 */
package com.zensatec.slots.api;

public class Config {

	public static String serverURL;
	public static String patternURL;
	public static String engineConfigURL = System.getProperty("engineConfigURL");
	/**
	 * Falls back to 0 when the property is absent or not a parseable integer.
	 */
	public static int refreshTimeSeconds = Integer.getInteger("refreshTimeSeconds", 0);
	public static String productionURL = System.getProperty("productionURL", "http://gdk.example/engines/");

	@Override
	public String toString() {
		return "Config [serverURL=" + serverURL + ", patternURL=" + patternURL + ", configURL=" + engineConfigURL + "]";
	}

}
