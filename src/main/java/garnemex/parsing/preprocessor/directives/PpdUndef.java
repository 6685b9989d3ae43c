/*
 * Handles an undef directive by removing one identifier from the defined symbols. It skips this in
 * a passive branch and stops when the argument count or token type is wrong.
 */
package garnemex.parsing.preprocessor.directives;

import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.preprocessor.PreProcessor;
import garnemex.state.EvaluationState;

public class PpdUndef  implements IPreProcessorDirective {

	private PreProcessor preprocessor;
	
	public PpdUndef(PreProcessor _preprocessor) {
		preprocessor = _preprocessor;
	}

	public void executeDirective(IToken token, TokenStreamList args) {
		EvaluationState state = preprocessor.getState();
		if(!PpdUtil.ensureNoOfArguments(token, 1, args, state)) return;
		if(state.preprocessorMgr.isInPassiveState()) return;
		
		IToken symbol = args.get(0);
		// expectId decides whether the token is an identifier, and a false result ends the
		// directive here.
		if(!symbol.expectId(state)) return;
		String nameStr = symbol.getValue().toString();

		state.preprocessorMgr.getDefinedSymbols().remove(nameStr);
	}

}
