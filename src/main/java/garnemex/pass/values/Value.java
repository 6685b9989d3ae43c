/*
 * The base of every script value: it carries the invalid flag, resolves member variables, and
 * lazily builds the shared table of standard functions that subclasses extend. Conversions to
 * string, boolean and double, as well as the index and unary ^ operators, raise AsmErrorException
 * by default. Subclasses that support a conversion override both the has-check and the getter.
 * getInt and getLong derive from getDouble.
 */
package garnemex.pass.values;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.special.Function1Arg;
import garnemex.pass.function.table.FunctionTable;
import garnemex.pass.function.table.StdFunctionTable;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.pass.valuerep.ValueRepresentation;
import garnemex.state.EvaluationState;

public abstract class Value implements ILockable {
	private boolean isInvalid = false;

	public abstract String getType();
	
	public Object getRepresentation(ValueRepresentation vrep) {
		return null;
	}
	
	public boolean hasRepresentation(ValueRepresentation vrep) {
		// Relies on getRepresentation returning null for an unsupported representation.
		return getRepresentation(vrep) != null;
	}
	
	public abstract FunctionTable getFunctions();

	protected IValueHolder localGetVariable(String name, SourceRange sourceRange) { return null; }

	public boolean isInvalid() {
		return this.isInvalid;
	}
	
	public boolean hasInvalidContent() {
		return false;
	}
	
	/**
	 * Lets containers detect invalid values nested inside them.
	 */
	public boolean isInvalidOrInvalidContent() {
		return this.isInvalid() || this.hasInvalidContent();
	}
	
	/**
	 * Protected and one-way: only subclasses can mark a value invalid, and nothing clears the
	 * flag.
	 */
	protected void setInvalid() {
		this.isInvalid = true;
	}
	
	/**
	 * Created on the first call to getStandardFunctions.
	 */
	private static StdFunctionTable functions = null;
	private static StdFunctionTable createStdFunctions() {
		StdFunctionTable functions = new StdFunctionTable();
		// lock locks the value in place and returns it, so the call can be chained.
		functions.add(new Function1Arg("lock", (val,sourceRange) -> {
			val.lock(sourceRange);
			return val;
		}));
		// number and string convert through getDouble and getString, so they raise an error for
		// types without those forms.
		functions.add(new Function1Arg("number", NumberValue.invalid, (val,sourceRange) -> {
			return new NumberValue(val.getDouble(sourceRange));
		}));
		functions.add(new Function1Arg("string", StringValue.invalid, (val,sourceRange) -> {
			return new StringValue(val.getString(sourceRange));
		}));
		return functions;
	}
	
	/**
	 * Subclasses call this from their static initialisers to seed their own tables.
	 */
	protected static StdFunctionTable getStandardFunctions() {
		if (functions == null)
			functions = createStdFunctions();
		return functions;
	}
	
	public IValueHolder getVariable(String name, SourceRange sourceRange) {
		// A null from localGetVariable means an unknown name; it becomes an error naming the
		// variable and the value's type.
		IValueHolder holder = localGetVariable(name, sourceRange);
		if (holder != null)
			return holder;
		else
			throw new AsmErrorException("Variable '"+name+"' not present on value of type '" + this.getType() + "'", sourceRange);
	}
	
	public String toString() {
		return getClass().getSimpleName();
	}
	
	public Value operatorIndex(Value indexValue, EvaluationState state, SourceRange sourceRange) {
		throw new AsmErrorException("[] operator not defined on value", sourceRange);
	}
	
	public Value operatorUnaryXor(EvaluationState state, SourceRange sourceRange) {
		throw new AsmErrorException("Unary ^ operator not defined on value", sourceRange);
	}
	
	public boolean hasString() {
		return false;
	}

	public String getString(SourceRange sourceRange) {
		throw new AsmErrorException("Can't get a string representation from a value of type "+getType(), sourceRange);
	}
	
	public boolean hasBoolean() {
		return false;
	}
	
	public boolean getBoolean(SourceRange sourceRange) {
		throw new AsmErrorException("Can't get a boolean representation from a value of type "+getType(), sourceRange);
	}
	
	public boolean hasDouble() {
		return false;
	}
	
	public double getDouble(SourceRange sourceRange) {
		throw new AsmErrorException("Can't get a double representation from a value of type "+getType(), sourceRange);
	}
	
	/**
	 * The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
	 */
	public int getInt(SourceRange sourceRange) {
		return (int) this.getDouble(sourceRange);
	}
	
	public long getLong(SourceRange sourceRange) {
		return (long) this.getDouble(sourceRange);
	}
	
	public boolean isZeropageBound() {
		return false;
	}

}
