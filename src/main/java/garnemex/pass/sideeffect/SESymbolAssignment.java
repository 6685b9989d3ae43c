/*
 * Replays an assignment captured by ValueHolder.set. It writes the stored value straight into the
 * holder through setWithoutSideEffect, which skips the write-permission check and queues no new
 * side effect.
 */
package garnemex.pass.sideeffect;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class SESymbolAssignment extends SideEffect {
	private Value value;
	private IValueHolder valueHolder;

	public SESymbolAssignment(Value value,IValueHolder valueHolder) {
		this.value=value;
		this.valueHolder=valueHolder;
	}

	@Override
	public void evaluate(EvaluationState state,SourceRange range) {
		valueHolder.setWithoutSideEffect(value);
	}

}
