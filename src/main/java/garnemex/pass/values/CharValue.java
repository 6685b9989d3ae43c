/*
 * A character that is also a number. It keeps the original char for string output, while its
 * numeric value, passed to NumberValue, is the byte the current encoding maps it to. Its function
 * table starts from NumberValue's table and adds its own == and != operators. These compare by
 * number when the right operand has a double, and by string otherwise.
 */
package garnemex.pass.values;

import garnemex.nonasm.c64.CharToPetsciiConverter;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.function.table.FunctionTable;
import garnemex.pass.function.table.StdFunctionTable;
import garnemex.state.EvaluationState;

public class CharValue extends NumberValue {

	/**
	 * Shared invalid instance whose number is NaN and whose string is a marker text.
	 */
	public static Value invalid = new CharValue();
	private char c;
	static FunctionTable functions = new StdFunctionTable((StdFunctionTable)NumberValue.functions);

	static {
		functions.add(new Function("==", 2, BooleanValue.invalid) {

			@Override
			public Value execute(Value[] values, EvaluationState state, SourceRange range) {
				Value p1 = values[0];
				Value p2 = values[1];
				// Example: comparing with a number uses this char's encoded byte, not its Unicode
				// code; comparing with a string compares the char's one-character string.
				if(p2.hasDouble()) return BooleanValue.get(p1.getDouble(range) == p2.getDouble(range));
				return BooleanValue.get(p1.getString(range).equals(p2.getString(range)));
			}
		}, true, null);
		functions.add(new Function("!=", 2, BooleanValue.invalid) {

			@Override
			public Value execute(Value[] values, EvaluationState state, SourceRange range) {
				Value p1 = values[0];
				Value p2 = values[1];
				if(p2.hasDouble()) return BooleanValue.get(p1.getDouble(range) != p2.getDouble(range));
				return BooleanValue.get(!p1.getString(range).equals(p2.getString(range)));
			}
		}, true, null);
	}

	public static CharValue encode(char c) {
		// The converted code is masked to 0..255, so any higher bits are dropped, for example
		// 0x141 becomes 0x41.
		double dValue = CharToPetsciiConverter.convertOrChar(c, true) & 0xff;
		return new CharValue(c, dValue);
	}

	private CharValue() {
		super(Double.NaN);
		setInvalid();
	}

	public CharValue(char c, double dValue) {
		super(dValue);
		this.c = c;
	}

	@Override
	public String getType() {
                return isInvalid()?"Invalid Char":"Char";
	}

	@Override
	public boolean hasString() {
		return true;
	}

	@Override
	public String getString(SourceRange range) {
		return isInvalid()?"<<Invalid Char>>":String.valueOf(c);
	}

	@Override
	public FunctionTable getFunctions() {
		return functions;
	}

}
