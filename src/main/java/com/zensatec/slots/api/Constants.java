/*
 * Gathers shared string keys in one place so every reader and writer uses the same spelling.
 */
package com.zensatec.slots.api;

public class Constants {
	public final static String engines = "engines";
	public final static String checksum = "checksum";
	public final static String paytables = "paytables";
	public final static String reelsets = "reelsets";
	public final static String reelset = "reelset";
	public final static String weight = "weight";
	public final static String title = "title";
	public final static String symbols = "symbols";
	public final static String rules = "rules";
	public final static String levels = "levels";
	/**
	 * The stored text has a leading underscore, unlike the field name, so writing "id" directly
	 * would not match.
	 */
	public final static String id = "_id";
	public final static String height = "height";
	public final static String regular = "regular";
	public final static String freeSpins = "freespins";
	public final static String bonus = "bonus";
	public final static String wild = "wild";
	public final static String patterns = "patterns";
	public final static String pattern = "pattern";
	public final static String symbol = "symbol";
	public final static String rewards = "rewards";
	public final static String match = "match";
	public final static String rounds = "rounds";
	/**
	 * Several constants differ in case or form from their Java names; for example, freeSpins is
	 * the lower-case text "freespins".
	 */
	public final static String freeSpinsMultiplier = "freespins_multiplier";
	/**
	 * The text here is win_multiplier, not a name derived from currentBetMultiplier, so a lookup
	 * built from the field name would miss it.
	 */
	public final static String currentBetMultiplier = "win_multiplier";
	public final static String shouldTriggerMiniGame = "should_trigger_mini_game";

}
