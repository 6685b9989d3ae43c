/*
 * Holds preprocessor state: a stack of open conditional blocks, each paired with the range of the
 * directive that opened it, the set of defined symbol names that expression identifiers are
 * checked against, and a function-mode flag. Only the innermost block decides whether code is
 * passive, and an empty stack means active. Closing a passive block inside an active one records
 * the skipped lines as disabled code in the syntax info.
 */
package garnemex.parsing.preprocessor;

import java.util.HashSet;
import java.util.Set;
import java.util.Stack;

import garnemex.common.syntaxinfo.SyntaxInfo;
import garnemex.common.syntaxinfo.SyntaxType;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.EvaluationState;

public class PreprocessorManager {

	private Stack<IfEntry> ifStack = new Stack<IfEntry>();
	private Set<String> definedSymbols = new HashSet<String>();
	private EvaluationState state;

	private boolean functionMode = false;
	
	public PreprocessorManager(EvaluationState state) {
		this.state = state;
	}
	
	public Set<String> getDefinedSymbols() {
		return definedSymbols;
	}

	public IfState popState(SourceRange rangeOfEndIf) {
		
		// An end with no open block returns null, leaving the caller to report the mismatch.
		if (ifStack.isEmpty()) {
			return null;
		}
		
		IfEntry entry = ifStack.pop();
		IfState state = entry.getState();
		
		// create passive range
		boolean wasPreviousPassive = state.isPassiveState();
		// Checked after the pop, so this is the state of the enclosing block, or active at top
		// level.
		boolean isPassive = isInPassiveState();

		if (wasPreviousPassive && !isPassive) {
			int startLine = entry.getDirectiveRange().getStartLineNo()+1;
			int endLine = rangeOfEndIf.getStartLineNo();
			if (startLine < endLine) {
				SourceRange commentRange = new SourceRange(startLine, 0, endLine, 0, rangeOfEndIf.getFileName());
				// The local variable state shadows the field, hence this.state to reach the syntax
				// info manager.
				this.state.syntaxInfoMgr.add(new SyntaxInfo(SyntaxType.ppDisabledCode, commentRange));
			}
		}
		
		return state;
	}

	
	public void pushState(IfState state, SourceRange ifRange) {
		ifStack.push(new IfEntry(state, ifRange));
	}

	
	public boolean isInPassiveState() {
		if (ifStack.isEmpty()) {
			return false;
		}
		return ifStack.peek().getState().isPassiveState();
	}

	public boolean getFunctionMode() {
		return functionMode;
	}

	public void setFunctionMode(boolean functionMode) {
		this.functionMode = functionMode;
	}

	/**
	 * Returns the previous flag so a caller can restore it afterwards.
	 */
	public boolean replaceFunctionMode(boolean functionMode) {
		boolean oldFunctionMode = 	this.functionMode;
		this.functionMode = functionMode;
		return oldFunctionMode;
	}


}
