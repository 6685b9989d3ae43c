/*
 * An expression with no content, which needs no prepass and evaluates to the shared
 * NullValue.instance.
 */
package garnemex.pass.expressions.expr;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.values.NullValue;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class EmptyExpr extends ExprNode {

	protected EmptyExpr(SourceRange range) {
		super(range);
	}

	/**
	 * A shared instance with no source range, so getSourceRange on it returns null.
	 */
	public static EmptyExpr instance = new EmptyExpr(null);

	@Override
	public void executePrepass(EvaluationState state) {
	}

	@Override
	public Value evaluate(EvaluationState state) {
		return NullValue.instance;
	}
}
