package com.zensatec.slots.api;

/**
 * All settings are static, so every part of the process shares one set of values.
 */
public class Config {

	public static String serverURL;
	public static String patternURL;
	public static String engineConfigURL;
	public static int refreshTimeSeconds;
	public static String productionURL = "http://gdk.example/engines/";

	@Override
	public String toString() {
		return "Config [serverURL=" + serverURL + ", patternURL=" + patternURL + ", configURL=" + engineConfigURL + "]";
	}

}
