/*
 * Represents a number tied to the zero page: a double that reports isZeropageBound as true and
 * acts as a double, int or long. The static block fills the shared table with unary minus, low and
 * high byte extraction, arithmetic, comparisons, bitwise and shift operators, and equality. Each
 * arithmetic, byte or bitwise result is a new ZpNumberValue, so the zero-page tag carries through
 * an expression. Comparisons and equality produce BooleanValue results instead.
 */
package garnemex.pass.values;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.special.Function1Arg;
import garnemex.pass.function.special.Function2Arg;
import garnemex.pass.function.table.FunctionTable;
import garnemex.pass.function.table.StdFunctionTable;

@SuppressWarnings("Duplicates")
public class ZpNumberValue extends ImmutableValue {
    public static final ZpNumberValue zero = new ZpNumberValue(0);
    public static final ZpNumberValue one = new ZpNumberValue(1);
    public static final ZpNumberValue invalid = new ZpNumberValue();

    /**
     * The stored number; the invalid instance keeps the default 0.
     */
    protected double value;

    protected static FunctionTable functions = new StdFunctionTable(getStandardFunctions());

    static {
        // Unary minus uses the same name as the binary "-" below; the two differ only in taking
        // one or two arguments.
        functions.add(new Function1Arg("-", invalid, (value, sourceRef) -> new ZpNumberValue(-value.getDouble(sourceRef))));
        // Low and high byte of the value truncated to long: for 0x1234, "<" gives 0x34 and ">"
        // gives (0x1234 >> 8) & 0xFF = 0x12.
        functions.add(new Function1Arg("<", invalid, (value, sourceRef) -> new ZpNumberValue(value.getLong(sourceRef) & 0xFF)));
        functions.add(new Function1Arg(">", invalid, (value, sourceRef) -> new ZpNumberValue((value.getLong(sourceRef) >> 8) & 0xFF)));

        // Operands are read with getDouble, so the right operand may be any value offering a
        // double, and the result is zero-page bound either way.
        functions.add(new Function2Arg("+", invalid, (value1, value2, sourceRef) -> new ZpNumberValue(value1.getDouble(sourceRef) + value2.getDouble(sourceRef))));
        functions.add(new Function2Arg("-", invalid, (value1, value2, sourceRef) -> new ZpNumberValue(value1.getDouble(sourceRef) - value2.getDouble(sourceRef))));
        functions.add(new Function2Arg("*", invalid, (value1, value2, sourceRef) -> new ZpNumberValue(value1.getDouble(sourceRef) * value2.getDouble(sourceRef))));
        functions.add(new Function2Arg("/", invalid, (value1, value2, sourceRef) -> new ZpNumberValue(value1.getDouble(sourceRef) / value2.getDouble(sourceRef))));

        functions.add(new Function2Arg("<=", BooleanValue.invalid, (value1, value2, sourceRef) -> BooleanValue.get(value1.getDouble(sourceRef) <= value2.getDouble(sourceRef))));
        functions.add(new Function2Arg(">=", BooleanValue.invalid, (value1, value2, sourceRef) -> BooleanValue.get(value1.getDouble(sourceRef) >= value2.getDouble(sourceRef))));
        functions.add(new Function2Arg("<", BooleanValue.invalid, (value1, value2, sourceRef) -> BooleanValue.get(value1.getDouble(sourceRef) < value2.getDouble(sourceRef))));
        functions.add(new Function2Arg(">", BooleanValue.invalid, (value1, value2, sourceRef) -> BooleanValue.get(value1.getDouble(sourceRef) > value2.getDouble(sourceRef))));

        // Bitwise and shift operators first truncate toward zero through long, e.g. 3.7 & 1
        // becomes 3 & 1 = 1.
        functions.add(new Function2Arg("&", invalid, (value1, value2, sourceRef) -> new ZpNumberValue(value1.getLong(sourceRef) & value2.getLong(sourceRef))));
        functions.add(new Function2Arg("|", invalid, (value1, value2, sourceRef) -> new ZpNumberValue(value1.getLong(sourceRef) | value2.getLong(sourceRef))));
        functions.add(new Function2Arg("^", invalid, (value1, value2, sourceRef) -> new ZpNumberValue(value1.getLong(sourceRef) ^ value2.getLong(sourceRef))));

        functions.add(new Function2Arg(">>", invalid, (value1, value2, sourceRef) -> new ZpNumberValue(value1.getLong(sourceRef) >> (int)value2.getLong(sourceRef))));
        functions.add(new Function2Arg("<<", invalid, (value1, value2, sourceRef) -> new ZpNumberValue(value1.getLong(sourceRef) << (int)value2.getLong(sourceRef))));

        // When the right operand offers no double, "==" gives false and "!=" gives true without
        // calling getDouble on it.
        functions.add(new Function2Arg("==", BooleanValue.invalid, (value1, value2, sourceRef) -> BooleanValue.get(!value2.hasDouble() ? false : value1.getDouble(sourceRef) == value2.getDouble(sourceRef))));
        functions.add(new Function2Arg("!=", BooleanValue.invalid, (value1, value2, sourceRef) -> BooleanValue.get(!value2.hasDouble() ? true : value1.getDouble(sourceRef) != value2.getDouble(sourceRef))));
    }

    public String getType() {
        return "zpnumber";
    }

    private ZpNumberValue() {
        setInvalid();
    }

    public ZpNumberValue(double value) {
        this.value = value;
    }

    public boolean hasString() {
        return true;
    }

    public String getString(SourceRange source) {
        return isInvalid() ? "<<Invalid ZpNumber>>" : doubleToString(this.value);
    }

    public boolean hasDouble() {
        return true;
    }

    public double getDouble(SourceRange source) {
        return this.value;
    }
    public int getInt(SourceRange source) {
        return (int) this.value;
    }
    public long getLong(SourceRange source) {
        return (long) this.value;
    }




    public boolean isZeropageBound() {
        return true;
    }

    /**
     * Whole numbers within int range print without a fraction (3.0 gives "3"); others, including
     * numbers too large for int, use Double.toString (2.5 gives "2.5").
     */
    private String doubleToString(double number) {
        int i = (int) number;

        if (number == i)
            return Integer.toString(i);
        else
            return Double.toString(number);
    }

    public FunctionTable getFunctions() {
        return functions;
    }

    public String toString() {
        return ""+this.value;
    }
}
