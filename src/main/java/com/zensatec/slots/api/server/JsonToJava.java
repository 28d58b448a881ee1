package com.zensatec.slots.api.server;

import com.zensatec.slots.api.Symbol;
import com.zensatec.slots.api.bonus.BonusBehaviour;
import com.zensatec.slots.api.bonus.BonusFeature;
import com.zensatec.slots.api.bonus.PossibleBonusAward;
import com.zensatec.slots.api.features.expandingWild.DynamicPatternsProvider;
import com.zensatec.slots.api.features.expandingWild.ExpandingWildFeature;
import com.zensatec.slots.api.features.expandingWild.ExpansionPattern;
import com.zensatec.slots.api.features.expandingWild.ExpansionSize;
import com.zensatec.slots.api.features.expandingWild.OriginalExpansionPatternsProvider;
import com.zensatec.slots.api.machine.Engine;
import com.zensatec.slots.api.machine.Feature;
import com.zensatec.slots.api.machine.PayTable;
import com.zensatec.slots.api.machine.PickTable;
import com.zensatec.slots.api.machine.Pickable;
import com.zensatec.slots.api.machine.Reel;
import com.zensatec.slots.api.machine.ReelSet;
import com.zensatec.slots.api.machine.ReelSetsPickTable;
import com.zensatec.slots.api.patterns.DynamicPayLines;
import com.zensatec.slots.api.patterns.PayLine;
import com.zensatec.slots.api.patterns.Point;
import com.zensatec.slots.rules.RTPPerLevelRule;
import com.zensatec.slots.rules.ReelSetID;
import com.zensatec.slots.rules.Rule;
import com.zensatec.slots.rules.RulesFeature;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Builds an Engine from JSON already parsed into raw HashMaps and Lists. The fields are set by
 * convert and read by the private helpers, so those helpers only work during a convert call.
 */
public class JsonToJava {

	private Engine engine;
	/**
	 * This is filled by convert before getFeatures runs, because getBonus and bonusBehaviour hand
	 * it to every BonusBehaviour and to the BonusFeature.
	 */
	private PickTable convertedReelsSetsFreeSpins;

	/**
	 * Creates and returns feature BonusBehaviour
	 * 
	 * @param symbolId
	 *            - string representation of bonus symbol
	 * @param match
	 *            - amount of bonus symbols needed to win
	 * @param rewards
	 *            - list of bonus awards
	 * @param rounds
	 *            - rounds of free spins
	 * @param match_map
	 * @return
	 */
	private BonusBehaviour bonusBehaviour(String symbolId, String match, ArrayList<HashMap> rewards, int rounds, Map<Integer, Float> match_map) {
		Symbol bonusSymbol = new Symbol(symbolId);
		// match arrives as an int turned into a string, so parsing it back cannot fail here.
		int minimumOccurencesToWin = Integer.parseInt(match);
		PickTable awardsPickTable = getAwardsPickTable(rewards);
		BonusBehaviour behaviour = new BonusBehaviour(bonusSymbol, minimumOccurencesToWin, awardsPickTable, rounds, convertedReelsSetsFreeSpins);
		// Maps an occurrence count to a multiplier. It is empty when the JSON has no match_awards.
		behaviour.setWindowMultipliers(match_map);
		return behaviour;
	}

