/*
 * Replays a recorded switch to a given segment by calling the segment manager's WithoutSideEffect
 * variant with the stored segment.
 */
package garnemex.pass.sideeffect;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.EvaluationState;
import garnemex.state.segments.Segment;

public class SESwitchSegment extends SideEffect {
	private Segment segment;

	public SESwitchSegment(Segment segment) {
		this.segment = segment;
	}

	@Override
	public void evaluate(EvaluationState state,SourceRange range) {
		state.segmentMgr.switchToSegmentWithoutSideEffect(segment);
	}

}
