/*
 * Wraps a fixed value given at construction. Evaluation returns that value, and the prepass does
 * nothing.
 */
package garnemex.pass.expressions.expr;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class Constant extends ExprNode {

	private Value value;

	public Constant(Value value, SourceRange range) {
		super(range);
		this.value = value;
	}

	@Override
	public void executePrepass(EvaluationState state) {
	}

	@Override
	public Value evaluate(EvaluationState state) {
		return value;
	}

	@Override
	public String toString() {
		return "Constant(" + value.toString() + ")";
	}

	/**
	 * This override exposes the value without evaluating anything, where the base ExprNode returns
	 * null.
	 */
	@Override
	public Value GetConstantValue(EvaluationState state) {
		return value;
	}

}
