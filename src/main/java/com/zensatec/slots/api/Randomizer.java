/*
 * Implements IRandomizer with one SecureRandom shared by every instance.
 */
package com.zensatec.slots.api;

import java.security.SecureRandom;

public class Randomizer implements IRandomizer
{
	private static final SecureRandom RANDOM = new SecureRandom();

	@Override
	public int randomPositon(int min, int max)
	{
		if (max == 0)
		{
			return 0;
		}
		// The result lies in [min, max); max must exceed min, or nextInt throws
		// IllegalArgumentException.
		return RANDOM.nextInt(max - min) + min;
	}

}
