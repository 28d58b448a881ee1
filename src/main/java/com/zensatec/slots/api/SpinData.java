/*
 * Carries the inputs of one spin: lines, bet per line, free-spin flag, user, balance, xp, level,
 * spin id and a logging switch. Every constructor chains down to the eight-argument String form,
 * filling in "UNKNOWN", zeros and a spin id of -999 where arguments are left out. Values exports a
 * snapshot map, and equals and hashCode use only balance, lines, user and xp.
 */
package com.zensatec.slots.api;

import com.zensatec.slots.api.machine.ReelSet;

import java.util.Map;
import java.util.TreeMap;

public class SpinData {
	private final long balance;
	private long betAmountPerLine;
	private boolean freeSpin;
	private int lines;
	private final String user;
	private final int xp;
	private ReelSet currentFreeSpinReelSet;
	private Integer level;
	private String spinId;
	private boolean writeLogs;

	/**
	 * A TreeMap makes the keys come out in alphabetical order. currentFreeSpinReelSet is not
	 * exported.
	 */
	public Map Values() {
		TreeMap map = new TreeMap();
		map.put("spinId", spinId);
		map.put("balance", balance);
		map.put("betAmountPerLine", betAmountPerLine);
		map.put("freeSpin", freeSpin);
		map.put("lines", lines);
		map.put("user", user);
		map.put("xp", xp);
		map.put("level", level);
		map.put("writeLogs", writeLogs);

		return map;
	}

	public boolean isWriteLogs() {
		return writeLogs;
	}

	public void setWriteLogs(boolean writeLogs) {
		this.writeLogs = writeLogs;
	}

	public void setSpinId(String spinId) {
		this.spinId = spinId;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public SpinData() {
		this(0, 0);
	}

	public SpinData(int lines, long betPerLine) {
		this(lines, betPerLine, false, "UNKNOWN", 0, 0);
	}

	/**
	 * User becomes "UNKNOWN", balance and xp 0, and the spin id the text "-999".
	 */
	public SpinData(int lines, long betPerLine, int level) {
		this(lines, betPerLine, false, "UNKNOWN", 0, 0, level, -999);
	}

	public SpinData(int lines, long betPerLine, boolean isFreeSpin) {
		this(lines, betPerLine, isFreeSpin, "UNKNOWN", 0, 0);
	}

	/**
	 * Level stays null here, and the spin id becomes "-999".
	 */
	public SpinData(int lines, long betAmountPerLine, boolean isFreeSpin,
			String user, long balance, int xp) {
		this(lines, betAmountPerLine, isFreeSpin, user, balance, xp, null, -999);
	}

	/**
	 * Copies every field except writeLogs, which the chained constructor resets to true, and
	 * currentFreeSpinReelSet, which stays null.
	 */
	public SpinData(SpinData original) {
		this(original.getLines(), original.getBetAmountPerLine(), original
				.isFreeSpin(), original.user, original.balance, original.xp,
				original.level, original.spinId);
	}

	/**
	 * Converts the int id to text, so 42 is stored as "42".
	 */
	public SpinData(int lines, long betAmountPerLine, boolean isFreeSpin,
			String user, long balance, int xp, Integer level, int spinId) {
		this(lines, betAmountPerLine, isFreeSpin, user, balance, xp, level, String.valueOf(spinId));
	}

	public SpinData(int lines, long betAmountPerLine, boolean isFreeSpin,
			String user, long balance, int xp, Integer level, String spinId) {
		this.user = user;
		this.balance = balance;
		this.xp = xp;
		this.lines = lines;
		this.betAmountPerLine = betAmountPerLine;
		this.freeSpin = isFreeSpin;
		this.level = level;
		// String.valueOf stores a null id as the text "null" rather than null.
		this.spinId = String.valueOf(spinId);
		// Every new instance logs by default; generateTestSpin is the one place in this class that
		// turns this off.
		this.writeLogs = true;
	}

	public String getSpinId() {
		return spinId;
	}

	public Integer getLevel() {
		return level;
	}

	/**
	 * betAmountPerLine, freeSpin, level, spinId, writeLogs and the reel set are ignored, so spins
	 * with different bets can compare equal. hashCode uses the same four fields, which keeps the
	 * two consistent.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SpinData other = (SpinData) obj;
		if (balance != other.balance)
			return false;
		if (lines != other.lines)
			return false;
		if (user == null) {
			if (other.user != null)
				return false;
		} else if (!user.equals(other.user))
			return false;
		if (xp != other.xp)
			return false;
		return true;
	}

	public long getBetAmountPerLine() {
		return betAmountPerLine;
	}

	public int getLines() {
		return lines;
	}

	/**
	 * Multiplied as long values; for example, 25 lines at 40 per line gives 1000.
	 */
	public long getTotalBetAmount() {
		return betAmountPerLine * lines;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (int) (balance ^ (balance >>> 32));
		result = prime * result + lines;
		result = prime * result + ((user == null) ? 0 : user.hashCode());
		result = prime * result + xp;
		return result;
	}

	public boolean isFreeSpin() {
		return freeSpin;
	}

	public void setBetAmountPerLine(long betAmountPerLine) {
		this.betAmountPerLine = betAmountPerLine;
	}

	public void setFreeSpin(boolean freeSpin) {
		this.freeSpin = freeSpin;
	}

	public void setLines(int lines) {
		this.lines = lines;
	}

	/**
	 * One line, a bet of 1, not a free spin, and logging off.
	 */
	public static SpinData generateTestSpin() {
		SpinData spinData = new SpinData(1, 1, false);
		spinData.setWriteLogs(false);

		return spinData;

	}

	/**
	 * Stored by reference; the copy constructor does not carry it over.
	 */
	public void setFreeSpinReelSet(ReelSet reelSetForFreeSpins) {
		currentFreeSpinReelSet = reelSetForFreeSpins;
	}
	
	public ReelSet getCurrentFreeSpinReelSet(){
		return currentFreeSpinReelSet;
	}
}
