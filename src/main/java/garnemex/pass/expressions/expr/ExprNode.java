/*
 * Base of the expression tree nodes, each holding the source range used in its error reports.
 * Nodes work in two phases: executePrepass runs first, and then evaluate computes a Value.
 * FunctionCall shows the order matters, since evaluate uses the function that the prepass
 * resolved.
 */
package garnemex.pass.expressions.expr;

import java.util.ArrayList;
import java.util.List;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public abstract class ExprNode {

	public static final List<ExprNode> emptyList = new ArrayList<ExprNode>();

	protected SourceRange range;

	protected ExprNode(SourceRange range) {
		this.range = range;
	}

	public SourceRange getSourceRange() {
		return range;
	}

	public abstract void executePrepass(EvaluationState state);

	public abstract Value evaluate(EvaluationState state);

	/**
	 * Returns null unless a subclass, such as Constant, knows its value without evaluation.
	 */
	public Value GetConstantValue(EvaluationState state) {
		return null;
	}
}
