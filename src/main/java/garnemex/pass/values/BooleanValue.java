/*
 * Immutable boolean value with shared true, false and invalid instances; get maps a Java boolean
 * onto the two valid ones. A static function table extends the standard functions with negation
 * and with equality operators that accept any right operand. When that operand has no boolean, ==
 * yields false and != yields true instead of failing.
 */
package garnemex.pass.values;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.special.Function1Arg;
import garnemex.pass.function.special.Function2Arg;
import garnemex.pass.function.table.FunctionTable;
import garnemex.pass.function.table.StdFunctionTable;

public class BooleanValue extends ImmutableValue {

	/**
	 * Its value field keeps its default of false, so getBoolean on the invalid instance returns
	 * false.
	 */
	public static final BooleanValue invalid = new BooleanValue();
	public static final BooleanValue falseValue = new BooleanValue(false);
	public static final BooleanValue trueValue = new BooleanValue(true);
	/**
	 * Shared by all instances and filled once by the static block at class load.
	 */
	static FunctionTable functions = new StdFunctionTable(getStandardFunctions());
	static {
		functions.add(
						new Function1Arg("!", invalid, (p1,r)->BooleanValue.get(!p1.getBoolean(r)) )
		);
		functions.add(
				new Function2Arg("==", invalid,  (p1,p2,r)->BooleanValue.get(!p2.hasBoolean()?false:(p1.getBoolean(r) == p2.getBoolean(r))))
				);
		functions.add(
				new Function2Arg("!=", invalid,  (p1,p2,r)->BooleanValue.get(!p2.hasBoolean()?true:(p1.getBoolean(r) != p2.getBoolean(r))))
				);

	}

	/**
	 * Returns one of the two shared instances, so results can be compared by identity.
	 */
	public static BooleanValue get(boolean b) {
		return b ? trueValue : falseValue;
	}

	private boolean value;

	private BooleanValue() {
		setInvalid();
	}

	private BooleanValue(boolean value) {
		this.value = value;
	}

	@Override
	public String getType() {
		return "boolean";
	}

	@Override
	public boolean hasString() {
		return true;
	}

	@Override
	public String getString(SourceRange range) {
		return isInvalid()?"<<Invalid Boolean>>":Boolean.toString(value);
	}

	@Override
	public boolean hasBoolean() {
		return true;
	}
	@Override
	public boolean getBoolean(SourceRange range) {
		return value;
	}



	@Override
	public FunctionTable getFunctions() {
		return functions;
	}
}
