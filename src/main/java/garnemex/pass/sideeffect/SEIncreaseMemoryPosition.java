/*
 * Replays a recorded advance of the current memory position by a fixed amount, through the segment
 * manager's WithoutSideEffect variant.
 */
package garnemex.pass.sideeffect;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.EvaluationState;

public class SEIncreaseMemoryPosition extends SideEffect {
	private int value;

	public SEIncreaseMemoryPosition(int value) {
		this.value = value;
	}

	@Override
	public void evaluate(EvaluationState state,SourceRange range) {
		state.segmentMgr.increaseMemoryPositionWithoutSideEffect(value);
	}

}
