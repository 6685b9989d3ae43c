/*
 * Implements a function defined in source, giving it its own symbol scope that is a child of the
 * defining namespace's scope. registerMetaDefinitions defines each argument name in that scope and
 * runs the body's meta registrations there, and executePrepass runs the body's prepass there.
 * registerMetaDefinitions must run before execute, because it fills argSymbolIdxs, the indexes
 * that execute writes argument values through. Each call runs the body on a fresh symbol page in
 * the defining namespace. A return arrives as a ReturnException; a body that ends without one
 * yields NullValue.instance.
 */
package garnemex.pass.asmnode.directives;

import java.util.List;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.ReturnException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.function.Function;
import garnemex.pass.functionnode.FunctionNode;
import garnemex.pass.functionnode.FunctionNodeList;
import garnemex.pass.valueholder.FunctionVariableValueHolder;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.pass.values.NullValue;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;
import garnemex.state.ScopePosition;
import garnemex.state.namespace.Namespace;
import garnemex.state.scope.SymbolScope;
import garnemex.state.scope.symboltable.ISymbolPageIdx;
import garnemex.state.scope.symboltable.ISymbolTable;
import garnemex.state.scope.symboltable.SymbolStatus;
import garnemex.state.scope.symboltable.SymbolTable;

class UserFunction extends Function
{
	private FunctionNode body;
	private ISymbolTable symbolTable;
	private List<String> argumentNames;
	private Namespace definitionNamespace;
	private SymbolScope innerScope;
	private ISymbolPageIdx[] argSymbolIdxs;
	private SourceRange range;
	
	protected UserFunction(String name, List<String> argumentNames, List<FunctionNode> functionNodes, Namespace definitionNamespace, SourceRange range)
	{
		super(name, argumentNames.size(), null,true);
		this.range = range;
		this.argumentNames = argumentNames; 
		this.definitionNamespace = definitionNamespace;
		this.body = new FunctionNodeList(functionNodes);
		// The new table is kept in symbolTable so execute can swap its pages, and the scope's
		// parent is the defining namespace's scope.
		innerScope = new SymbolScope(definitionNamespace.getScope(), (symbolTable = new SymbolTable()));
		innerScope.setScopePosition(ScopePosition.inFunction);
	}

	public void registerMetaDefinitions(EvaluationState state) 
	{
		argSymbolIdxs = new ISymbolPageIdx[argumentNames.size()];
		for (int i=0;i<argumentNames.size();i++)
		{
			String argumentName = argumentNames.get(i);
			// A repeated name such as (a, a) records an error, but the loop still calls define and
			// carries on with the remaining names.
			if(innerScope.isDefined(argumentName))
			{
				state.errorMgr.addError(new AsmError("The symbol '"+argumentName+"' is already defined.", range));
			}
			// Index i is bound to argumentNames[i]; execute relies on this order when it stores
			// argument values by position.
			argSymbolIdxs[i]  = innerScope.define(argumentName, FunctionVariableValueHolder.initializer);
			argSymbolIdxs[i].setStatus(SymbolStatus.defined);
		}

		// The body's registrations must see the inner scope as current, so the caller's scope is
		// kept and put back once they finish.
		SymbolScope tmpScope = state.scopeMgr.replaceCurrentScope(innerScope);
		// The body may return a replacement node, so it is stored back for later passes.
		body = body.executeMetaRegistrations(state);
		state.scopeMgr.setCurrentScope(tmpScope);
	}

	public void executePrepass(EvaluationState state) 
	{
		SymbolScope tmpScope = state.scopeMgr.replaceCurrentScope(innerScope);
		body = body.executePrepass(state);
		state.scopeMgr.setCurrentScope(tmpScope);
	}

	@Override
	public Value execute(Value[] argEvaluatedValues, EvaluationState state, SourceRange range)
	{
		// Each call gets a new page, so argument values written below do not overwrite the values
		// of another call. The caller's page is kept and restored in finally.
		IValueHolder[]  previousPage = symbolTable.replaceCurrentPage(symbolTable.createPage());
		// The body resolves names in the namespace where the function was defined, not the
		// caller's.
		Namespace tmpNamespace = state.namespaceMgr.replaceCurrentNamespace(definitionNamespace);

		for (int i=0; i<argSymbolIdxs.length;i++)
		{
			// Values are matched by position, so argEvaluatedValues needs at least
			// argSymbolIdxs.length entries.
			argSymbolIdxs[i].getValueHolder().setWithoutSideEffect(argEvaluatedValues[i]);
		}
		
		// This stays the result unless the body throws a ReturnException.
		Value res = NullValue.instance;
		try
		{
			body.executeFunctionPass(state);
		}
		catch (ReturnException exp)
		{
			res = exp.getReturnValue();
		}
		finally
		{
			// Restored however the body ends, also when it raises an error.
			symbolTable.setCurrentPage(previousPage);
			state.namespaceMgr.setCurrentNamespace(tmpNamespace);
		}
		return res;
	}
}
