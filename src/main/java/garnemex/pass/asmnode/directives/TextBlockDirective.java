/*
 * Writes the characters of a string expression into a memory block entry that is reserved in the
 * first pass, turning each character into one byte with CharToPetsciiConverter. While the string
 * is invalid, the program counter is invalidated and the node is kept for another pass.
 */
package garnemex.pass.asmnode.directives;

import garnemex.nonasm.c64.CharToPetsciiConverter;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;
import garnemex.state.segments.SegmentMemoryBlock;

public class TextBlockDirective extends AsmDirective {
	private ExprNode stringExpr;
	private SegmentMemoryBlock.Entry memEntry;

	public TextBlockDirective(ExprNode stringExpr, SourceRange range) {
		super(range);
		this.stringExpr = stringExpr;
	}

	@Override
	public AsmNode copy() {
		return new TextBlockDirective(stringExpr, range);
	}

	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state) {
		return this;
	}

	@Override
	public AsmNode executePrepass(EvaluationState state) {
		stringExpr.executePrepass(state);

		return this;
	}

	@Override
	public AsmNode executePass(EvaluationState state) {
		// The entry is reserved only in the first pass so later passes refer to the same slot.
		if (state.getPassNo() == 1) {
			memEntry = state.segmentMgr.getCurrentSegment()
					.getCurrentMemoryBlock().createNewEntry();
		}

		state.sideeffectMgr.clearFunctionSideOutput();

		Value stringValue = stringExpr.evaluate(state);
		if (stringValue.isInvalid()) {
			return invalidatePcAndReturnThis(state);
		}

		String inputString = stringValue.getString(range);

		// The entry is filled once; later passes only advance the position. For "AB", two bytes
		// are stored and the position moves by 2.
		if (memEntry.isFilled() == false) {
			byte[] converted = new byte[inputString.length()];

			for (int i = 0; i < converted.length; i++) {
				converted[i] = CharToPetsciiConverter.convertOrChar(
						inputString.charAt(i), true);
			}

			memEntry.fillEntry(converted, range);
		}

		state.segmentMgr.increaseMemoryPosition(inputString.length());

		// The node is kept when function evaluation reported errors or invalid side effects, so it
		// is evaluated again in another pass.
		if (state.sideeffectMgr.getErrorOrInvalidSideEffectsDuringFunctionEvaluation())
			return this;

		return SideEffectOnlyOutput.create(state.sideeffectMgr.getFunctionSideOutput());
	}
}
