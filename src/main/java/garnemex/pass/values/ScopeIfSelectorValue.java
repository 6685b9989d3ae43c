/*
 * Stands in for the scope of an if construct whose branch may not have run yet. Until
 * setIfExecuted is called, every variable lookup yields a constant holding
 * InvalidIfScopeValue.instance; afterwards lookups go to the chosen branch's ScopeValue.
 */
package garnemex.pass.values;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.table.EmptyFunctionTable;
import garnemex.pass.function.table.FunctionTable;
import garnemex.pass.valueholder.ConstantValueHolder;
import garnemex.pass.valueholder.IValueHolder;

public class ScopeIfSelectorValue extends ImmutableValue {
	
	private boolean ifExecuted = false;
	
	private ScopeValue selectedScopeValue;

	public void setIfExecuted(boolean executed, ScopeValue selectedScopeValue) {
		this.ifExecuted = true;
		this.selectedScopeValue = selectedScopeValue;
	}

	@Override
	protected IValueHolder localGetVariable(String name,SourceRange sourceRange) {
		if (!this.ifExecuted) {
			return new ConstantValueHolder(InvalidIfScopeValue.instance);
		} else {
			// When no scope was selected, null is returned, which getVariable turns into a
			// missing-variable error.
			if (this.selectedScopeValue != null)
				return this.selectedScopeValue.localGetVariable(name, sourceRange);
			else
				return null;
		}
	}

	@Override
	public FunctionTable getFunctions() {
		return EmptyFunctionTable.instance;
	}

	@Override
	public String getType() {
		return null;
	}
	
}