	/**
	 * Creates new engine and fills with data
	 * 
	 * @param engineMap
	 */
	public Engine convert(HashMap engineMap) {
		Engine engine = new Engine();
		// Kept in a field so setrules and setPayLines can reach the engine being built.
		this.engine = engine;

		HashMap symbols;
		HashMap reelsets, paytables, rules;
		Boolean logs;
		String name, id, height;
		// extract raw data from engine
		reelsets = (HashMap) engineMap.get("reelsets");
		name = (String) engineMap.get("title");
		symbols = (HashMap) engineMap.get("symbols");
		logs = (Boolean) engineMap.get("logs");
		rules = (HashMap) engineMap.get("rules");
		paytables = (HashMap) engineMap.get("paytables");
		id = (String) engineMap.get("_id");
		// Read through toString so both a JSON number and a string work. A missing key throws
		// NullPointerException.
		height = engineMap.get("height").toString();

		// convert raw data

		ReelSetsPickTable convertedReelsSets = (ReelSetsPickTable) reelSets(reelsets, Integer.parseInt(height), "regular");
		// This must be assigned before getFeatures below, otherwise the bonus features would get
		// the free-spin reel sets of an earlier convert call, or null.
		convertedReelsSetsFreeSpins = reelSets(reelsets, Integer.parseInt(height), "freespins");
		PayTable convertedTable = payTable(paytables);
		List<Feature> featuresForSymbols = getFeatures(symbols);

		// fill engine with data
		engine.setID(name);
		engine.setLogs(logs);
		engine.setPayTable(convertedTable);
		engine.setReelSetsPickTable(convertedReelsSets);
		engine.setFeatures(featuresForSymbols);
		// setrules appends to engine.getFeatures(), so it must run after setFeatures.
		setrules(rules);
		setPayLines((ArrayList<ArrayList<String>>) engineMap.get("paylines"));

		// init engine
		for (Feature feature : featuresForSymbols)
			feature.Init(engine);

		return engine;
	}

	/**
	 * Prepares PickTable with bonus awards
	 * 
	 * @param rewards
	 * @return
	 */
	private PickTable getAwardsPickTable(ArrayList<HashMap> rewards) {

		List<Pickable> possibleRewards = new ArrayList<>();
		for (HashMap possibleReward : rewards) {
			// A missing numeric field becomes 0. A present one must be a JSON integer (Long),
			// otherwise the cast fails. weight goes through toString, so it may be an integer or a
			// decimal.
			Long freeSpinsMultiplier = getLongSafely(possibleReward.get("freespins_multiplier"));
			Float weight = getFloatSafely(possibleReward.get("weight"));
			Long currentBetMultiplier = getLongSafely(possibleReward.get("win_multiplier"));
			Integer freeSpins = getIntSafely(possibleReward.get("freespins"));
			Boolean shouldTriggerMiniGame = (Boolean) possibleReward.get("should_trigger_mini_game");
			PossibleBonusAward reward = new PossibleBonusAward(freeSpins, freeSpinsMultiplier, currentBetMultiplier, shouldTriggerMiniGame, weight);
			possibleRewards.add(reward);
		}
		// Holds one entry per reward. An empty rewards list gives an empty table.
		return new PickTable(possibleRewards);
	}

	/**
	 * Returns feature BonusFeature
	 * 
	 * @param bonus
	 * @return
	 */
	private BonusFeature getBonus(ArrayList<HashMap> bonus) {

		List<BonusBehaviour> bonusBehaviours = new ArrayList<>();

		for (HashMap bonusMap : bonus) {

			String symbolId = (String) bonusMap.get("symbol");
			ArrayList<HashMap> rewards = (ArrayList<HashMap>) bonusMap.get("rewards");
			// match and rounds must be present as JSON integers. A missing key throws
			// NullPointerException.
			Integer match = ((Long) bonusMap.get("match")).intValue();
			Integer rounds = ((Long) bonusMap.get("rounds")).intValue();
			List<HashMap> match_awards = (List<HashMap>) bonusMap.get("match_awards");
			Map<Integer, Float> match_map = new HashMap<>();

			if (match_awards != null) {

				// using match_awards list from JSON create Map<Integer,
				// Float> which maps number of occurences for specified
				// symbol
				// to multipliers
				for (HashMap match_award : match_awards) {
					Object occurences = match_award.get("occurences");
					Object multiplier = match_award.get("multiplier");

					// ignore wrong structures
					if (occurences == null || multiplier == null)
						continue;

					Long occurencesLong = getLongSafely(occurences);
					// multiplier must be a JSON integer. It is turned into a Float through its
					// string form, so 3 becomes 3.0f.
					Long multiplierLong = getLongSafely(multiplier);

					Integer occurencesInt = Integer.parseInt(String.valueOf(occurencesLong));
					Float multiplierFloat = Float.parseFloat(String.valueOf(multiplierLong));

					// If occurrences repeats, the later entry overwrites the earlier one.
					match_map.put(occurencesInt, multiplierFloat);
				}
			}

			BonusBehaviour behaviour = bonusBehaviour(symbolId, match.toString(), rewards, rounds, match_map);
			bonusBehaviours.add(behaviour);
		}
		BonusFeature result = new BonusFeature(bonusBehaviours);

		result.setReelSets(convertedReelsSetsFreeSpins);
		return result;
	}

