/*
 * Registers four function names, each in a one-argument form with no padding and a two-argument
 * form whose second argument is the minimum width; both forms share toString.
 */
package garnemex.state.libraries;

import java.util.ArrayList;
import java.util.List;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.function.special.Function1Arg;
import garnemex.pass.function.special.Function2Arg;
import garnemex.pass.values.StringValue;
import garnemex.pass.values.Value;

/**
 * Number to text in a radix, with an optional minimum width filled with leading zeros; the inverse
 * of string.asNumber(radix).
 */
public class PrintLibrary implements ILibrary {

    @Override
    public List<Function> getFunctions() {
        List<Function> functions = new ArrayList<>();
        addRadixFunctions(functions, "toIntString", 10);
        addRadixFunctions(functions, "toBinaryString", 2);
        addRadixFunctions(functions, "toOctalString", 8);
        addRadixFunctions(functions, "toHexString", 16);
        return functions;
    }

    /**
     * Both Function objects share one name and differ only in their argument count.
     */
    private static void addRadixFunctions(List<Function> functions, String name, int radix) {
        functions.add(new Function1Arg(name, StringValue.invalid,
                (value, range) -> new StringValue(toString(value, radix, 0, range))));
        functions.add(new Function2Arg(name, StringValue.invalid,
                (value, width, range) -> new StringValue(toString(value, radix, width.getInt(range), range))));
    }

    /**
     * Fractions are truncated, e.g. (255, 16, 4) gives "00ff". The width includes a minus sign, so
     * (-7, 10, 3) gives "-07".
     */
    private static String toString(Value value, int radix, int minWidth, SourceRange range) {
        long v = value.getLong(range);
        String sign = v < 0 ? "-" : "";
        String digits = Long.toString(Math.abs(v), radix);
        // The zeros go between the sign and the digits: (5, 2, 8) gives "00000101". A width below
        // the length changes nothing, so (255, 16, 1) gives "ff".
        while (sign.length() + digits.length() < minWidth) {
            digits = "0" + digits;
        }
        return sign + digits;
    }
}
