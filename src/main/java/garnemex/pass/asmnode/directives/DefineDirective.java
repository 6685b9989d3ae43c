/*
 * Defines a group of outer symbols whose values are computed by a function body that runs in its
 * own inner scope. Meta registration declares each id in the current scope, creates a child scope
 * and registers the body there. The prepass runs the body's prepass in that child scope and pairs
 * each id with the entry the body defined locally. The pass runs the body, then copies each inner
 * value into the matching outer symbol, so the three steps must run in that order on the same
 * node.
 */
package garnemex.pass.asmnode.directives;

import java.util.List;
import java.util.Map;

import garnemex.common.errors.AsmError;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.pass.functionnode.FunctionNode;
import garnemex.pass.sideeffect.SESymbolAssignment;
import garnemex.pass.valueholder.ConstantValueHolder;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;
import garnemex.state.scope.SymbolScope;
import garnemex.state.scope.symboltable.ISymbolPageIdx;
import garnemex.state.scope.symboltable.SymbolStatus;

public class DefineDirective extends AsmDirective {

	/**
	 * The function body; each phase replaces it with the node that phase returns.
	 */
	private FunctionNode body;
	private List<String> ids;
	
	/**
	 * Parallel to ids: entry i is the outer symbol for ids.get(i), or null when that id was
	 * already defined in the outer scope.
	 */
	private ISymbolPageIdx[] outerSymbolPageIdxs;
	/**
	 * Parallel to ids: entry i is the body's local symbol for ids.get(i), or null when the body
	 * doesn't define it.
	 */
	private ISymbolPageIdx[] innerSymbolPageIdxs;
	private SymbolScope scope;
	
	public DefineDirective(List<String> ids, FunctionNode body, SourceRange range) {
		super(range);
		this.body = body;
		this.ids = ids;
	}

	/**
	 * A copy shares the body, both index arrays and the inner scope with its source, so the body
	 * isn't registered again.
	 */
	private DefineDirective(DefineDirective copyFrom) {
		super(copyFrom.range);
		body = copyFrom.body;
		ids = copyFrom.ids;
		outerSymbolPageIdxs = copyFrom.outerSymbolPageIdxs;
		innerSymbolPageIdxs = copyFrom.innerSymbolPageIdxs;
		scope = copyFrom.scope;
	}
	
	@Override
	public AsmNode copy() {
		return new DefineDirective(this);
	}

	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state) {
		SymbolScope outerScope = state.scopeMgr.getCurrentScope();
		
		this.outerSymbolPageIdxs = new ISymbolPageIdx[ids.size()];
		for (int i=0;i<ids.size();i++) {
			String id = ids.get(i);
			if (outerScope.isDefined(id)) {
				state.errorMgr.addError(new AsmError("The symbol '" + id + "' is already defined",this.range));
			} else {
				outerSymbolPageIdxs[i] = outerScope.define(id, ConstantValueHolder.initializer);
			}
		}
		// The inner scope's parent is the outer scope, so the body can read outer symbols while
		// its own definitions stay local.
		scope = new SymbolScope(outerScope, null);
		state.scopeMgr.setCurrentScope(scope);
		body = body.executeMetaRegistrations(state);
		// The outer scope is restored so that nodes after this directive register in it.
		state.scopeMgr.setCurrentScope(outerScope);
		return this;
	}

	@Override
	public AsmNode executePrepass(EvaluationState state) {
		state.scopeMgr.setCurrentScope(scope);
		body = body.executePrepass(state);
		// The parent is the scope that was current at registration, so the prepass must follow
		// executeMetaRegistrations.
		state.scopeMgr.setCurrentScope(scope.getParent());
		
		
		this.innerSymbolPageIdxs = new ISymbolPageIdx[ids.size()];	
		Map<String,ISymbolPageIdx> scopeEntries = scope.getLocalDefinedEntities();
		for (int i=0;i<ids.size();i++) {
			String id = ids.get(i);
			ISymbolPageIdx idx = scopeEntries.get(id);
			if (idx!=null) {
				innerSymbolPageIdxs[i] = idx;
			} else {
				state.errorMgr.addError(new AsmError("Define directive doesn't define '" + id + "'",this.range));
			}
		}
		// Null slots are ids that were already reported as duplicates, so they are skipped.
		for (int i=0;i<outerSymbolPageIdxs.length;i++) {
			ISymbolPageIdx outerSymbolPageIdx = outerSymbolPageIdxs[i];
			if (outerSymbolPageIdx!=null) {
				outerSymbolPageIdx.setStatus(SymbolStatus.defined);
			}
		}
		return this;
	}

	@Override
	public AsmNode executePass(EvaluationState state) {
		state.sideeffectMgr.clearFunctionSideOutput();
		state.scopeMgr.setCurrentScope(scope);
		body.executeFunctionPass(state);
		state.scopeMgr.setCurrentScope(scope.getParent());
	
		// Each outer symbol receives the value of the inner symbol with the same id, at the same
		// index; an id with a null slot on either side was reported and is skipped.
		for (int i=0;i<outerSymbolPageIdxs.length;i++) {
			if (innerSymbolPageIdxs[i]==null || outerSymbolPageIdxs[i]==null)
				continue;
			Value value = innerSymbolPageIdxs[i].getValueHolder().get(state, this.range);
			// The value is evaluated inside the inner scope. We want to lock it, so it doesn't change its content in the outer scope:
			value.lock(this.range);
			IValueHolder outerValueHolder = outerSymbolPageIdxs[i].getValueHolder();
			// Set without side effect, because the side effect is added by hand:
			outerValueHolder.setWithoutSideEffect(value);
			state.sideeffectMgr.addSideEffect(new SESymbolAssignment(value, outerValueHolder));
		}
		
		// The node stays for another pass if the body or an assignment produced an error or an
		// invalid side effect. Otherwise it becomes output carrying the collected side effects.
		return (state.sideeffectMgr.getErrorOrInvalidSideEffectsDuringFunctionEvaluation())?this:new SideEffectOnlyOutput(state.sideeffectMgr.getFunctionSideOutput());
	
	}
	
}
