/*
 * Base of deferred actions that are replayed against an evaluation state when evaluate is called.
 */
package garnemex.pass.sideeffect;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.EvaluationState;

public abstract class SideEffect {
	public abstract void evaluate(EvaluationState state,SourceRange range);
}
