package garnemex.pass.functionnode;

import java.util.List;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class ErrorIfFDirective extends FunctionDirective
{
	private List<ExprNode> argExprs;

	public ErrorIfFDirective(List<ExprNode> argExprs, SourceRange range)
	{
		super(range);

		this.argExprs = argExprs;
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
		//Check number of arguments
		if(argExprs.size() != 2)
		{
			state.errorMgr.addError(new AsmError("Invalid number of arguments.", range));
			return this;
		}

		//Prepass arguments
		for(ExprNode arg : argExprs)
			arg.executePrepass(state);

		return this;
	}

	@Override
	public void executeFunctionPass(EvaluationState state)
	{
		Value cond = argExprs.get(0).evaluate(state);
		if(cond.isInvalid())
		{
			//Invalid values aren't known yet so we mark error for leater...
			state.sideeffectMgr.setInvalidSideEffectsDuringFunctionEvaluation();
			return;
		}

		//Check condition
		if(cond.getBoolean(range))
		{
			//Get expr
			Value msg = argExprs.get(1).evaluate(state);

			//Check for invalid
			if(msg.isInvalid())
			{
				//Invalid values aren't known yet so we mark side effect for leater...
				state.sideeffectMgr.setInvalidSideEffectsDuringFunctionEvaluation();
				return;
			}

			//Throw
			String message = msg.getString(range);
			// Reached only for a true condition with a valid message; a false condition does
			// nothing.
			throw new AsmErrorException(message, range);
		}
	}
}
