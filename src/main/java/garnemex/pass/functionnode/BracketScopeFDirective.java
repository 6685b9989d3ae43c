/*
 * Gives a braced block its own symbol scope. Meta registration creates a child of the current
 * scope and registers the body inside it. The prepass re-enters that same scope for the body and
 * then returns the body in place of this node, so the function pass never reaches it.
 */
package garnemex.pass.functionnode;

import garnemex.common.exceptions.ShouldNotBeHereException;
import garnemex.state.EvaluationState;
import garnemex.state.scope.SymbolScope;

public class BracketScopeFDirective extends FunctionDirective
{
	private FunctionNode body;
	private SymbolScope scope;

	public BracketScopeFDirective(FunctionNode body)
	{
		// Carries no source range of its own.
		super(null);

		this.body = body;
	}

	@Override
	public FunctionNode executeMetaRegistrations(EvaluationState state)
	{
		//Create scope
		scope = new SymbolScope(state.scopeMgr.getCurrentScope(), null);

		//Enter scope
		state.scopeMgr.setCurrentScope(scope);

		//Execute body
		body = body.executeMetaRegistrations(state);

		//Leave scope
		state.scopeMgr.setCurrentScope(scope.getParent());

		// The scope field is only set here, so executePrepass depends on meta registration having
		// run first on this node.
		return this;
	}

	@Override
	public FunctionNode executePrepass(EvaluationState state)
	{
		//Enter scope
		state.scopeMgr.setCurrentScope(scope);

		//Execute body
		body = body.executePrepass(state);

		//Leave scope
		state.scopeMgr.setCurrentScope(scope.getParent());

		// Returning the body makes the caller put the body in this node's slot, which is why
		// executeFunctionPass throws.
		return body;
	}

	@Override
	public void executeFunctionPass(EvaluationState state)
	{
		throw new ShouldNotBeHereException();
	}
}
