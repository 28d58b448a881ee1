/*
 * Flattens one SpinResult into an ordered map of column names to values so it can be written as
 * one CSV row. The constructor takes the engine from the result and then runs Fill. Fill adds the
 * totals, the reel set label, per-round bonus figures, the wild counts before and after expansion,
 * and finally the spin data's own values. Header and Data read the same map, so the key order Fill
 * creates is the column order of both lines.
 */
package simulator;

import com.zensatec.slots.api.Symbol;
import com.zensatec.slots.api.Window;
import com.zensatec.slots.api.bonus.WinningBonus;
import com.zensatec.slots.api.features.expandingWild.ExpandingWildFeature;
import com.zensatec.slots.api.features.expandingWild.WinningExpandingWild;
import com.zensatec.slots.api.machine.EngineAPI;
import com.zensatec.slots.api.machine.Feature;
import com.zensatec.slots.api.machine.SpinResult;
import com.zensatec.slots.api.patterns.Point;

import java.util.LinkedHashMap;
import java.util.List;

public class WindowLog implements CSVObject {
private final EngineAPI engine;
private final SpinResult spinResult;
/**
 * Insertion order is kept, so Header and Data list names and values in matching positions. A later
 * put of an existing key replaces its value without moving its column.
 */
private final LinkedHashMap<Object, Object> dict = new LinkedHashMap<Object, Object>();
public LinkedHashMap<Object, Object> getDict() {
	return this.dict;
}

