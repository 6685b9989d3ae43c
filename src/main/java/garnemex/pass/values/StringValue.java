/*
 * A script string value, with an invalid singleton and a shared empty string. Operations live in a
 * static table that starts from the standard functions of Value. Each operation reads its operands
 * through getString or getInt, so the binary operators accept any right operand whose type
 * supplies a string form. Failed parses and out-of-range indexes raise AsmErrorException with the
 * call's source range.
 */
package garnemex.pass.values;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.special.Function1Arg;
import garnemex.pass.function.special.Function2Arg;
import garnemex.pass.function.special.Function3Arg;
import garnemex.pass.function.special.FunctionVarArg;
import garnemex.pass.function.table.FunctionTable;
import garnemex.pass.function.table.StdFunctionTable;

public class StringValue extends ImmutableValue {
	
	public static Value invalid = new StringValue();
	public static Value emptyString = new StringValue("");
	private String string;

	private StringValue() {
		this.setInvalid();
	}
	
	public StringValue(String string) {
		this.string = string;
	}
	
	@Override
	public String getType() {
		return (this.isInvalid() ? "Invalid String" : "String");
	}
	
	@Override
	public boolean hasString() {
		return true;
	}

	@Override
	public String getString(SourceRange sourceRange) {
		// The invalid singleton has a null string, so it always shows the placeholder.
		return this.isInvalid() && string == null ? "<<Invalid String>>" : string;
	}
	
	
	static FunctionTable functions = new StdFunctionTable(getStandardFunctions());
	static {
		functions.add(new Function2Arg("==", BooleanValue.invalid, (val1,val2,sourceRange) -> {
			return BooleanValue.get(val1.getString(sourceRange).equals(val2.getString(sourceRange)));
		}));
		functions.add(new Function2Arg("!=", BooleanValue.invalid, (val1,val2,sourceRange) -> {
			return BooleanValue.get(!val1.getString(sourceRange).equals(val2.getString(sourceRange)));
		}));
		functions.add(new Function1Arg("size", NumberValue.invalid, (val,sourceRange) -> {
			return new NumberValue(val.getString(sourceRange).length());
		}));
		functions.add(new Function1Arg("asBoolean", BooleanValue.invalid, (val,sourceRange) -> {
			// Boolean.parseBoolean gives true only for "true" in any letter case; any other text
			// yields false rather than an error.
			return BooleanValue.get(Boolean.parseBoolean(val.getString(sourceRange)));
		}));
		functions.add(new Function2Arg("+", invalid, (val1,val2,sourceRange) -> {
			return new StringValue(val1.getString(sourceRange) + val2.getString(sourceRange));
		}));
		// The string itself arrives as args[0], followed by an optional radix, so one or two
		// arguments are accepted.
		functions.add(new FunctionVarArg("asNumber", NumberValue.invalid, (args,sourceRange) -> {
			if (args.length < 1 || args.length > 2)
				throw new AsmErrorException("Invalid number of arguments. The asNumber funtion takes zero or one argument", sourceRange);
			String val = args[0].getString(sourceRange);
			// Radix 10 parses as a double, so decimals and exponents work: "1.5e2" gives 150.
			// Other radixes parse a whole long: "ff" with radix 16 gives 255.
			int radix = args.length < 2 ? 10 : args[1].getInt(sourceRange);
			try {
				if (radix == 10)
					return new NumberValue(Double.parseDouble(val));
				else
					return new NumberValue(Long.parseLong(val, radix));
			} catch (NumberFormatException e) {
				// A NumberFormatException from either parse becomes an assembler error that names
				// the text.
				throw new AsmErrorException("Not a valid number : "+val, sourceRange);
			}
		}));
		functions.add(new Function2Arg("charAt", invalid, (val1,val2,sourceRange) -> {
			String string = val1.getString(sourceRange);
			int indx = val2.getInt(sourceRange);
			// Valid indexes run from 0 to length-1; the char is converted through
			// CharValue.encode.
			if (indx < 0 || string.length() <= indx)
				throw new AsmErrorException("Index out of bounds: " + indx, sourceRange);
			return CharValue.encode(string.charAt(indx));
		}));
		functions.add(new Function3Arg("substring", invalid, (val1,val2,val3,sourceRange) -> {
			String string = val1.getString(sourceRange);
			int start = val2.getInt(sourceRange);
			int end = val3.getInt(sourceRange);
			// The checks mirror String.substring: start >= 0, end <= length, start <= end, with
			// end exclusive. Example: "hello" with 1,3 gives "el".
			if (start < 0)
				throw new AsmErrorException("Start index out of bounds: " + start, sourceRange);
			if (end > string.length())
				throw new AsmErrorException("End index out of bounds: " + end, sourceRange);
			if (start > end)
				throw new AsmErrorException("End index bigger than startindex: " + start + "," + end, sourceRange);
			return new StringValue(string.substring(start, end));
		}));
		// String.toUpperCase and toLowerCase without arguments follow the default locale.
		functions.add(new Function1Arg("toUpperCase", invalid, (val,sourceRange) -> {
			return new StringValue(val.getString(sourceRange).toUpperCase());
		}));
		functions.add(new Function1Arg("toLowerCase", invalid, (val,sourceRange) -> {
			return new StringValue(val.getString(sourceRange).toLowerCase());
		}));
	}

	@Override
	public FunctionTable getFunctions() {
		return functions;
	}
}
