/*
 * Handles an endif directive by popping one entry off the conditional stack, closing the innermost
 * open if block.
 */
package garnemex.parsing.preprocessor.directives;

import garnemex.common.errors.AsmError;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.preprocessor.IfState;
import garnemex.parsing.preprocessor.PreProcessor;
import garnemex.state.EvaluationState;

public class PpdEndif implements IPreProcessorDirective {

	private PreProcessor preprocessor;
	
	public PpdEndif(PreProcessor _preprocessor) {
		preprocessor = _preprocessor;
	}

	public void executeDirective(IToken token, TokenStreamList args) {
		EvaluationState state = preprocessor.getState();
		if(!PpdUtil.ensureNoOfArguments(token, 0, args, state)) return;
		
		// Unlike define or import, there is no passive-state check here. An endif inside an
		// inactive region must still pop, or the if/endif nesting would fall out of balance.
		IfState prevState = state.preprocessorMgr.popState(token.getSourceRange());
		if(prevState==null) {
			state.errorMgr.addError(new AsmError("Endif without if to end",token.getSourceRange()));
			return; 
		}
	}

}
