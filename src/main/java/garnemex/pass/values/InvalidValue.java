/*
 * Singleton for a value that could not be computed. It can be printed and named, but calling any
 * function or reading any member on it raises an error at the caller's range. Locking has no
 * effect.
 */
package garnemex.pass.values;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.function.table.FunctionTable;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.state.EvaluationState;

public class InvalidValue extends LockableValue {

	public final static InvalidValue instance = new InvalidValue();
	/**
	 * One table serves every use, since it builds its throwing function on demand for any name and
	 * argument count.
	 */
	private static FunctionTable functions = new InvalidValueFunctionTable();
	
	
	static class InvalidValueFunctionTable extends FunctionTable {

		@Override
		public Function get(String name, int numArgs) {
			return new Function(name, null, null,true) {
				@Override
				public Value execute(Value[] args, EvaluationState state, SourceRange sr) {
					throw new AsmErrorException("You are trying to call a function on an invalid object", sr);
				}
				
			};
		}
		
	}
	
	/**
	 * Private, so the static instance is the only one this class creates.
	 */
	private InvalidValue() {
		setInvalid();
	}
	
	

	@Override
	public boolean hasString() {
		return true;
	}

	@Override
	public String getString(SourceRange sr) {
		return "<<Invalid Value>>";
	}

	@Override
	public String getType() {
		return "Invalid value";
	}

	@Override
	public FunctionTable getFunctions() {
		return functions;
	}

	@Override
	public void lock(SourceRange sr) {
	}

	@Override
	protected IValueHolder localGetVariable(String name, SourceRange sr) {
		throw new AsmErrorException("You are trying to access a variable on an invalid value", sr);
	}

	
	
}
