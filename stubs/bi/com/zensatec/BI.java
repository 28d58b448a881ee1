package com.zensatec;

import java.util.Map;

/**
 * Stand-in for the company's BI (analytics) client, which no registry serves. An update becomes an
 * event whose send() prints one line with the user, the fact and the data to standard output.
 */
public class BI {

	public Event update(String user, String fact, Map<String, Object> data) {
		return new Event(user + " " + fact + " " + data);
	}

	public static class Event {
		private final String line;

		Event(String line) {
			this.line = line;
		}

		public void send() {
			System.out.println(line);
		}
	}
}
