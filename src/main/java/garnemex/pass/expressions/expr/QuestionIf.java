/*
 * Conditional expression, condition ? trueExpr : falseExpr. All three parts are prepassed, but
 * evaluation computes the condition and then only the chosen branch, so the other branch's side
 * effects never occur.
 */
package garnemex.pass.expressions.expr;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class QuestionIf extends ExprNode {

	private ExprNode conditionExpr;
	private ExprNode trueExpr;
	private ExprNode falseExpr;

	public QuestionIf(ExprNode conditionExpr, ExprNode trueExpr, ExprNode falseExpr, SourceRange range) {
		super(range);

		this.conditionExpr = conditionExpr;
		this.trueExpr = trueExpr;
		this.falseExpr = falseExpr;
	}

	@Override
	public void executePrepass(EvaluationState state) {
		conditionExpr.executePrepass(state);
		trueExpr.executePrepass(state);
		falseExpr.executePrepass(state);
	}

	@Override
	public Value evaluate(EvaluationState state) {
		Value conditionValue = conditionExpr.evaluate(state);
		// Unlike most nodes, an invalid condition is a hard error rather than an invalid value
		// passed on, because no branch can be chosen without it.
		if (conditionValue.isInvalid()) {
			throw new AsmErrorException("The condition must be able to evaluate in first parse", range);
		}

		boolean predicateValue = conditionValue.getBoolean(range);
		// Only the selected branch is evaluated, and its value is returned unchanged.
		return predicateValue ? trueExpr.evaluate(state) : falseExpr.evaluate(state);
	}
}