	/**
	 * Extracts all features from symbols
	 * 
	 * @param symbols
	 * @return
	 */
	private List<Feature> getFeatures(HashMap symbols) {

		List<Feature> result = new ArrayList<>();

		// bonus symbols
		ArrayList<HashMap> bonuses = (ArrayList<HashMap>) symbols.get("bonus");
		ArrayList<HashMap> wild = (ArrayList<HashMap>) symbols.get("wild");
		// The bonus feature is built before the wilds but added after them, so the list holds the
		// wilds first and the bonus last, and Init runs in that order.
		BonusFeature bonusFeature = getBonus(bonuses);
		// add wilds
		List<ExpandingWildFeature> wildFeatures = getwilds(wild);
		result.addAll(wildFeatures);

		// add bonus
		result.add(bonusFeature);

		return result;
	}

	/**
	 * Returns defined int or zero if object is null
	 * 
	 * @param value
	 * @return
	 */
	private Integer getIntSafely(Object value) {
		// null gives 0. Any non-Long value throws ClassCastException.
		if (value == null)
			return 0;
		else
			return getLongSafely(value).intValue();
	}

	/**
	 * Returns defined Long or zero if object is null
	 * 
	 * @param value
	 * @return
	 */
	private Long getLongSafely(Object value) {
		// Any value other than a Long, such as a JSON decimal, throws ClassCastException.
		if (value == null)
			return 0L;
		else
			return (Long) value;
	}

	/**
	 * Returns PayTable
	 * 
	 * @param paytables
	 * @return
	 */
	private PayTable payTable(HashMap paytables) {

		// take every sub map in "symbol" field and add to result

		Map<Symbol, Map<Integer, Long>> results = new HashMap<Symbol, Map<Integer, Long>>();
		// Only the "regular" pay table is read. Each element maps a symbol name to a map from
		// count strings to pays. When a symbol appears in two elements, the later one replaces the
		// earlier.
		ArrayList regularPayTables = (ArrayList) paytables.get("regular");
		for (Object map : regularPayTables) {

			Map payTableOneSymbol = (HashMap) map;
			Set keySet = payTableOneSymbol.keySet();

			Iterator iterator = keySet.iterator();
			while (iterator.hasNext()) {

				// get symbol name
				String symbol = (String) iterator.next();
				HashMap payForSymbol = (HashMap) payTableOneSymbol.get(symbol);

				// get values under symbol
				Map<Integer, Long> pays = new HashMap<Integer, Long>();

				for (Object sequence : (Set) payForSymbol.keySet()) {

					String sequenceString = (String) sequence;
					Long pay = (Long) payForSymbol.get(sequence);
					// The count key is a string, so "3" becomes 3. Pays must be JSON integers.
					Integer sequenceInteger = Integer.parseInt(sequenceString);

					pays.put(sequenceInteger, pay);
				}

				// add result
				results.put(new Symbol(symbol), pays);

			}
		}
		return new PayTable(results);
	}

	/**
	 * Returns one reel based on List<String> and height
	 * 
	 * @param currentreel
	 * @param height
	 * @return
	 */
	private Reel reel(ArrayList<String> currentreel, int height) {

		List<Symbol> result = new ArrayList<Symbol>();
		for (String string : currentreel) {
			result.add(new Symbol(string));
		}
		return new Reel(result, height);
	}

