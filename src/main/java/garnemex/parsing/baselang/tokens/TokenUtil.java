/*
 * Reports an error when tokens remain after the content a statement expects.
 */
package garnemex.parsing.baselang.tokens;

import garnemex.common.errors.AsmError;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.state.EvaluationState;

public class TokenUtil {

	public static void addErrorOnExtraTokens(TokenStreamList tokens, EvaluationState state) {
		// Plain whitespace is skipped, so trailing spaces pass; only the first extra token is
		// reported.
		IToken nextToken = tokens.nextSkipWs();	
		if(nextToken.isEos())
			return;
		state.errorMgr.addError(new AsmError("Invalid extra token", nextToken.getSourceRange()));
	}

	


}
