/*
 * Runs a body inside a scope that the creator supplies. Both passes save the current scope, switch
 * to the inner one, run the body, and restore the saved scope. The prepass returns the body, so
 * this wrapper is gone before the function pass.
 */
package garnemex.pass.functionnode;

import garnemex.common.exceptions.ShouldNotBeHereException;
import garnemex.state.EvaluationState;
import garnemex.state.scope.SymbolScope;

public class FScopeNode extends FunctionNode
{
	private FunctionNode body;
	/**
	 * Supplied by the caller; IfFDirective makes it a fresh child of the scope current at meta
	 * registration.
	 */
	private SymbolScope innerScope;

	public FScopeNode(FunctionNode body, SymbolScope innerScope)
	{
		this.body = body;
		this.innerScope = innerScope;
	}

	@Override
	public FunctionNode executeMetaRegistrations(EvaluationState state)
	{
		//Get outer scope
		SymbolScope outerScope = state.scopeMgr.getCurrentScope();

		//Enter scope
		state.scopeMgr.setCurrentScope(innerScope);

		//Execute body
		body = body.executeMetaRegistrations(state);

		//Leave scope
		state.scopeMgr.setCurrentScope(outerScope);

		return this;
	}

	@Override
	public FunctionNode executePrepass(EvaluationState state)
	{
		//Get outer scope
		SymbolScope outerScope = state.scopeMgr.getCurrentScope();

		//Enter scope
		state.scopeMgr.setCurrentScope(innerScope);

		//Execute body
		body = body.executePrepass(state);

		//Leave scope
		state.scopeMgr.setCurrentScope(outerScope);

		// Returning the body removes this node from the tree, so executeFunctionPass throws if it
		// is ever reached.
		return body;
	}

	@Override
	public void executeFunctionPass(EvaluationState state)
	{
		throw new ShouldNotBeHereException();
	}

	@Override
	public String toString()
	{
		return "FScopeNode";
	}
}
