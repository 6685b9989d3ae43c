/*
 * Handles a define directive by adding one identifier's name to the preprocessor manager's set of
 * defined symbols. It skips this inside a passive branch, and reports an error for a wrong
 * argument count or a non-identifier argument.
 */
package garnemex.parsing.preprocessor.directives;

import garnemex.common.errors.AsmError;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.preprocessor.PreProcessor;
import garnemex.state.EvaluationState;

public class PpdDefine implements IPreProcessorDirective {

	private PreProcessor preprocessor;
	
	public PpdDefine(PreProcessor _preprocessor) {
		preprocessor = _preprocessor;
	}
	

	public void executeDirective(IToken token, TokenStreamList args) {
		EvaluationState state = preprocessor.getState();
		if(!PpdUtil.ensureNoOfArguments(token, 1, args, state)) return;
		// The argument count is checked before the passive test, so a malformed define is still
		// reported inside an inactive branch.
		if(state.preprocessorMgr.isInPassiveState()) return;
		
		IToken symbolToken = args.get(0);
		if(symbolToken.getType()!=TokenType.Id) {
			state.errorMgr.addError(new AsmError("symbolname must be an identifer",symbolToken.getSourceRange()));
			return;
		}
		// The value of an Id token is its name, cast straight to String.
		String nameStr = (String) symbolToken.getValue();
		state.preprocessorMgr.getDefinedSymbols().add(nameStr);
	}

}
