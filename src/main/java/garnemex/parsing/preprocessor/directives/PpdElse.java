/*
 * Handles an else directive by popping the current if state and pushing the matching else state. A
 * taken if gives a skipped else, and a skipped if gives a taken else. An unevaluated if stays
 * unevaluated.
 */
package garnemex.parsing.preprocessor.directives;

import garnemex.common.errors.AsmError;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.preprocessor.IfState;
import garnemex.parsing.preprocessor.PreProcessor;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.EvaluationState;

public class PpdElse  implements IPreProcessorDirective {

	private PreProcessor preprocessor;
	
	public PpdElse(PreProcessor _preprocessor) {
		preprocessor = _preprocessor;
	}

	public void executeDirective(IToken token, TokenStreamList args) {
		EvaluationState state = preprocessor.getState();
		// An else takes no arguments, and a wrong count stops before the stack is touched.
		if(!PpdUtil.ensureNoOfArguments(token, 0, args, state)) return;

		SourceRange range = token.getSourceRange();
		IfState prevState = state.preprocessorMgr.popState(range);
		// A null pop means there is no open conditional block to attach the else to.
		if(prevState==null) {
			state.errorMgr.addError(new AsmError("Else without if",range));
			return; 
		}
		
		IfState newState;
		if(prevState==IfState.ifTaken) {
			newState = IfState.elseNotTaken;  
		} else if(prevState==IfState.ifNotTaken) {
			newState = IfState.elseTaken;
		} else if(prevState==IfState.unevaluatedIf) {
			newState = IfState.unevaluatedElse;
		} else {
			state.errorMgr.addError(new AsmError("Else without if",token.getSourceRange()));
			return; 
		}
		
		state.preprocessorMgr.pushState(newState,token.getSourceRange());
	}
}
