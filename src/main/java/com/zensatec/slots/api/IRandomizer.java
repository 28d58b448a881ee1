package com.zensatec.slots.api;

/**
 * The upper bound is exclusive: (0, 5) yields 0 through 4.
 */
public interface IRandomizer {
	// Returns number between min and max - 1 values
	public int randomPositon(int min, int max);
}
