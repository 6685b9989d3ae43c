/*
 * Places the flattened bytes of an intermediate combined segment, built from parameters, at the
 * current memory position. The first pass reserves an entry in the current memory block. Each pass
 * evaluates the parameters and, once the intermediate segment can be finalised, advances the
 * memory position by its length and fills the reserved entry.
 */
package garnemex.pass.asmnode.directives;

import java.util.Collections;

import garnemex.parsing.misc.ParameterMap;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.state.EvaluationState;
import garnemex.state.segments.Segment;
import garnemex.state.segments.SegmentMemoryBlock;
import garnemex.state.segments.SegmentParser;

public class SegmentoutDirective extends Directive {
	/**
	 * Shared by all instances: each intermediate segment takes the next number, giving
	 * "<<.segmentout:0>>" and then "<<.segmentout:1>>", which keeps the names distinct.
	 */
	private static int sequenceNo = 0;

	private ParameterMap parameters;
	private SegmentMemoryBlock.Entry memEntry;
	private Segment intermSegment;

	public SegmentoutDirective(ParameterMap parameters, SourceRange range) {
		super(range);

		this.parameters = parameters;
	}

	@Override
	public AsmNode copy() {
		return new SegmentoutDirective(parameters, range);
	}

	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state) {
		return this;
	}

	@Override
	public AsmNode executePrepass(EvaluationState state) {
		SegmentParser.addErrorIfNotExists(parameters, Collections.emptySet(),
				true, state);
		SegmentParser.addErrorForUnknownParameters(parameters,
				SegmentParser.combiParameters, true, state);

		parameters.executePrepass(state);
		return this;
	}

	@Override
	public AsmNode executePass(EvaluationState state) {
		// The entry is reserved only in the first pass so later passes fill the same slot.
		if (state.getPassNo() == 1)
			memEntry = state.segmentMgr.getCurrentSegment()
					.getCurrentMemoryBlock().createNewEntry();

		state.sideeffectMgr.clearFunctionSideOutput();

		boolean anyInvalid = parameters.evaluateAllParameters(state);

		if (anyInvalid) {
			// The size is unknown, so the memory position is invalidated and the node stays for
			// another pass.
			state.segmentMgr.invalidateMemoryPosition();
			return this;
		}

		if (intermSegment == null) {
			intermSegment = SegmentParser.createCombiSegment(
					"<<.segmentout:" + (sequenceNo++) + ">>", parameters,
					range, state);
			intermSegment.initPass();
			// The intermediate segment is closed right away because its whole content comes from
			// the parameters.
			intermSegment.close(state);
			state.segmentMgr.addSegment(intermSegment);
		}

		// Until the segment can be finalised its length is unknown, so the position is invalidated
		// again and the node retried.
		if (!intermSegment.isReadyToFinalize(state)) {
			state.segmentMgr.invalidateMemoryPosition();
			return this;
		}

		intermSegment.finalize(state);

		byte[] content = intermSegment.flatten(false);
		state.segmentMgr.increaseMemoryPosition(content.length);
		memEntry.fillEntry(content, range);
		state.setMadeMetaProgress();

		return new SideEffectOnlyOutput(state.sideeffectMgr
				.getFunctionSideOutput());
	}
}