	/**
	 * Returns one ReelSet object based on weight and reels, height
	 * 
	 * @param weightAndReels
	 * @param height
	 * @return
	 */
	private ReelSet reelSet(HashMap weightAndReels, int height) {

		// "reelset" is a list of reels, each one a list of symbol names. A missing weight throws
		// NullPointerException, and a missing id becomes 0.
		ArrayList<ArrayList> allTheReels = (ArrayList<ArrayList>) weightAndReels.get("reelset");
		Object weight = weightAndReels.get("weight");

		ReelSet newReelSet = new ReelSet();
		float weightFloat = Float.parseFloat(weight.toString());

		Long id = getLongSafely(weightAndReels.get("id"));
		newReelSet.setID(id);
		newReelSet.setWeight(weightFloat);
		newReelSet.setHeight(height);
		for (ArrayList currentreel : allTheReels) {
			Reel convertedReel = reel(currentreel, height);
			// Reels are appended in JSON order.
			newReelSet.getReels().add(convertedReel);
		}
		return newReelSet;
	}

	/**
	 * Returns reelsetspicktable based on reelsets and height and which type(regular / freespins)
	 * 
	 * @param reelsets
	 * @param height
	 * @return
	 */
	private PickTable reelSets(HashMap reelsets, int height, String type) {

		// type selects the "regular" or "freespins" section. A missing section throws
		// NullPointerException.
		HashMap reelSetsOfType = (HashMap) reelsets.get(type);
		Boolean sequential = (Boolean) reelSetsOfType.get("sequential");

		ArrayList<HashMap> reelSetMaps = (ArrayList<HashMap>) reelSetsOfType.get("reelsets");

		List<Pickable> allTheReelSets = new ArrayList<>();
		for (HashMap weightAndReels : reelSetMaps)
			allTheReelSets.add(reelSet(weightAndReels, height));

		// switch to apply sequential
		ReelSetsPickTable pickTable = new ReelSetsPickTable(allTheReelSets);
		pickTable.setSequential(sequential);
		return pickTable;
	}

	/**
	 * @param freeSpins
	 * @return
	 */
	private String zeroIfNull(BigInteger freeSpins) {
		if (freeSpins == null)
			return "0";
		else
			return freeSpins.toString();
	}

	/**
	 * Returns List of ExpandingWildFeatures based on ArrayList<HashMap> from JSON map
	 * 
	 * @param wildList
	 * @return
	 */
	private List<ExpandingWildFeature> getwilds(ArrayList<HashMap> wildList) {

		List<ExpandingWildFeature> result = new ArrayList<ExpandingWildFeature>();

		for (HashMap wildMap : wildList) {

			String wildSymbol = (String) wildMap.get("symbol");

			ExpandingWildFeature wildFeature = new ExpandingWildFeature();
			wildFeature.setWild(new Symbol(wildSymbol));

			List<Pickable> sizes = new ArrayList<>();

			ArrayList<HashMap> expansionSizes = (ArrayList<HashMap>) wildMap.get("expands");
			ArrayList<HashMap> patterns = (ArrayList<HashMap>) wildMap.get("patterns");

			wildFeature.setProvider(new OriginalExpansionPatternsProvider());
			// The wild's own shapes, when the config gives them, replace the fixed ones.
			DynamicPatternsProvider dynamicPatterns = getDynamicPatterns(patterns);
			if (dynamicPatterns != null)
				wildFeature.setProvider(dynamicPatterns);

			for (HashMap weightToSize : expansionSizes) {
				// A missing weight or size becomes 0.
				float sizeWeight = getFloatSafely(weightToSize.get("weight"));
				Integer size = getIntSafely(weightToSize.get("size"));
				sizes.add(new ExpansionSize(size, sizeWeight));
			}
			PickTable expansionSizesPickTable = new PickTable(sizes);
			wildFeature.setExpansions(expansionSizesPickTable);
			result.add(wildFeature);

		}
		return result;
	}

	/**
	 * Parses specified object to Float without null pointer / cast exception
	 * 
	 * @param value
	 * @return
	 */
	private float getFloatSafely(Object value) {
		if (value == null)
			return 0;
		else
			return Float.parseFloat(value.toString());
	}

