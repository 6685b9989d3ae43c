/*
 * Stands in for a value that was not locked before being carried across passes. It remembers where
 * it was set, and any function call, member lookup or type query throws an error pointing at that
 * place. Locking does nothing and isInvalid is always true.
 */
package garnemex.pass.values;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.function.table.FunctionTable;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.state.EvaluationState;

public class InvalidUnlockedSideEffectValue extends LockableValue {

	private SourceRange setRange;
	
	/**
	 * Non-static so each generated function can call this instance's throwException and report its
	 * own set location.
	 */
	class InvalidValueFunctionTable extends FunctionTable {

		@Override
		public Function get(String name, int numArgs) {
			return new Function(name, null, null,true) {
				@Override
				public Value execute(Value[] args, EvaluationState state, SourceRange sr) {
					throwException(sr);
					// Unreachable because throwException always throws; present so the method
					// compiles.
					return null;
				}
				
			};
		}
		
	}
	
	
	public InvalidUnlockedSideEffectValue(SourceRange sr) {
		setInvalid();
		setRange = sr;
	}
	
	

	@Override
	public boolean isInvalid() {
		return true;
	}



	@Override
	public String getType() {
		// No source range is available here, so the error is raised with null.
		this.throwException(null);
		return null;
	}



	@Override
	protected IValueHolder localGetVariable(String name, SourceRange sr) {
		throwException(sr);
		return null;
	}



	@Override
	public FunctionTable getFunctions() {
		return new InvalidValueFunctionTable();
	}



	@Override
	public void lock(SourceRange sr) {
	}
	
	public void throwException(SourceRange sr) {
		String location = "(" + setRange.getFileName() + ":" + setRange.getStartLineNo() + ")";
		StringBuffer sb = new StringBuffer();
		sb.append("You are trying to use an unlocked value accross passes. This is not supported. ");
		sb.append("Try locking the variable "+ location + " with the .define directive or .lock() method before assigning it.");
		throw new AsmErrorException(sb.toString(), sr);
	}

}
