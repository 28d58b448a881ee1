package com.zensatec.slots.api.patterns;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Patterns implements IPayLinesPatternsProvider {
	private static Patterns instance = null;
	Map<Integer, List<Point>> patterns = new HashMap<Integer, List<Point>>();

	/**
	 * The file is read once, on the first call.
	 */
	public static Patterns getInstance() {
		if (instance == null)
			instance = new Patterns();
		return instance;

	}

	private Patterns() {
		// An IOException partway through leaves the map with the lines parsed before it.
		try {
			readPatterns();
		} catch (IOException e) {
			// TODO log this
		}
	}

	// line format: "<number>:<y0>,<y1>,..." where the index of each y is its x
	private void addPattern(String line) {
		String[] splitted = line.split(":");
		int lineNumber = Integer.parseInt(splitted[0]);
		String[] yAxis = splitted[1].split(",");

		List<Point> pattern = new ArrayList<Point>();
		for (int i = 0; i < yAxis.length; i++) {
			pattern.add(pointFromString(i, yAxis[i]));
		}
		patterns.put(lineNumber, pattern);
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Patterns other = (Patterns) obj;
		if (patterns == null) {
			if (other.patterns != null)
				return false;
		} else if (!patterns.equals(other.patterns))
			return false;
		return true;
	}

	public List<PayLine> getPatternsByNumberOfLinesBetted(int lines) {
		List<PayLine> result = new ArrayList<PayLine>();
		for (int i = 0; i < lines; i++) {
			result.add(number(i + 1));
		}
		return result;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((patterns == null) ? 0 : patterns.hashCode());
		return result;
	}

	/**
	 * The number must be a key in the map; the result is a new PayLine over new points.
	 */
	public PayLine number(int number) {
		List<Point> points = new ArrayList<Point>();
		for (Point point : patterns.get(number)) {
			//clone point
			points.add(new Point(point.getX(),point.getY()));
			
		}
		return new PayLine(number,points);
	}

	private Point pointFromString(int x, String yString) {
		return new Point(x, Integer.parseInt(yString));
	}

	private void readPatterns() throws IOException {
		InputStream resourceAsStream = null;
		URI toURI = null;
		try {
			// If the resource URL cannot become a URI, a message goes to stderr and no patterns
			// load.
			toURI = getClass().getResource("/patterns.csv").toURI();
			resourceAsStream = getClass().getResourceAsStream("/patterns.csv");
			tryRead(resourceAsStream);
		} catch (URISyntaxException e) {
			System.err.println("could not find patterns file");
		}
	}

	private void tryRead(InputStream resourceAsStream) throws IOException {
		// Decodes as UTF-8, and the finally block closes the reader even when a line fails to
		// parse.
		BufferedReader in = new BufferedReader(new InputStreamReader(
				resourceAsStream, "UTF-8"));
		try {
			String line = null;
			while ((line = in.readLine()) != null) {
				addPattern(line);
			}
		} finally {
			in.close();
		}
	}

}