	/**
	 * Extracts rules from map
	 * 
	 * @param rules
	 */
	private void setrules(HashMap rules) {

		// Without a rules section, no RulesFeature is added.
		if (rules == null)
			return;

		RTPPerLevelRule rtpLevels = getLevels(rules.get("levels"));
		List<Rule> allRules = new ArrayList<Rule>();
		allRules.add(rtpLevels);
		RulesFeature rulesFeature = new RulesFeature(allRules);

		engine.getFeatures().add(rulesFeature);

	}

	/**
	 * Returns RTPPerLevelRule create from raw JSON object
	 * 
	 * @param levels
	 * @return
	 */
	private RTPPerLevelRule getLevels(Object levels) {

		Map<Integer, PickTable> levelsMap = new HashMap<Integer, PickTable>();

		// Each row is [level, w1, w2, ...]. The reel set IDs are the column positions starting at
		// 1, not the reel sets' own "id" field. For example, [2, 10, 30] gives level 2 with ID 1
		// at weight 10 and ID 2 at weight 30. A repeated level overwrites the earlier row.
		ArrayList<ArrayList> rows = (ArrayList<ArrayList>) levels;

		for (ArrayList row : rows) {

			Integer level = Integer.parseInt(row.get(0).toString());
			List<Pickable> reelSetIds = new ArrayList<>();

			for (int id = 1; id < row.size(); id++) {
				String weightAsString = row.get(id).toString();
				Float weightForReelSet = Float.parseFloat(weightAsString);
				ReelSetID reelSetID = new ReelSetID(id, weightForReelSet);
				reelSetIds.add(reelSetID);
			}
			levelsMap.put(level, new PickTable(reelSetIds));
		}
		return new RTPPerLevelRule(levelsMap);
	}

	/**
	 * Creates DynamicPatternsProvider from ArrayList<HashMap>
	 * 
	 * @param patterns
	 * @return
	 */
	private DynamicPatternsProvider getDynamicPatterns(ArrayList<HashMap> patterns) {

		List<Pickable> pickablees = new ArrayList<>();

		// Returns null rather than an empty provider when there are no patterns.
		if (patterns == null || patterns.isEmpty()) {
			return null;
		}

		for (HashMap weightToPattern : patterns) {

			String weight = (String) weightToPattern.get("weight");

			ArrayList<ArrayList<String>> points = (ArrayList<ArrayList<String>>) weightToPattern.get("pattern");
			ExpansionPattern pattern = new ExpansionPattern();
			for (ArrayList<String> coordinates : points) {

				// Each coordinate is a pair of numeric strings, x first and then y.
				String x = coordinates.get(0);
				String y = coordinates.get(1);
				pattern.add(new Point(Integer.parseInt(x), Integer.parseInt(y)));
			}
			pattern.setProbability(Float.parseFloat(weight));
			pickablees.add(pattern);
		}

		return new DynamicPatternsProvider(new PickTable(pickablees));
	}

	/**
	 * Converts raw pay lines ("index", "x,y", ...) and sets them as the engine's pay lines provider
	 * 
	 * @param paylines
	 */
	private void setPayLines(ArrayList<ArrayList<String>> paylines) {
		// With no pay lines, the engine's pay lines provider is left unchanged.
		if (paylines == null || paylines.size() == 0) {
			return;
		}

		Map<Integer, PayLine> convertedPayLines = new HashMap<Integer, PayLine>();
		int index = 0;
		for (ArrayList<String> pattern : paylines) {

			if (pattern.size() == 0)
				continue;

			// This removes the index from the caller's list, so a second call on the same lists
			// would read a point as the index. For example, ["1","0,1","1,1"] gives index 1 with
			// points (0,1) and (1,1).
			index = Integer.parseInt(pattern.remove(0));
			List<Point> newPayline = new ArrayList<>();
			for (String point : pattern) {
				String[] coordinates = point.split(",");
				newPayline.add(new Point(Integer.parseInt(coordinates[0]), Integer.parseInt(coordinates[1])));
			}
			// A repeated index overwrites the earlier line.
			convertedPayLines.put(index, new PayLine(index, newPayline));
		}
		DynamicPayLines dynamicPayLines = new DynamicPayLines(convertedPayLines);
		engine.setPayLinesProvider(dynamicPayLines);
	}

}
