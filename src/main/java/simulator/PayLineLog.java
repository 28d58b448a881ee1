/*
 * Turns one pay line of one spin into a CSV row. The constructor fills an insertion-ordered map of
 * column names to values, taken from the pay line, the spin result with its spin data, and the
 * engine. Header writes the keys and Data writes the values, so both come out in the same column
 * order. The wild columns compare the line before and after an expanding wild, whose symbol is
 * found among the engine's features.
 */
package simulator;

import com.zensatec.slots.api.Symbol;
import com.zensatec.slots.api.Window;
import com.zensatec.slots.api.features.expandingWild.ExpandingWildFeature;
import com.zensatec.slots.api.features.expandingWild.WildPayLine;
import com.zensatec.slots.api.features.expandingWild.WinningExpandingWild;
import com.zensatec.slots.api.machine.EngineAPI;
import com.zensatec.slots.api.machine.Feature;
import com.zensatec.slots.api.machine.SpinResult;
import com.zensatec.slots.api.patterns.PayLine;

import java.util.LinkedHashMap;

public class PayLineLog implements CSVObject {
    private final PayLine payLine;

    /**
     * LinkedHashMap keeps insertion order, which fixes the column order that Header and Data
     * share.
     */
    private final LinkedHashMap<Object, Object> dict = new LinkedHashMap<Object, Object>();

    private final EngineAPI engine;

    private final SpinResult spinResult;

    private final String spinId;

    PayLineLog(PayLine payLine, EngineAPI engine, SpinResult spinResult) {
            this.payLine = payLine;
            this.engine = engine;
            this.spinResult = spinResult;
            this.spinId = spinResult.getSpinData().getSpinId();
            this.Fill();
    }

    public void Fill() {
            dict.put("Spin_ID", this.spinId);
            // For example, spin ID 42 on pattern 3 gives 42_3.
            dict.put("Line_ID", this.spinId + "_" + this.payLine.getNumber());
            dict.put("Sequence_Symbol", payLine.first());
            dict.put("Sequence_Size", payLine.getMaxSequence());
            dict.put("Bet_Amount", payLine.getBetAmount());
            dict.put("User_Level", spinResult.getSpinData().getLevel());
            dict.put("Winning_Amount", payLine.getWinAmount());
            // A boolean column that is true only when the line won more than zero.
            dict.put("Win", payLine.getWinAmount() > 0);
            dict.put("Pattern", payLine.getNumber());
            // Written as 1 or 0 rather than true or false.
            dict.put("IsFreeSpin", spinResult.getSpinData().isFreeSpin()? 1:0);
            dict.put("EngineId", engine.getID());
            dict.put("ReelSet_ID", spinResult.getReelSet().getId());
            this.addWilds();
    }

    @Override
    public String Header() {
        // Each key is followed by a comma, so every line ends with a trailing comma; Data does the
        // same, which keeps the columns aligned.
        return CSVUtils.SeperateValuesWithComma(this.dict.keySet());
    }

    @Override
    public String Data() {
        return CSVUtils.SeperateValuesWithComma(this.dict.values());
    }

    private Object getWildExpansionSize() {
        WinningExpandingWild expandingWild = this.spinResult.getExpandingWild();
        if (expandingWild == null) {
                return 0;
        } else {
                return expandingWild.getExpansionPattern().size();
        }
    }

    private Symbol getWildSymbol() {
        for (Feature feature : engine.getFeatures()) {
            // An exact class match, so a subclass of ExpandingWildFeature is not found; with no
            // match, the wild symbol is null.
            if (feature.getClass().equals(ExpandingWildFeature.class)) {
                return ((ExpandingWildFeature) feature).getWild();
            }
        }
        return null;
    }

    private void addWilds() {
        Symbol wildSymbol = getWildSymbol();
        WinningExpandingWild expandingWild = this.spinResult.getExpandingWild();
        // Without an expanding wild the line never changed, so all three stages reuse the same
        // line and wild count.
        if (expandingWild == null) {
            // The PayLine object itself is stored; its text is produced only when the row is
            // appended to a StringBuilder.
            this.dict.put("Before_Expansion", payLine);
            this.dict.put("Wild_No_Before_Expansion", payLine.amountOf(wildSymbol));
            this.dict.put("After_Expansion", this.dict.get("Before_Expansion"));
            this.dict.put("Wild_No_After_Expansion", this.dict.get("Wild_No_Before_Expansion"));
            this.dict.put("After_Expansion_And_Substitute", this.dict.get("Before_Expansion"));
            this.dict.put("Wild_No_After_Expansion_And_Substitute", this.dict.get("Wild_No_Before_Expansion"));
        } else {
            //the window before expansion

            Window windowBeforeExpansion = expandingWild.getWindowBeforeExpansion();
            // Each stage builds a new PayLine from payLine and refills it from a window, so
            // payLine itself is not refilled.
            PayLine beforeExpansion = new PayLine(payLine);
            beforeExpansion.fillFrom(windowBeforeExpansion);
            //Original payline before expansion
            this.dict.put("Before_Expansion", beforeExpansion);
            this.dict.put("Wild_No_Before_Expansion", beforeExpansion.amountOf(wildSymbol));

            //Original payline after expansion
            PayLine originalAfterExpansion = new PayLine(payLine);
            originalAfterExpansion.fillFrom(expandingWild.getWindowAfterExpansion());
            this.dict.put("After_Expansion", originalAfterExpansion);
            this.dict.put("Wild_No_After_Expansion", originalAfterExpansion.amountOf(wildSymbol));

            //Payline after expansion considering wild substition
            PayLine afterExpansionAndConversion = new WildPayLine(originalAfterExpansion, wildSymbol, engine.getPayTable()).substitute(originalAfterExpansion);
            this.dict.put("After_Expansion_And_Substitute", afterExpansionAndConversion.toString());
            this.dict.put("Wild_No_After_Expansion_And_Substitute", afterExpansionAndConversion.amountOf(wildSymbol));

        }
    }

}
