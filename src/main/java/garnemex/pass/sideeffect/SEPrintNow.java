/*
 * Replays a recorded console message by printing it to the evaluation state's log when the side
 * effect is evaluated.
 */
package garnemex.pass.sideeffect;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.EvaluationState;

public class SEPrintNow extends SideEffect {
	private String message;

	public SEPrintNow(String message) {
		this.message = message;
	}

	@Override
	public void evaluate(EvaluationState state,SourceRange range) {
		state.log.println(message );
	}

}
