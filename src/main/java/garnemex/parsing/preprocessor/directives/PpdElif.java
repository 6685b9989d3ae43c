/*
 * Handles an elif directive by replacing the top entry of the manager's conditional stack with a
 * new state. The new state depends on the old state and on the parsed condition. Only the first
 * true branch of an if/elif chain becomes taken.
 */
package garnemex.parsing.preprocessor.directives;

import garnemex.common.errors.AsmError;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.preprocessor.IfState;
import garnemex.parsing.preprocessor.PreProcessor;
import garnemex.parsing.preprocessor.PreprocessorParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.EvaluationState;

public class PpdElif implements IPreProcessorDirective {

	private PreProcessor preprocessor;
	
	public PpdElif(PreProcessor _preprocessor) {
		preprocessor = _preprocessor;
	}

	public void executeDirective(IToken directive, TokenStreamList ts) {
		EvaluationState state = preprocessor.getState();

		// Parsing happens before the pop, so a condition that fails to parse (null) leaves the
		// stack untouched.
		Boolean value = PreprocessorParser.parse(ts, state);
		if(value==null) return;

		SourceRange range = directive.getSourceRange();
		IfState prevState = state.preprocessorMgr.popState(range);
		if(prevState==null) {
			state.errorMgr.addError(new AsmError("Elif without if",range));
			return; 
		}
		
		IfState newState;
		// If an earlier branch already ran, this and every later elif become unevaluated. For
		// example, if false, elif true, elif true gives ifNotTaken, then ifTaken, then
		// unevaluatedIf.
		if(prevState==IfState.ifTaken) {
			newState = IfState.unevaluatedIf;
		} else if(prevState==IfState.ifNotTaken) {
			if(value) {
				newState = IfState.ifTaken;  
			} else {
				newState = IfState.ifNotTaken;  
			}
		} else if(prevState==IfState.unevaluatedIf) {
			newState = IfState.unevaluatedIf;
		} else {
			state.errorMgr.addError(new AsmError("Elif without if",range));
			return; 
		}
		
		state.preprocessorMgr.pushState(newState,range);
	}
}
