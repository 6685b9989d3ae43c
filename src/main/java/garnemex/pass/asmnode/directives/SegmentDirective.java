/*
 * Switches assembly output to an already defined segment and can start a named soft memory block
 * in it. The block name is evaluated first and must be valid already in the first pass, and an
 * unknown segment id is a hard error. The switch and the block start both act on the segment
 * manager, so the node returns only the function side output collected during evaluation.
 */
package garnemex.pass.asmnode.directives;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;
import garnemex.state.segments.Segment;

public class SegmentDirective extends AsmDirective {
	private String segmentId;
	/**
	 * Null when no memory block name was given; then the segment is only switched.
	 */
	private ExprNode memBlockNameExpr = null;

	public SegmentDirective(String segmentId, ExprNode memblockNameExpr,
			SourceRange range) {
		super(range);
		this.segmentId = segmentId;
		this.memBlockNameExpr = memblockNameExpr;
	}

	@Override
	public AsmNode copy() {
		return new SegmentDirective(segmentId, memBlockNameExpr, range);
	}

	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state) {
		return this;
	}

	@Override
	public AsmNode executePrepass(EvaluationState state) {
		if (memBlockNameExpr != null) {
			memBlockNameExpr.executePrepass(state);
		}

		return this;
	}

	@Override
	public AsmNode executePass(EvaluationState state) {
		// Cleared so that only output from evaluating the block name is returned.
		state.sideeffectMgr.clearFunctionSideOutput();

		String memBlockName = null;

		if (memBlockNameExpr != null) {
			Value blockNameValue = memBlockNameExpr.evaluate(state);
			if (blockNameValue.isInvalid()) {
				throw new AsmErrorException(
						"Memblock name parameter must be valid in first pass", range);
			}

			memBlockName = blockNameValue.getString(range);
		}

		Segment segment = state.segmentMgr.getSegment(segmentId);
		if (segment == null) {
			throw new AsmErrorException("Undefined segment '" + segmentId
					+ "'", range);
		}

		state.segmentMgr.switchToSegment(segment);
		// The block is started after the switch so that it belongs to the chosen segment.
		if (memBlockName != null)
			state.segmentMgr.startSoftMemoryBlock(memBlockName, range);

		return new SideEffectOnlyOutput(state.sideeffectMgr
				.getFunctionSideOutput());
	}

}
