/*
 * Compound subtraction: reads the current value, evaluates the right side, applies the current
 * value's "-" function to both, then stores and returns the result. The prepass registers the
 * reference for reading and writing.
 */
package garnemex.pass.expressions.expr;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.refexpr.IReferenceExpr;
import garnemex.pass.expressions.refexpr.ReferenceOperation;
import garnemex.pass.function.IFunction;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class OperatorMinusEqual extends ExprNode {

	private ExprNode expr;
	private IReferenceExpr refExpr;

	public OperatorMinusEqual(IReferenceExpr refExpr, ExprNode expr, SourceRange range) {
		super(range);

		this.expr = expr;
		this.refExpr = refExpr;
	}

	@Override
	public void executePrepass(EvaluationState state) {
		refExpr.executePrepass(state, ReferenceOperation.readAndWrite);
		expr.executePrepass(state);
	}

	@Override
	public Value evaluate(EvaluationState state) {
		// One holder serves both the read and the write.
		IValueHolder valueHolder = refExpr.getValueHolder(state);
		Value ref = valueHolder.get(state, range);
		// Evaluated before the check below, so its side effects happen even if nothing is stored.
		Value value = expr.evaluate(state);
		// An invalid current value is returned unchanged, and the variable is not written. An
		// invalid right side is not checked here and goes on to the function.
		if (ref.isInvalid()) {
			return ref;
		}

		Value[] args = { ref, value };
		String opr = "-";
		// x holding 6 with x -= 2 calls "-" from 6's function table on {6, 2} and stores its
		// result.
		IFunction function = ref.getFunctions().getOrError(opr, 2, range);

		Value result = function.execute(args, state, range);
		valueHolder.set(result, state, range);
		return result;
	}
}
