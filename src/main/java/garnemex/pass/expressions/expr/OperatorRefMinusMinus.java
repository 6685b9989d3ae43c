/*
 * Post-decrement: reads the current value, stores the result of its "-" function applied with
 * NumberValue.one, and returns the value read before the change. The prepass registers the
 * reference for reading and writing.
 */
package garnemex.pass.expressions.expr;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.refexpr.IReferenceExpr;
import garnemex.pass.expressions.refexpr.ReferenceOperation;
import garnemex.pass.function.IFunction;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.pass.values.NumberValue;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class OperatorRefMinusMinus extends ExprNode {

	private IReferenceExpr refExpr;

	public OperatorRefMinusMinus(IReferenceExpr refExpr, SourceRange range) {
		super(range);

		this.refExpr = refExpr;
	}

	@Override
	public void executePrepass(EvaluationState state) {
		refExpr.executePrepass(state, ReferenceOperation.readAndWrite);
	}

	@Override
	public Value evaluate(EvaluationState state) {
		IValueHolder valueHolder = refExpr.getValueHolder(state);
		Value ref = valueHolder.get(state, range);

		// An invalid current value is returned, and nothing is stored.
		if (ref.isInvalid()) {
			return ref;
		}

		Value[] args = { ref, NumberValue.one };
		String opr = "-";
		IFunction function = ref.getFunctions().getOrError(opr, 2, range);

		Value result = function.execute(args, state, range);
		valueHolder.set(result, state, range);
		// Returning ref rather than result yields the old value: x holding 5 stores the result of
		// "-" on {5, 1} and gives 5.
		return ref;
	}
}
