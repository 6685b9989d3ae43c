/*
 * Holds one use of a macro, made of a private copy of the body and its own symbol page. Each pass
 * binds argument values on that page. It then runs the body with the call range pushed on the call
 * stack, the definition namespace current and the page swapped in, and undoes all three in reverse
 * order afterwards. An argument whose value is locked and fully valid is cached together with its
 * side output. Later passes reuse it instead of evaluating again. Output is the cached argument
 * side output followed by the body's output.
 */
package garnemex.pass.asmnode.metanodes;

import java.util.List;

import garnemex.common.exceptions.ShouldNotBeHereException;
import garnemex.nonasm.tools.tuples.Triple;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.reciever.IOutputReciever;
import garnemex.pass.asmnode.output.reciever.OutputStreamType;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;
import garnemex.state.FunctionSideOutput;
import garnemex.state.namespace.Namespace;
import garnemex.state.scope.symboltable.ISymbolPageIdx;
import garnemex.state.scope.symboltable.SymbolTable;

public class MacroInstanceRootNode extends AsmNode
{
	private AsmNode body;
	private SymbolTable symbolTable;
	private ISymbolPageIdx[] argSymbolIdxs; 
    private Namespace definitionNamespace;
    private SourceRange callRange;
	
    
    
	private Value defaultArgValue;
	private List<ExprNode> argumentExprs;
    private IValueHolder[] symbolPage;
    /**
     * Indexed like argSymbolIdxs. A null slot means the value is not cached yet and is evaluated
     * on the next pass.
     */
    private Value[] argumentValues;
    /**
     * Holds, for each cached argument, the side output recorded when it was evaluated. The entry
     * is null for an uncached argument.
     */
    private FunctionSideOutput[] sideOutput;
    
	public MacroInstanceRootNode(AsmNode body, SymbolTable symbolTable, ISymbolPageIdx[] argSymbolIdxs, IValueHolder[] symbolPage, Namespace definitionNamespace, List<ExprNode> argumentExprs, Value defaultArgValue, SourceRange callRange)
	{
		this.body = body;
		this.symbolTable = symbolTable;
		this.argSymbolIdxs = argSymbolIdxs;
		this.argumentExprs = argumentExprs;
		this.defaultArgValue = defaultArgValue;
		this.symbolPage = symbolPage;
		this.definitionNamespace = definitionNamespace;
		this.callRange = callRange;
		this.argumentValues = new Value[argSymbolIdxs.length];
		this.sideOutput = new FunctionSideOutput[argSymbolIdxs.length];
	}
	
	/**
	 * Any non-null entry in the given array is then treated as already computed by executePass.
	 * sideOutput is left unchanged.
	 */
	public void setArgumentValues(Value[] argumentValues)
	{
		this.argumentValues = argumentValues;
	}
	
	public IValueHolder[] getPage()
	{
		return symbolPage;
	}
	
	@Override
	public AsmNode copy() {throw new ShouldNotBeHereException();}
	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state) {
		throw new ShouldNotBeHereException();
	}

	@Override
	public AsmNode executePrepass(EvaluationState state) {
		throw new ShouldNotBeHereException();
	}

	@Override
	public AsmNode executePass(EvaluationState state) {
		// The caller's page is saved here, before arguments are bound, so it can be restored after
		// the body runs.
		IValueHolder[] callerPage = symbolTable.getCurrentPage();
		
		for (int i = 0; i < argSymbolIdxs.length; i++)
		{
			Value argValue = argumentValues[i];
			
			if (argValue != null)	// The value has already been calculated and locked from a previous run.
			{
				FunctionSideOutput sideOutputForArg = sideOutput[i];				
				// Instead of evaluating again, the side output recorded with the cached value is
				// passed to parseSideOutput.
				parseSideOutput(sideOutputForArg, state);
			}
			else
			{
				state.sideeffectMgr.clearFunctionSideOutput();
				// Missing arguments take defaultArgValue. For example, with three argument symbols
				// and two expressions, the third argument gets defaultArgValue.
				argValue = argumentExprs.size() > i ? argumentExprs.get(i).evaluate(state) : defaultArgValue;
				boolean success = !state.sideeffectMgr.getErrorOrInvalidSideEffectsDuringFunctionEvaluation();
				
				// A value is cached only if evaluation raised no error or invalid side effect and
				// the value is locked and fully valid. Otherwise it is evaluated again on the next
				// pass.
				if (success && argValue.isLocked() && !argValue.isInvalidOrInvalidContent())
				{
					argumentValues[i] = argValue;
					sideOutput[i] = state.sideeffectMgr.getFunctionSideOutput();
				}
			}

			// The value is written straight into this instance's page, so the binding does not
			// depend on which page is current yet.
			argSymbolIdxs[i].getValueHolder(symbolPage).setWithoutSideEffect(argValue);
		}


		
		state.callStack.push(callRange);
		Namespace origNamespace = state.namespaceMgr.replaceCurrentNamespace(definitionNamespace);
		symbolTable.replaceCurrentPage(symbolPage);
		
		// The body may return a replacement node, which is kept for later passes and for output.
		body  = body.executePass(state);

		symbolTable.setCurrentPage(callerPage);
		state.namespaceMgr.setCurrentNamespace(origNamespace);
		state.callStack.pop();
		
		return this;
	}
	
	@Override
	public void deliverOutput(IOutputReciever listener)
	{
		FunctionSideOutput sideOutputForArg;
		List<Triple<OutputStreamType,String,Object>>  sideOutputToStream;
		
		// Side output from cached arguments is sent before the body's own output, in argument
		// order. Uncached slots are skipped.
		for (int i=0;i<sideOutput.length;i++)
		{
			sideOutputForArg = sideOutput[i];
			if (sideOutputForArg == null)
				continue;
			
			sideOutputToStream = sideOutputForArg.getStreamOutput();
			
			for (Triple<OutputStreamType,String,Object>  tripple : sideOutputToStream)
			{
				listener.addToStream(tripple.getA(), tripple.getB(), tripple.getC());
			}
		}

		body.deliverOutput(listener);
	}
	
	@Override
	public boolean isFinished()
	{
		return body.isFinished();
	}
	
}
