/*
 * Runs a conditional. Meta registration wraps each branch in an FScopeNode with a fresh child of
 * the current scope. The prepass prepares the condition and branches, and the wrappers give way to
 * their bodies. The function pass evaluates the condition and runs at most one branch.
 */
package garnemex.pass.functionnode;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;
import garnemex.state.scope.SymbolScope;

public class IfFDirective extends FunctionDirective
{
	private ExprNode conditionExpr;
	private FunctionNode trueBody;
	private FunctionNode falseBody;

	public IfFDirective(ExprNode conditionExpr, FunctionNode trueBody, FunctionNode falseBody, SourceRange range)
	{
		super(range);

		this.conditionExpr = conditionExpr;
		this.trueBody = trueBody;
		this.falseBody = falseBody;
	}

	@Override
	public FunctionNode executeMetaRegistrations(EvaluationState state)
	{
		//Get outer scope
		SymbolScope outerScope = state.scopeMgr.getCurrentScope();

		//Wrap body in its own scope
		trueBody = new FScopeNode(trueBody, new SymbolScope(outerScope, null));

		// Both branch scopes have the same parent but are separate, so a name declared in one
		// branch is not visible in the other.
		trueBody = trueBody.executeMetaRegistrations(state);

		// The else branch is optional; null means nothing runs when the condition is false.
		if(falseBody != null)
		{
			falseBody = new FScopeNode(falseBody, new SymbolScope(outerScope, null));

			falseBody = falseBody.executeMetaRegistrations(state);
		}
		return this;
	}

	@Override
	public FunctionNode executePrepass(EvaluationState state)
	{
		//Execute condition
		conditionExpr.executePrepass(state);

		// The FScopeNode prepass returns its body, so afterwards trueBody no longer holds the
		// scope wrapper.
		trueBody = trueBody.executePrepass(state);

		if(falseBody != null)
			falseBody = falseBody.executePrepass(state);

		return this;
	}

	@Override
	public void executeFunctionPass(EvaluationState state)
	{
		//Execute condition
		Value cond = conditionExpr.evaluate(state);

		// An unresolved condition is an error here, not a deferred side effect as in the assert
		// directive.
		if(cond.isInvalid())
			throw new AsmErrorException("Invalid/Unresolved condition value. Can't resolve if", range);
		else
		{
			// Example: a false condition with no else branch runs nothing.
			if(cond.getBoolean(range))
			{
				//Execute of trueBody
				trueBody.executeFunctionPass(state);
			}
			else
			{
				//Execute of falseBody
				if(falseBody != null)
					falseBody.executeFunctionPass(state);
			}
		}
	}
}
