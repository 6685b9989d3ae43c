/*
 * Holds a macro definition made of argument names, a body and a symbol scope that is a child of
 * the defining namespace's scope. Meta registration defines each argument in that scope and runs
 * the body's registrations inside it, and the prepass runs the body there too. instantiate builds
 * a MacroInstanceRootNode from a fresh copy of the body that shares this node's symbol table and
 * argument indexes, so it must follow executeMetaRegistrations, which fills argSymbolIdxs. The
 * definition itself delivers no output, always reports finished, and throws on copy and
 * executePass.
 */
package garnemex.pass.asmnode.metanodes;

import java.util.List;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.ShouldNotBeHereException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.reciever.IOutputReciever;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.pass.valueholder.VariableValueHolder;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;
import garnemex.state.ScopePosition;
import garnemex.state.namespace.Namespace;
import garnemex.state.scope.SymbolScope;
import garnemex.state.scope.symboltable.ISymbolPageIdx;
import garnemex.state.scope.symboltable.SymbolStatus;
import garnemex.state.scope.symboltable.SymbolTable;

public class MacroDefinitionRootNode extends AsmNode
{
	private AsmNode body;
	private SymbolTable symbolTable;
	private ISymbolPageIdx[] argSymbolIdxs;
    private Namespace definitionNamespace;
    private SourceRange range;
    private SymbolScope innerScope;
    private List<String> argNames;
    
    public MacroDefinitionRootNode(List<String> argNames, AsmNode body, Namespace definitionNamespace, ScopePosition scopePosition, SourceRange range)
	{
    	this.argNames = argNames;
		this.body = body;
		this.range = range;
		this.definitionNamespace = definitionNamespace;
		// The new table is kept so that instances can swap pages on it, and the scope position is
		// the one supplied by the caller.
		this.innerScope = new SymbolScope(definitionNamespace.getScope(), (symbolTable = new SymbolTable()));
		innerScope.setScopePosition(scopePosition);
	}

	/**
	 * The definition has nothing of its own to emit, so it never holds back completion. Instances
	 * carry the output.
	 */
	@Override public boolean isFinished() { return true; }
	
    public List<String> getArgumentNames()
    {
    	return argNames;
    }
    public SymbolScope getInnerScope()
    {
    	return innerScope;
    }

	/**
	 * Each instance gets its own copy of the body, so its pass state stays apart from other
	 * instances. The symbol table and argument indexes are shared, while page is the array the
	 * instance binds its arguments on and runs the body with.
	 */
	public MacroInstanceRootNode instantiate(List<ExprNode> macroArgExprs, Value defaultArgValue, IValueHolder[] page, SourceRange range)
	{
		return new MacroInstanceRootNode(
				body.copy(), 
				symbolTable, 
				argSymbolIdxs, 
				page, 
				definitionNamespace, 
				macroArgExprs,
				defaultArgValue, 
				range
		);
      }


	@Override public AsmNode copy() { throw new ShouldNotBeHereException();}
	@Override public void deliverOutput(IOutputReciever streamListener) { return ;}

	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state)
	{
		argSymbolIdxs = new ISymbolPageIdx[argNames.size()];
		for (int i=0;i<argNames.size();i++)
		{
			String argumentName = argNames.get(i);
			// A repeated argument name records an error, and the loop still calls define and
			// carries on.
			if(innerScope.isDefined(argumentName))
			{
				state.errorMgr.addError(new AsmError("The symbol is already defined", range));
			}
			// setStatus returns the index, so the index is stored already marked defined.
			argSymbolIdxs[i]  = innerScope.define(argumentName, VariableValueHolder.initializer).setStatus(SymbolStatus.defined);
		}
		// The body's registrations must see the macro's inner scope, and the caller's scope is put
		// back afterwards.
		SymbolScope tmpScope = state.scopeMgr.replaceCurrentScope(this.innerScope);
		body = body.executeMetaRegistrations(state);
		state.scopeMgr.setCurrentScope(tmpScope);
		

		return this;
	}


	@Override
	public AsmNode executePrepass(EvaluationState state)
	{
		SymbolScope tmpScope = state.scopeMgr.replaceCurrentScope(this.innerScope);
		body = body.executePrepass(state);
		state.scopeMgr.setCurrentScope(tmpScope);
		
		return this;
	}

	@Override
	public AsmNode executePass(EvaluationState state)
	{
		throw new ShouldNotBeHereException();
	}

}
