package com.zensatec.slots.api.patterns;

import com.zensatec.slots.api.Symbol;

/**
 * One cell of the window: x is the column and y the row. The symbol found there is filled in by
 * PayLine.fillFrom and Window.Pattern, and stays null until then.
 */
public class Point {
	private final int x;
	private final int y;
	private Symbol symbolInWindow;

	public Point(int x, int y) {
		this(x, y, null);
	}

	public Point(int x, int y, Symbol symbolInWindow) {
		this.x = x;
		this.y = y;
		this.symbolInWindow = symbolInWindow;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public Symbol getSymbolInWindow() {
		return symbolInWindow;
	}

	public void setSymbolInWindow(Symbol symbolInWindow) {
		this.symbolInWindow = symbolInWindow;
	}

	/**
	 * A new point at the sum of the coordinates, with no symbol.
	 */
	public Point add(Point other) {
		return new Point(x + other.x, y + other.y);
	}

	/**
	 * A new point at the difference of the coordinates, with no symbol.
	 */
	public Point substract(Point other) {
		return new Point(x - other.x, y - other.y);
	}

	/**
	 * True when 0 <= x < columnsInWindow and 0 <= y < linesInWindow.
	 */
	public boolean inRange(int linesInWindow, int columnsInWindow) {
		return x >= 0 && x < columnsInWindow && y >= 0 && y < linesInWindow;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Point other = (Point) obj;
		if (x != other.x || y != other.y)
			return false;
		if (symbolInWindow == null) {
			if (other.symbolInWindow != null)
				return false;
		} else if (!symbolInWindow.equals(other.symbolInWindow))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + x;
		result = prime * result + y;
		result = prime * result + ((symbolInWindow == null) ? 0 : symbolInWindow.hashCode());
		return result;
	}

	/**
	 * The symbol's text, so that PayLine.toString reads like A-A-W-B-C-.
	 */
	@Override
	public String toString() {
		return String.valueOf(symbolInWindow);
	}
}
