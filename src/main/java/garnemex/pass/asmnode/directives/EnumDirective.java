/*
 * Defines a list of constant symbols in the current scope, each given either an explicit value or
 * the next number from a running counter. Meta registration declares every id, the prepass marks
 * them defined and prepares their expressions, and the pass assigns the values and records each
 * assignment as a side effect. The node stays in place while any value is invalid or any error
 * occurred.
 */
package garnemex.pass.asmnode.directives;

import java.util.List;

import garnemex.common.errors.AsmError;
import garnemex.nonasm.tools.tuples.Triple;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.sideeffect.SESymbolAssignment;
import garnemex.pass.valueholder.ConstantValueHolder;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.pass.values.NumberValue;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;
import garnemex.state.scope.SymbolScope;
import garnemex.state.scope.symboltable.ISymbolPageIdx;
import garnemex.state.scope.symboltable.SymbolStatus;

public class EnumDirective extends Directive {

	private List<Triple<String, SourceRange, ExprNode>> enumList;
	/**
	 * Parallel to enumList: entry i is null when that name was already defined in the scope. A
	 * copy shares this array with its source.
	 */
	private ISymbolPageIdx[] symbolPageIdxs;
	private boolean evalFinished = false;

	public EnumDirective(List<Triple<String, SourceRange, ExprNode>> enumList, SourceRange range) {
		super(range);
		this.enumList = enumList;
		symbolPageIdxs = new ISymbolPageIdx[enumList.size()];
	}

	private EnumDirective(EnumDirective copyFrom) {
		super(copyFrom.range);
		this.enumList = copyFrom.enumList;
		this.symbolPageIdxs = copyFrom.symbolPageIdxs;
	}
	
	@Override
	public AsmNode copy() {
		return new EnumDirective(this);
	}

	@Override
	public AsmNode executeMetaRegistrations(EvaluationState state) {
		SymbolScope currentScope = state.scopeMgr.getCurrentScope();
		
		int index = 0;
		for (Triple<String, SourceRange, ExprNode> entry:enumList) {
			String id = entry.getA();
			SourceRange errorRange = entry.getB();
			// A duplicate is reported at the entry's own range, not the directive's, and its slot
			// stays null. Later entries still get their own slots.
			if (currentScope.isDefined(id)) {
				state.errorMgr.addError(new AsmError("The symbol '" + id +"' is already defined",errorRange));
			} else {
				symbolPageIdxs[index] = currentScope.define(id, ConstantValueHolder.initializer);
			}
			index++;
		}
		return this;
	}

	@Override
	public AsmNode executePrepass(EvaluationState state) {
		int index = 0;
		for (Triple<String, SourceRange, ExprNode> entry:enumList) {
			// The index advances for every entry, including those with null slots, so it stays
			// aligned with enumList.
			ISymbolPageIdx idx = symbolPageIdxs[index++];
			if (idx!=null) {
				idx.setStatus(SymbolStatus.defined);
			}
			ExprNode expr = entry.getC();
			if (expr!=null) {
				expr.executePrepass(state);
			}
		}
		
		return this;
	}

	@Override
	public AsmNode executePass(EvaluationState state) {
		state.sideeffectMgr.clearFunctionSideOutput();
		
		// The counter counts only entries without an expression; explicit values neither reset it
		// nor advance it. For A, B = 10, C the values are 0, 10 and 1.
		int currentValue = 0;
		
		int index = 0;
		for (Triple<String, SourceRange, ExprNode> entry:enumList) {
			ExprNode expr = entry.getC();
			
			ISymbolPageIdx idx = symbolPageIdxs[index++];
			
			
			Value value;
			if (expr==null) {
				value = new NumberValue(currentValue++);
			} else {
				value = expr.evaluate(state);
				// An invalid value is still assigned, but it flags the evaluation so the node is
				// kept for another pass.
				if (value.isInvalidOrInvalidContent()) {
					state.sideeffectMgr.setInvalidSideEffectsDuringFunctionEvaluation();
				}
			}
			// A name that was already defined has no index and gets no value.
			if (idx==null)
				continue;
			IValueHolder valueHolder = idx.getValueHolder();
			valueHolder.setWithoutSideEffect(value);
			state.sideeffectMgr.addSideEffect(new SESymbolAssignment(value, valueHolder));
		}
		
		// isFinished reports true after a pass with no errors, even when invalid values keep the
		// node in place.
		evalFinished = !state.sideeffectMgr.getErrorDuringFunctionEvaluation();
		
		return state.sideeffectMgr.getErrorOrInvalidSideEffectsDuringFunctionEvaluation()?this:new SideEffectOnlyOutput(state.sideeffectMgr.getFunctionSideOutput());
	}

	@Override
	public boolean isFinished() {
		return evalFinished;
	}
	
	
}
