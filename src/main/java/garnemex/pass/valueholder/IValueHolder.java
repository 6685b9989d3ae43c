/*
 * Storage slot for a symbol's value. get and set take the evaluation state and the source range,
 * while the pair without state reads or writes directly, as replay code does.
 */
package garnemex.pass.valueholder;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public interface IValueHolder {
	public Value get(EvaluationState state,SourceRange range);
	public void set(Value value,EvaluationState state,SourceRange range);
	public void setWithoutSideEffect(Value value);
	public Value getWithoutSideeffect();
}
