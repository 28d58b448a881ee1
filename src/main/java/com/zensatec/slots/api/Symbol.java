/*
 * Wraps a string identifier, and equality, hashing and text output all derive from that ID alone.
 */
package com.zensatec.slots.api;

public class Symbol {
	private final String ID;

	public Symbol(String id) {
		ID = id;
	}

	public Symbol(Symbol symbol) {
		// Calling toString on a String returns the same value, so this shares the source's ID and
		// throws if that ID is null.
		ID = symbol.ID.toString();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		Symbol other = (Symbol) obj;
		if (ID == null ? other.ID != null : !ID.equals(other.ID))
			return false;
		return true;
	}

	public String getID() {
		return ID;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// equals accepts a null ID, but here and in toString a null ID throws
		// NullPointerException.
		result = prime * result + ID.hashCode();
		return result;
	}

	public Symbol Next() {
		return null;
	}

	@Override
	public String toString() {
		return ID.toString();
	}

}
