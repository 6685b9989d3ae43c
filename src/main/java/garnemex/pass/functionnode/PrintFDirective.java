/*
 * Queues text output. The prepass prepares the message expression, and the function pass evaluates
 * it and adds its string to the side-effect manager.
 */
package garnemex.pass.functionnode;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class PrintFDirective extends FunctionDirective
{
	private ExprNode msgExpr;

	public PrintFDirective(ExprNode msgExpr, SourceRange range)
	{
		super(range);

		this.msgExpr = msgExpr;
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

		// An invalid message is skipped silently, without marking invalid side effects.
		if(msg.isInvalid())
			return;

		String text = msg.getString(range);
		// The text goes to the side-effect manager, not straight to the log as in
		// PrintNowFDirective.
		state.sideeffectMgr.addTextOutput(text);
	}
}
