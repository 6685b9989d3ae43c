/*
 * Yields the segment manager's current memory position as a number; the prepass has nothing to do.
 */
package garnemex.pass.expressions.expr;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.values.NumberValue;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class PcReference extends ExprNode {

	public PcReference(SourceRange range) {
		super(range);
	}

	@Override
	public void executePrepass(EvaluationState state) {

	}

	@Override
	public Value evaluate(EvaluationState state) {
		int memoryPosition = state.segmentMgr.getMemoryPosition();
		// A negative position gives the invalid number; a position of 4096 gives a new
		// NumberValue(4096).
		if (memoryPosition < 0) {
			return NumberValue.invalid;
		} else {
			return new NumberValue(memoryPosition);
		}
	}

}
