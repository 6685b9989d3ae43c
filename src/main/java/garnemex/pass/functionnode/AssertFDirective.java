/*
 * Runs an assertion. The prepass prepares all three expressions, and the function pass evaluates
 * them and compares result with expected using the result value's own "==" function. It then
 * writes one line of text output and reports the outcome to the assert manager. Invalid values
 * defer the check instead of failing it.
 */
package garnemex.pass.functionnode;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.function.IFunction;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class AssertFDirective extends FunctionDirective
{
	private ExprNode msgExpr;
	private ExprNode resultExpr;
	private ExprNode expectedExpr;

	public AssertFDirective(ExprNode msgExpr, ExprNode resultExpr, ExprNode expectedExpr, SourceRange range)
	{
		super(range);

		this.msgExpr = msgExpr;
		this.resultExpr = resultExpr;
		this.expectedExpr = expectedExpr;
	}

	@Override
	public FunctionNode executeMetaRegistrations(EvaluationState state)
	{
		// Nothing to register; the node stays in place.
		return this;
	}

	@Override
	public FunctionNode executePrepass(EvaluationState state)
	{
		msgExpr.executePrepass(state);
		resultExpr.executePrepass(state);
		expectedExpr.executePrepass(state);
		return this;
	}

	@Override
	public void executeFunctionPass(EvaluationState state)
	{
		// The message is evaluated even when the check is then deferred, and its validity is never
		// checked before getString is called on it.
		Value msg = msgExpr.evaluate(state);

		Value result = resultExpr.evaluate(state);
		Value expected = expectedExpr.evaluate(state);

		//Check for invalid = stop evaluation
		if(result.isInvalidOrInvalidContent() || expected.isInvalidOrInvalidContent())
		{
			//Invalid values aren't known yet so we mark side effect for later...
			state.sideeffectMgr.setInvalidSideEffectsDuringFunctionEvaluation();
			// Returning here skips both the output line and the assert count for this pass.
			return;
		}

		//Evaluate using equals...
		Value[] args = new Value[]
		{
				result,
				expected
		};
		// "==" is looked up in the result's function table with two arguments, so the comparison
		// follows the result's type; getOrError throws if that type has none.
		IFunction f = result.getFunctions().getOrError("==", 2, range);
		Value res = f.execute(args, state, range);
		// Example: result 5 and expected 5 print "msg=5 (5)". With expected 6 the line becomes
		// "msg=5 (6) -- ERROR IN ASSERTION!!!" and madeAssert receives true.
		boolean eq = res.getBoolean(range);

		//Postfix : Advertise new errors
		String advicePostfix = eq ? "" : " -- ERROR IN ASSERTION!!!";

		//Print
		state.sideeffectMgr.addTextOutput(msg.getString(range) + "=" + result.getString(range) + " (" + expected.getString(range) + ")" + advicePostfix);

		//Let state know to increase error count
		state.assertMgr.madeAssert(!eq);
	}
}
