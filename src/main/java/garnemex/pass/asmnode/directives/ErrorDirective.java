/*
 * Stops assembly with a user-supplied message: the pass evaluates the message expression and
 * always throws, so the node never produces output.
 */
package garnemex.pass.asmnode.directives;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class ErrorDirective extends Directive {

	private ExprNode msgExpr;
	
	public ErrorDirective(ExprNode msgExpr, SourceRange range) {
		super(range);
		this.msgExpr = msgExpr;
		this.range = range;
	}

	@Override
	public AsmNode copy() {
		return this;
	}

	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state) {
		return this;
	}

	@Override
	public AsmNode executePrepass(EvaluationState state) {
		msgExpr.executePrepass(state);
		return this;
	}

	@Override
	public AsmNode executePass(EvaluationState state) {
		Value errorvalue = msgExpr.evaluate(state);
		// An unresolved message value doesn't delay the error. A fixed message is used instead, so
		// the directive still fails on the first pass that reaches it.
		String message = errorvalue.isInvalid()?"Invalid error message value! (You might use a yet inresolved label)":errorvalue.getString(this.range);
		throw new AsmErrorException(message, this.range);
		
	}

	
}
