/*
 * Wraps a double as the script's number value and registers its arithmetic, comparison and bitwise
 * operators in one static table shared by all numbers. Arithmetic and comparison use the double
 * directly. Bitwise, shift and byte-select operators first truncate to long. Each operator returns
 * a new NumberValue or a BooleanValue, and the invalid constant serves as the declared invalid
 * result.
 */
package garnemex.pass.values;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.special.Function1Arg;
import garnemex.pass.function.special.Function2Arg;
import garnemex.pass.function.table.FunctionTable;
import garnemex.pass.function.table.StdFunctionTable;

public class NumberValue extends ImmutableValue {
    public static final NumberValue zero = new NumberValue(0);
    public static final NumberValue one = new NumberValue(1);
    /**
     * Must stay above the static block: static initializers run in text order, so the operators
     * below read this field only after it has been set.
     */
    public static final NumberValue invalid = new NumberValue();
    
    @Override
    public String getType() {
        return "number";
    }

    protected double value;
    protected static FunctionTable functions = new StdFunctionTable(getStandardFunctions());

    static {
    // Unary minus, told apart from binary "-" by being a one-argument function.
    functions.add(new Function1Arg("-", invalid, 
            (a, range) -> new NumberValue(- a.getDouble(range))));
    // With one argument, "<" and ">" select the low and high byte of the truncated value; for
    // 0x1234 (4660) they give 0x34 (52) and 0x12 (18).
    functions.add(new Function1Arg("<", invalid, (a, range) -> new NumberValue(a.getLong(range)&0xff)));
    functions.add(new Function1Arg(">", invalid, (a, range) -> new NumberValue((a.getLong(range) >> 8)&0xff)));

    functions.add(new Function2Arg("+", invalid, 
            (a, b, range) -> new NumberValue(a.getDouble(range) + b.getDouble(range))));
    functions.add(new Function2Arg("-", invalid, 
            (a, b, range) -> new NumberValue(a.getDouble(range) - b.getDouble(range))));
    functions.add(new Function2Arg("*", invalid, 
            (a, b, range) -> new NumberValue(a.getDouble(range) * b.getDouble(range))));
    functions.add(new Function2Arg("/", invalid, 
            (a, b, range) -> new NumberValue(a.getDouble(range) / b.getDouble(range))));
    functions.add(new Function2Arg("<=", BooleanValue.invalid, 
            (a, b, range) -> BooleanValue.get(a.getDouble(range) <= b.getDouble(range))));
    functions.add(new Function2Arg(">=", BooleanValue.invalid, 
            (a, b, range) -> BooleanValue.get(a.getDouble(range) >= b.getDouble(range))));
    functions.add(new Function2Arg("<", BooleanValue.invalid, 
            (a, b, range) -> BooleanValue.get(a.getDouble(range) < b.getDouble(range))));
    functions.add(new Function2Arg(">", BooleanValue.invalid, 
            (a, b, range) -> BooleanValue.get(a.getDouble(range) > b.getDouble(range))));

    functions.add(new Function2Arg("&", invalid, (a, b, range) -> new NumberValue(a.getLong(range) & b.getLong(range))));
    functions.add(new Function2Arg("|", invalid, (a, b, range) -> new NumberValue(a.getLong(range) | b.getLong(range))));
    functions.add(new Function2Arg("^", invalid, (a, b, range) -> new NumberValue(a.getLong(range) ^ b.getLong(range))));
    functions.add(new Function1Arg("~", invalid, (a, range) -> new NumberValue(~a.getLong(range))));
    // The shift count is cast to int, and a Java long shift uses only its low six bits, so 1 << 64
    // yields 1.
    functions.add(new Function2Arg(">>", invalid, (a, b, range) -> new NumberValue(a.getLong(range) >> (int)b.getLong(range))));
    functions.add(new Function2Arg("<<", invalid, (a, b, range) -> new NumberValue(a.getLong(range) << (int)b.getLong(range))));

    functions.add(new Function2Arg("==", BooleanValue.invalid, (a, b, range) -> 
            BooleanValue.get(!b.hasDouble() ? false : a.getDouble(range) == b.getDouble(range))));
    functions.add(new Function2Arg("!=", BooleanValue.invalid, (a, b, range) -> 
            BooleanValue.get(!b.hasDouble() ? true : a.getDouble(range) != b.getDouble(range))));
    }

    private NumberValue() {
        this.setInvalid();
    }

    public NumberValue(double v) {
        value = v;
    }

    @Override
    public boolean hasString() {
        return true;
    }

    @Override
    public String getString(SourceRange range) {
        return isInvalid() ? "<<Invalid Number>>" : doubleToString(value);
    }

    @Override
    public boolean hasDouble() {
        return true;
    }

    @Override
    public double getDouble(SourceRange range) {
        return value;
    }

    @Override
    public int getInt(SourceRange range) {
        // The cast truncates toward zero, so 2.9 gives 2 and -2.7 gives -2.
        return (int)value;
    }

    @Override
    public long getLong(SourceRange range) {
        return (long)value;
    }

    private String doubleToString(double d) {
        // A whole number within int range prints with no fraction, so 3.0 prints as "3". Values
        // such as 2.5, 1e10 (beyond int range) and NaN fall through to Double.toString, giving
        // "2.5", "1.0E10" and "NaN".
        int truncated = (int)d;
        return d == truncated ? Integer.toString(truncated) : Double.toString(d);
    }

    @Override
    public FunctionTable getFunctions() {
        return functions;
    }

    @Override
    public String toString() {
        // Unlike getString, this keeps the raw double form, so 3 prints as "3.0".
        return "" + value;
    }
}
