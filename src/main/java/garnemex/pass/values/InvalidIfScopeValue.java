/*
 * Shared invalid placeholder that absorbs use instead of failing: every function call, index
 * operation and member lookup yields the same singleton, so a whole expression built on it stays
 * this value. It still converts to a fixed string and type name.
 */
package garnemex.pass.values;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.function.table.FunctionTable;
import garnemex.pass.valueholder.ConstantValueHolder;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.state.EvaluationState;

class InvalidIfScopeValue extends LockableValue {

	public static final InvalidIfScopeValue instance = new InvalidIfScopeValue();
	private static FunctionTable functions = new InvalidValueFunctionTable();
	
	
	static class InvalidValueFunctionTable extends FunctionTable {

		@Override
		public Function get(String name, int numArgs) {
			// A fresh function is built for any name and argument count, so a lookup on this table
			// never misses.
			return new Function(name, null, null,true) {
				@Override
				public Value execute(Value[] args, EvaluationState state, SourceRange sr) {
					return instance;
				}
				
			};
		}
		
	}
	
	private InvalidIfScopeValue() {
		setInvalid();
	}
	
	

	@Override
	public boolean hasString() {
		return true;
	}

	@Override
	public String getString(SourceRange sr) {
		return "<<Invalid Scoped Value>>";
	}

	@Override
	public String getType() {
		return "Invalid Scoped value";
	}

	@Override
	public FunctionTable getFunctions() {
		return functions;
	}

	@Override
	public void lock(SourceRange sr) {
	}

	@Override
	public Value operatorIndex(Value index, EvaluationState state, SourceRange start) {
		return instance;
	}
	
	

	@Override
	protected IValueHolder localGetVariable(String name, SourceRange sr) {
		// Wrapping the singleton keeps member access on it yielding itself.
		return new ConstantValueHolder(instance);
	}

}
