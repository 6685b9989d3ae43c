/*
 * Handles an if directive by parsing its condition and pushing a new entry on the conditional
 * stack. The entry is taken or not taken by the value, or unevaluated when an enclosing block is
 * already passive.
 */
package garnemex.parsing.preprocessor.directives;

import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.preprocessor.IfState;
import garnemex.parsing.preprocessor.PreProcessor;
import garnemex.parsing.preprocessor.PreprocessorManager;
import garnemex.parsing.preprocessor.PreprocessorParser;
import garnemex.state.EvaluationState;

public class PpdIf implements IPreProcessorDirective {

	private PreProcessor preprocessor;
	
	public PpdIf(PreProcessor _preprocessor) {
		preprocessor = _preprocessor;
	}
	
	public void executeDirective(IToken token, TokenStreamList ts) {
		EvaluationState state = preprocessor.getState();
		Boolean value = PreprocessorParser.parse(ts, state);
		// A null result means the condition could not be parsed, and nothing is pushed.
		if(value==null) return;
		
		// A nested if inside a skipped region is still pushed, as unevaluated, so its matching
		// elif, else and endif have an entry to pop.
		IfState ifState = IfState.unevaluatedIf; 
		PreprocessorManager preprocessorMgr = state.preprocessorMgr;
		if(!preprocessorMgr.isInPassiveState()) {
			ifState = (value!=false) ? IfState.ifTaken : IfState.ifNotTaken;  
		} 
		preprocessorMgr.pushState(ifState, token.getSourceRange());
	}
}