	public WindowLog(SpinResult spinResult)
	{
		this.engine = spinResult.getEngine();
		this.spinResult = spinResult;
		// Fill runs here, so the map is complete as soon as the object exists; calling Fill again
		// rewrites the same keys.
		Fill();
	}
	public void Fill()
	{
		this.dict.put("Total_Winning_Amount", spinResult.getTotalWinningAmount());
		this.dict.put("Total_Bet_Amount", spinResult.getSpinData().getTotalBetAmount());
		this.dict.put("Engine", engine.getID());
		this.dict.put("Balance_Delta", spinResult.getBalance());
		Long rsID = spinResult.getReelSet().getId();
		String rsIDStr = null;
		// The label joins the spin kind and the reel set id, so id 7 on a free spin gives
		// FreeSpin_7.
		if(spinResult.getSpinData().isFreeSpin())
			rsIDStr ="FreeSpin_"+ rsID.toString();
		else
			rsIDStr = "Regular_"+ rsID.toString();
		this.dict.put("ReelSet_ID", rsIDStr);
		this.dict.put("BonusSymbolSequenceAndSize",getBonuses()); 
		// Columns for the first three bonus rounds; missing rounds are logged as 0
		for(int round = 1; round <= 3; round++)
		{
			this.dict.put("Free_Spins_"+round, GetFreeSpinsByRound(round));
			this.dict.put("Free_Spins_Multiplier_"+round, GetFreeSpinsMultiplierByRound(round));
			this.dict.put("Bonus_Multiplier_"+round, GetBonusMultiplierByRound(round));
			this.dict.put("Bonus_Winning_Amount"+round, GetBonusWinningAmountByRound(round));

		}
		addWild();
		// Added last, so any spin data key matching an earlier column overwrites that column's
		// value.
		this.dict.putAll(this.spinResult.getSpinData().Values());

	}
	/**
	 * Entries are appended with no separator between bonuses, and an empty bonus list yields an
	 * empty string.
	 */
	public Object getBonuses()
	{
		StringBuilder result = new StringBuilder();
		List<WinningBonus> winningBonuses = this.spinResult.getWinningBonuses();
		for (WinningBonus winningBonus : winningBonuses) 
		{
			Symbol relevantSymbol = winningBonus.getRelevantSymbol();
			result.append(getSymbolSequenceAndLocations(relevantSymbol));
		}
		return result.toString();
	}
	/**
	 * Matches the exact class only, so a subclass of ExpandingWildFeature is not found; returns
	 * null when the engine has no such feature.
	 */
	private Symbol getWildSymbol() {
		for (Feature feature : this.engine.getFeatures())
			if(feature.getClass().equals(ExpandingWildFeature.class))
				return ((ExpandingWildFeature)feature).getWild();
		return null;
	}
	public void addWild()
	{
		WinningExpandingWild expandingWild = this.spinResult.getExpandingWild(); 
		Symbol wildSymbol = getWildSymbol();
		// With no expansion, the current window fills both the before and after columns, so the
		// two wild counts are equal.
		if(expandingWild == null 	)
		{
			Window window = this.spinResult.getWindow();
			dict.put("Window_Before_Expansion", window);
			dict.put("Wilds_No_Before_Expansion", window.AmoutOfSymbols(wildSymbol));
			dict.put("Window_After_Expansion", window.toString());
			dict.put("Wilds_No_After_Expansion", window.AmoutOfSymbols(wildSymbol));
		}
		else
		{
			Window windowBeforeExpansion = expandingWild.getWindowBeforeExpansion();
			dict.put("Window_Before_Expansion", windowBeforeExpansion.toString());
			dict.put("Wilds_No_Before_Expansion", windowBeforeExpansion.AmoutOfSymbols(wildSymbol));
			Window windowAfterExpansion = expandingWild.getWindowAfterExpansion();
			dict.put("Window_After_Expansion", windowAfterExpansion.toString());
			dict.put("Wilds_No_After_Expansion", windowAfterExpansion.AmoutOfSymbols(wildSymbol));
		}
	}
	public String getSymbolSequenceAndLocations(Symbol relevantSymbol)
	{
		StringBuilder result = new StringBuilder();
		// Locations come from the spin's final window, not from the window before any wild
		// expansion.
		List<Point> symbolLocations = this.spinResult.getWindow().find(relevantSymbol);
		StringBuilder locations = new StringBuilder("Locations:");
		for (Point point : symbolLocations)
			locations.append("("+point.getX() + ":"+point.getY() +")");
		// A symbol found at (0,1) and (2,3) gives its text followed by ":2_Locations:(0:1)(2:3)".
		result.append(relevantSymbol + ":"+ symbolLocations.size() + "_" + locations);
		return result.toString();
	}
	@Override
	public String Header() {
		return CSVUtils.SeperateValuesWithComma(this.dict.keySet());
	}
	@Override
	public String Data() {
		return CSVUtils.SeperateValuesWithComma(this.dict.values());
	}
	public Object GetFreeSpinsByRound(int round)
	{
		List<WinningBonus> winningBonuses = this.spinResult.getWinningBonuses();
		// Rounds are 1-based, so round 1 reads index 0. A round past the list size yields 0
		// instead of an index error, and the three helpers below follow the same rule.
		if(round > winningBonuses.size())
			return 0;
		return winningBonuses.get(round-1).getActualAward().getFreeSpins();
	}
	private Object GetFreeSpinsMultiplierByRound(int round)
	{
		List<WinningBonus> winningBonuses = this.spinResult.getWinningBonuses();
		if(round > winningBonuses.size())
			return 0;
		return winningBonuses.get(round-1).getActualAward().getFreeSpinsMultiplier();
	}
	private Object GetBonusMultiplierByRound(int round)
	{
		List<WinningBonus> winningBonuses = this.spinResult.getWinningBonuses();
		if(round > winningBonuses.size())
			return 0;
		return winningBonuses.get(round-1).getActualAward().getCurrentBetMultiplier();
	}
	private Object GetBonusWinningAmountByRound(int round)
	{
		List<WinningBonus> winningBonuses = this.spinResult.getWinningBonuses();
		if(round > winningBonuses.size())
			return 0;
		return winningBonuses.get(round-1).getActualAward().getActualWinning();
	}
	}
