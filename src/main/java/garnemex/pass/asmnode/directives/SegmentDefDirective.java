/*
 * Defines a code-input segment from named parameters. The prepass reports missing or unknown
 * parameters and any clash between start and startAfter; each pass evaluates all parameters and
 * stops with an error if a segment-input one is invalid. Only the first pass creates the segment,
 * registers its prg and bin output files, links it into a loadInto base segment and adds it to the
 * segment manager; later passes reuse that result.
 */
package garnemex.pass.asmnode.directives;

import java.util.Collections;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.misc.ParameterMap;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.pass.values.NullValue;
import garnemex.state.EvaluationState;
import garnemex.state.c64output.C64File;
import garnemex.state.c64output.C64FileType;
import garnemex.state.segments.Segment;
import garnemex.state.segments.SegmentParser;
import garnemex.state.segments.resolvers.AfterSegmentStartResolver;
import garnemex.state.segments.resolvers.ConstantStartResolver;

public class SegmentDefDirective extends AsmDirective {
	private boolean isDefOnly;
	private String segmentId;
	private ParameterMap parameters;
	/**
	 * Guards segment creation so that each node adds its segment only once, although executePass
	 * runs in every pass.
	 */
	private boolean isFirstExec = true;

	public SegmentDefDirective(boolean isDefOnly, String segmentId,
			ParameterMap parameters, SourceRange range) {
		super(range);
		this.isDefOnly = isDefOnly;
		this.segmentId = segmentId;
		// A missing parameter list becomes an empty map, so the checks and evaluation below need
		// no null handling.
		this.parameters = (parameters != null) ? parameters
				: new ParameterMap(range);
	}

	@Override
	public AsmNode copy() {
		// The copy starts with isFirstExec true again, so a copied node creates its own segment on
		// its first pass.
		return new SegmentDefDirective(isDefOnly, segmentId, parameters, range);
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
				SegmentParser.codeInputParameters, true, state);
		parameters.addErrorsForMutualExclusiveParameres(state, "start",
				"startAfter");
		parameters.executePrepass(state);

		return this;
	}

	@Override
	public AsmNode executePass(EvaluationState state) {
		state.sideeffectMgr.clearFunctionSideOutput();

		// Every parameter is evaluated here; this result only decides the return value, while
		// invalid segment-input parameters stop assembly with the error below.
		boolean anyInvalid = parameters.evaluateAllParameters(state);
		if (parameters
				.anyInvalidValues(SegmentParser.codeInputParameters)) {
			throw new AsmErrorException(
					"All segment definition parameters must be valid in first pass",
					range);
		}

		if (isFirstExec) {
			Segment newSegment = SegmentParser.createCodeInputSegment(
					segmentId, parameters, range, state);

			// outPrg and outBin are independent: a segment with both gets two files named after
			// the segment, the second typed as bin.
			if (newSegment.getOutPrg() != null) {
				C64File newC64File = new C64File(newSegment.getOutPrg(),
						newSegment.getName());
				state.c64OutputMgr.addC64File(newC64File);
			}

			if (newSegment.getOutBin() != null) {
				C64File newC64File = new C64File(newSegment.getOutBin(),
						newSegment.getName());
				newC64File.setType(C64FileType.bin);
				state.c64OutputMgr.addC64File(newC64File);
			}

			String loadIntoSegId = newSegment.getLoadInto();
			// An empty loadInto id means the segment has no base segment.
			if (loadIntoSegId.isEmpty() == false) {
				loadIntoBaseSegment(loadIntoSegId, newSegment, state);
			}

			// The segment is prepared for the pass before it becomes known to the segment manager.
			newSegment.initPass();
			state.segmentMgr.addSegment(newSegment);
			isFirstExec = false;
		}

		// While some value is invalid the node is kept for another pass; otherwise it is replaced
		// by the function side output collected during evaluation.
		return anyInvalid ? this : SideEffectOnlyOutput.create(state.sideeffectMgr
				.getFunctionSideOutput());
	}

	private void loadIntoBaseSegment(String loadIntoSegId, Segment newSeg,
			EvaluationState state) {
		Segment baseSeg = state.segmentMgr.getSegment(loadIntoSegId);
		if (baseSeg == null) {
			state.errorMgr.addError(new AsmError("Unknown 'loadInto' segment name: "
					+ loadIntoSegId, range));
			return;
		}

		// The new segment is recorded on the base and becomes its last loaded segment; the
		// previous last one is kept for placing it.
		baseSeg.addSubSegmentIds(newSeg.getName());
		Segment lastLoadedSegment = baseSeg.getLastLoadedSegment();
		baseSeg.setLastLoadedSegmant(newSeg);

		// A segment without its own bank takes the base segment's bank.
		if (newSeg.getBank() == NullValue.instance)
			newSeg.setBank(baseSeg.getBank());

		// Without an explicit start, place the segment at the base segment's
		// start or right after the previously loaded segment
		if (newSeg.hasDefaultStartResolver()) {
			if (lastLoadedSegment == null) {
				// The first segment loaded into a base starts at the base's minimum address,
				// combined with the new segment's align value.
				newSeg.setStartResolver(new ConstantStartResolver(baseSeg
						.getMin(), newSeg.getAlign()));
			} else {
				// Each later segment starts after the previously loaded one, which is referred to
				// by name.
				newSeg.setStartResolver(new AfterSegmentStartResolver(
						lastLoadedSegment.getName(), newSeg.getAlign(), range,
						state));
			}
		}
	}
}
