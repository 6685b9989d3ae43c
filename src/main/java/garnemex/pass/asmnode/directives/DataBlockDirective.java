/*
 * Emits a block of fixed-width little-endian values, one per expression, into a memory entry of
 * the current segment. The entry is reserved in pass 1 and reused by later passes, so executePass
 * must run in pass 1 before any other pass. Each pass advances the memory position by the full
 * block size. The bytes are written and the node is replaced only once every value is valid.
 */
package garnemex.pass.asmnode.directives;

import java.util.List;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;
import garnemex.state.segments.SegmentMemoryBlock;

public class DataBlockDirective extends AsmDirective {

	private SegmentMemoryBlock.Entry memEntry;
	private int datasize;
	private List<ExprNode> datalist;
	
	public DataBlockDirective(int datasize, List<ExprNode> datalist, SourceRange range) {
		super(range);
		this.datasize = datasize;
		this.datalist = datalist;
	}

	@Override
	public AsmNode copy() {
		return new DataBlockDirective(datasize, datalist,range);
	}

	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state) {
		return this;
	}

	@Override
	public AsmNode executePrepass(EvaluationState state) {
		for (ExprNode expr:datalist) {
			expr.executePrepass(state);
		}
		return this;
	}

	@Override
	public AsmNode executePass(EvaluationState state) {
		// memEntry is created only here, and later passes depend on it having been reserved in
		// pass 1.
		if (state.getPassNo()==1) {
			SegmentMemoryBlock memBlock = state.segmentMgr.getCurrentSegment().getCurrentMemoryBlock();
			memEntry = memBlock.createNewEntry();
		}
		state.sideeffectMgr.clearFunctionSideOutput();
		
		// For example, a datasize of 2 with three expressions gives a 6-byte block.
		byte[] bytes = new byte[this.datasize*datalist.size()];
		memEntry.setNoOfBytes(bytes.length);
		
		int bytePos = 0;
		boolean containsInvalid = false;
		for (ExprNode expr:datalist) {
			Value value = expr.evaluate(state);
			// An invalid value leaves its slot zeroed but still skips its bytes, so later values
			// keep their offsets.
			if (value.isInvalid()) {
				containsInvalid = true;
				bytePos += datasize;
			} else {
				long byteValue = value.getLong(this.range);
				// Bytes are taken lowest first: the value 0x1234 with datasize 2 writes 0x34 and
				// then 0x12. Bits above datasize*8 are dropped.
				for (int i=0;i<this.datasize;i++) {
					bytes[bytePos++] = (byte)(byteValue & 0xFF);
					byteValue>>=8;
				}
			}
	
		}
		// The position advances even when some values are invalid, so the code after the block
		// keeps the same address.
		state.segmentMgr.increaseMemoryPosition(this.datasize*datalist.size());
		if (!containsInvalid && !state.sideeffectMgr.getErrorOrInvalidSideEffectsDuringFunctionEvaluation()) {
			memEntry.fillEntry(bytes, range);
			state.setMadeMetaProgress();
			
			return SideEffectOnlyOutput.create(state.sideeffectMgr.getFunctionSideOutput());

		} else {
			return this;
		}
		
	}

	
}
