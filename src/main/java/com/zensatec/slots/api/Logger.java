package com.zensatec.slots.api;

public class Logger
{
	/**
	 * Every message is discarded, but callers still pay for building the string.
	 */
	public static void log(String string)
	{
		// Logging is disabled
	}
}
