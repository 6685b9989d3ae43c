/*
 * Stops assembly with a user message. The prepass prepares the message expression, and the
 * function pass evaluates it and always throws an AsmErrorException at the directive's range.
 */
package garnemex.pass.functionnode;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class ErrorFDirective extends FunctionDirective
{
	private ExprNode msgExpr;

	public ErrorFDirective(ExprNode msgExpr, SourceRange range)
	{
		super(range);

		this.msgExpr = msgExpr;
		this.range = range;
	}

	@Override
	public FunctionNode executeMetaRegistrations(EvaluationState state)
	{
		return this;
	}

	@Override
	public FunctionNode executePrepass(EvaluationState state)
	{
		msgExpr.executePrepass(state);
		return this;
	}

	@Override
	public void executeFunctionPass(EvaluationState state)
	{
		Value msg = msgExpr.evaluate(state);

		String message;
		// An invalid message does not defer as other directives do; a fixed text replaces it and
		// the throw still happens.
		if(!msg.isInvalid())
			message = msg.getString(range);
		else
			message = "Invalid error message value! (You might use a yet inresolved label)";

		//Throw
		throw new AsmErrorException(message, range);
	}
}
