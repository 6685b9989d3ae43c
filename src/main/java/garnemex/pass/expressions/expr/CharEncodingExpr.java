/*
 * Evaluates to whatever CharValue.encode gives for the stored character, encoding it again on
 * every evaluation. The prepass has nothing to do.
 */
package garnemex.pass.expressions.expr;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.values.CharValue;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class CharEncodingExpr extends ExprNode {

	private char character;

	public CharEncodingExpr(char character, SourceRange range) {
		super(range);
		this.character = character;
	}

	@Override
	public void executePrepass(EvaluationState state) {
	}

	@Override
	public Value evaluate(EvaluationState state) {
		return CharValue.encode(character);
	}

	@Override
	public String toString() {
		return "CharEncodingExpr(" + character + ")";
	}
}
