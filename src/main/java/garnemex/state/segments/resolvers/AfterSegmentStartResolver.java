/*
 * Places a segment right after the named segment's resolved end, rounded up to align when one is
 * given. resolve returns -1 while that end is still unknown. It throws for an unknown segment once
 * all segments are registered, or for a circular chain.
 */
package garnemex.state.segments.resolvers;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.EvaluationState;
import garnemex.state.segments.Segment;

public class AfterSegmentStartResolver implements IStartResolver {

	private String segmentName;
	private Integer align;
	private EvaluationState state;
	private SourceRange range;
	boolean resolving = false;
	
	public AfterSegmentStartResolver(String segmentName, Integer align, SourceRange range, EvaluationState state) {
		this.segmentName = segmentName;
		this.align = align;
		this.state = state;
		this.range = range;
	}
	
	@Override
	public int resolve() {
		Segment segment = state.segmentMgr.getSegment(segmentName);
		if (segment == null) {
			if (!state.segmentMgr.allSegmentsAreRegistered) {
				return -1;
			}
			AsmError err = new AsmError("Unknown segment '"+segmentName+"'", this.range);
			throw new AsmErrorException(err);
		}

		// The flag is set during the nested end lookup, so a chain leading back here is caught as
		// circular.
		if (resolving) {
			AsmError err = new AsmError("Can't resolve start address. Segment '"+segmentName+"' is part of a circular reference.", this.range);
			throw new AsmErrorException(err);
		}
		resolving = true;
		int pc = segment.getResolvedEndPc();
		resolving = false;
		if(pc < 0) {
			return -1;
		}
		
		// Use align to adjust start value
		if (align != null) {
			// Rounds up: with align 256 and pc 0x1234, alignBy is 204 and the result is 0x1300. An
			// already aligned pc gives alignBy equal to align and stays as it is.
			int alignBy = align - pc%align;
			if (alignBy != align) {
				pc += alignBy;
			}
		}
		return pc;
		
	}

}
