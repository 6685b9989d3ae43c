/*
 * Replays a change of the active character encoding by passing the stored name to the converter's
 * static setting, which is not part of the passed evaluation state.
 */
package garnemex.pass.sideeffect;

import garnemex.nonasm.c64.CharToPetsciiConverter;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.EvaluationState;

public class SESetEncoding extends SideEffect {
	private String encodingName;

	public SESetEncoding(String encodingName) {
		this.encodingName = encodingName;
	}

	@Override
	public void evaluate(EvaluationState state,SourceRange range) {
		CharToPetsciiConverter.setCurrentEncoding(encodingName);
	}

}
