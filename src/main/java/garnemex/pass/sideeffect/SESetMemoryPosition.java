/*
 * Replays a recorded jump to an absolute memory position through the segment manager's
 * WithoutSideEffect variant.
 */
package garnemex.pass.sideeffect;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.EvaluationState;

public class SESetMemoryPosition extends SideEffect {
	private int position;

	public SESetMemoryPosition(int position) {
		this.position = position;
	}

	@Override
	public void evaluate(EvaluationState state,SourceRange range) {
		state.segmentMgr.setMemoryPositionWithoutSideEffect(position);
	}

}
