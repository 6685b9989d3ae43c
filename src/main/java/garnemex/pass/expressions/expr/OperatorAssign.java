/*
 * Plain assignment: evaluates the right side, stores it through the reference's value holder, and
 * returns the stored value so the assignment can be used as a value. The prepass registers the
 * reference for writing only, since the old value is never read.
 */
package garnemex.pass.expressions.expr;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.refexpr.IReferenceExpr;
import garnemex.pass.expressions.refexpr.ReferenceOperation;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class OperatorAssign extends ExprNode {

	private IReferenceExpr refExpr;
	private ExprNode expr;

	public OperatorAssign(IReferenceExpr refExpr, ExprNode expr, SourceRange range) {
		super(range);

		this.refExpr = refExpr;
		this.expr = expr;
	}

	@Override
	public void executePrepass(EvaluationState state) {
		refExpr.executePrepass(state, ReferenceOperation.write);
		expr.executePrepass(state);
	}

	@Override
	public Value evaluate(EvaluationState state) {
		Value value = expr.evaluate(state);
		refExpr.getValueHolder(state).set(value, state, range);
		return value;
	}
}
