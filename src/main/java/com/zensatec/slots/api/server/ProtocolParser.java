package com.zensatec.slots.api.server;

import com.zensatec.slots.api.Config;

import java.util.Map;

import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * Parses the config that the server sends. Objects come back as HashMaps, arrays as ArrayLists,
 * integers as Longs, so JsonToJava can cast them.
 */
public class ProtocolParser {

	/**
	 * The Receiver reads its server from Config.serverURL, so this is where it is set.
	 */
	public ProtocolParser(String serverURL) {
		Config.serverURL = serverURL;
	}

	/**
	 * Text that is not a JSON object throws IllegalArgumentException; null throws
	 * NullPointerException.
	 */
	public Map<String, Object> parseServerConfig(String json) {
		try {
			return (Map<String, Object>) new JSONParser().parse(json);
		} catch (ParseException | ClassCastException e) {
			throw new IllegalArgumentException("Not a config: " + e, e);
		}
	}
}
