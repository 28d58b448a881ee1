/*
 * Holds the visible grid of symbols as a list of columns, where x picks a column and y a row
 * inside it. find scans every cell for a matching ID, and AmoutOfSymbols and findOne are built on
 * it. getPoint, getSymbols and Pattern read the cells named by Points, with Pattern wrapping them
 * in a PayLine.
 */
package com.zensatec.slots.api;

import com.zensatec.slots.api.patterns.PayLine;
import com.zensatec.slots.api.patterns.Point;

import java.util.ArrayList;
import java.util.List;

public class Window extends ArrayList<List<Symbol>> {
	private static final long serialVersionUID = -9140490640180554178L;
	/**
	 * Set by setHeight, but getHeight reads the first column's size instead.
	 */
	private int height;

	public Window() {
	}

	/**
	 * A null argument gives an empty window. Columns are added by reference, not copied.
	 */
	public Window(List<List<Symbol>> visibleSymbols) {
		if (visibleSymbols == null) {
			visibleSymbols = new ArrayList<List<Symbol>>();
		}
		this.addAll(visibleSymbols);
	}

	/**
	 * Rebuilds each column and Symbol, so later changes to the original's lists do not reach the
	 * copy. The getHeight call throws IndexOutOfBoundsException on an original with no columns.
	 */
	public Window(Window original) {
		List<List<Symbol>> newVisibleSymbols = new ArrayList<>();
		for (List<Symbol> list : original.getVisibleSymbols()) {
			List<Symbol> newList = new ArrayList<>();
			for (Symbol symbol : list) {
				newList.add(new Symbol(symbol));
			}
			newVisibleSymbols.add(newList);
		}
		this.setHeight(original.getHeight());
		this.setVisibleSymbols(newVisibleSymbols);
	}

	public int AmoutOfSymbols(Symbol toLookFor) {
		return find(toLookFor).size();
	}

	@Override
	public String toString() {
		StringBuilder result = new StringBuilder();
		for (List<Symbol> list : this) {
			StringBuilder column = new StringBuilder();
			column.append("[");
			for (Symbol symbol : list) {
				column.append(symbol.toString() + "-");
			}
			column.append("]");
			result.append(column);
		}
		return result.toString();
	}

	/**
	 * Matches by ID text and scans column by column. For example, columns [A,B] and [B,A] searched
	 * for B give (0,1) then (1,0). A null argument gives an empty list.
	 */
	public List<Point> find(Symbol toLookFor) {
		List<Point> result = new ArrayList<Point>();
		if (toLookFor == null) {
			return result;
		}
		List<List<Symbol>> matrix = getVisibleSymbols();
		for (int i = 0; i < matrix.size(); i++) {
			List<Symbol> column = matrix.get(i);
			for (int j = 0; j < column.size(); j++) {
				if (column.get(j).getID().equals(toLookFor.getID())) {
					result.add(new Point(i, j));
				}
			}
		}
		return result;
	}

	/**
	 * Returns the first match in that column-major order, or null when there is none.
	 */
	public Point findOne(Symbol toLookFor) {
		List<Point> found = find(toLookFor);
		if (found.size() == 0) {
			return null;
		}
		return found.get(0);
	}

	public int getHeight() {
		// Height of our window will be based on the height of the first column
		// in the matrix
		return this.get(0).size();
	}

	public Symbol getPoint(Point point) {
		// Throws IndexOutOfBoundsException when x or y is outside the grid.
		return this.get(point.getX()).get(point.getY());
	}

	public List<Symbol> getSymbols(List<Point> points) {
		List<Symbol> result = new ArrayList<Symbol>();
		for (Point point : points) {
			result.add(getPoint(point));
		}
		return result;
	}

	public List<List<Symbol>> getVisibleSymbols() {
		return this;
	}

	/**
	 * Each new Point keeps the cell's coordinates along with the symbol found there, and is added
	 * to the list returned by getPattern.
	 */
	public PayLine Pattern(List<Point> points) {
		PayLine result = new PayLine();
		List<Point> resultPoints = result.getPattern();
		for (Point point : points) {
			Symbol inWindow = this.getPoint(point);
			resultPoints.add(new Point(point.getX(), point.getY(), inWindow));
		}
		return result;
	}

	public void setHeight(int height) {
		this.height = height;

	}

	public void setVisibleSymbols(List<List<Symbol>> visibleSymbols) {
		// getVisibleSymbols returns this window, so passing its result here clears the window and
		// then adds nothing back.
		this.clear();
		this.addAll(visibleSymbols);
	}

	/**
	 * Compares the number of columns and of rows in each, then symbol by symbol. The height field
	 * plays no part.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Window other = (Window) obj;
		if (this.size() != other.size())
			return false;

		for (int i = 0; i < this.size(); i++) {
			List<Symbol> reelInThis = this.get(i);
			List<Symbol> reelInOther = other.get(i);
			if (reelInThis.size() != reelInOther.size())
				return false;
			for (int j = 0; j < reelInThis.size(); j++) {
				if (!reelInThis.get(j).equals(reelInOther.get(j))) {
					return false;
				}
			}
		}
		return true;
	}
}
