package simulator;

import java.util.Collection;
import java.util.List;

public class CSVUtils {
    /**
     * Every value, the last included, is followed by a comma; [a, b] gives "a,b,". Values are not
     * quoted, so a value containing a comma shifts the columns.
     */
    public static String SeperateValuesWithComma(Collection<Object> values) {
            StringBuilder newLine = new StringBuilder();
            for (Object value : values) {
                    newLine.append(value);
                    newLine.append(",");
            }
            return newLine.toString();
    }
    
    /**
     * The header comes from the first object, so an empty list throws. The header and each row end
     * with a line break.
     */
    public static String CSVstring(List<CSVObject> objects){
            StringBuilder result = new StringBuilder();
        result.append(objects.get(0).Header());
        result.append("\n");
        for (CSVObject object : objects) {
                result.append(object.Data());
                result.append("\n");
        }
        return result.toString();
    }
}
