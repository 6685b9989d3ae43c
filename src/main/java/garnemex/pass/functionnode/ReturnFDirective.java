package garnemex.pass.functionnode;

import garnemex.common.exceptions.ReturnException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.values.NullValue;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

/**
 * Ends the function by throwing ReturnException; the caller must catch it to get the value.
 */
public class ReturnFDirective extends FunctionDirective
{
	private ExprNode returnValueExpr;

	public ReturnFDirective(ExprNode returnValueExpr, SourceRange range)
	{
		super(range);

		this.returnValueExpr = returnValueExpr;
	}

	@Override
	public FunctionNode executeMetaRegistrations(EvaluationState state)
	{
		return this;
	}

	@Override
	public FunctionNode executePrepass(EvaluationState state)
	{
		if(returnValueExpr != null)
			returnValueExpr.executePrepass(state);
		return this;
	}

	@Override
	public void executeFunctionPass(EvaluationState state)
	{
		//Execute return value expression
		Value retVal;
		if(returnValueExpr == null)
			retVal = NullValue.instance; //No explicit return value. return 'null'
		else
		{
			//Evaluate return value expression
			retVal = returnValueExpr.evaluate(state);
		}

		//Throw!, to once again return from whay it was invoked
		throw new ReturnException(retVal, range);
	}
}
