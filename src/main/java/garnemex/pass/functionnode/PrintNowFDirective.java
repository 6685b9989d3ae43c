/*
 * Prints a message at once to the state's log and also records it as an SEPrintNow side effect
 * with the same text. The text is indented by a fixed prefix.
 */
package garnemex.pass.functionnode;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.sideeffect.SEPrintNow;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class PrintNowFDirective extends FunctionDirective
{
	/**
	 * Prefix added to every line; "hi" is printed as "   hi".
	 */
	private static final String indent = "   ";
	private ExprNode msgExpr;

	public PrintNowFDirective(ExprNode msgExpr, SourceRange range)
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

		// There is no invalid check here, so getString is called on whatever value the expression
		// yields.
		String text = indent + msg.getString(range);

		//Print in console
		state.log.println(text);

		//Add side effect
		state.sideeffectMgr.addSideEffect(new SEPrintNow(text));
	}
}
