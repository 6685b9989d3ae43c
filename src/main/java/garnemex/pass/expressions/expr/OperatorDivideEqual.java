/*
 * Compound division: reads the current value through the reference, evaluates the right side,
 * applies the current value's "/" function to both, and stores the result, which is also returned.
 * The prepass registers the reference for both reading and writing.
 */
package garnemex.pass.expressions.expr;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.refexpr.IReferenceExpr;
import garnemex.pass.expressions.refexpr.ReferenceOperation;
import garnemex.pass.function.IFunction;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class OperatorDivideEqual extends ExprNode {

	private ExprNode expr;
	private IReferenceExpr refExpr;

	public OperatorDivideEqual(IReferenceExpr refExpr, ExprNode expr, SourceRange range) {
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
		// The holder is fetched once, so the read and the later write go through the same object.
		IValueHolder valueHolder = refExpr.getValueHolder(state);
		Value ref = valueHolder.get(state, range);
		// The right side is evaluated before the validity check, so its side effects happen even
		// when nothing is stored.
		Value value = expr.evaluate(state);
		// An invalid current value is returned as is, and nothing is stored.
		if (ref.isInvalid()) {
			return ref;
		}

		Value[] args = { ref, value };
		String opr = "/";
		// The operator comes from the left value's function table with two arguments: x holding 12
		// with x /= 4 calls "/" on {12, 4}.
		IFunction function = ref.getFunctions().getOrError(opr, 2, range);

		Value result = function.execute(args, state, range);
		valueHolder.set(result, state, range);
		return result;
	}
}
