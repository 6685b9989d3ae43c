/*
 * Provides a shared check that a directive received exactly the expected number of argument
 * tokens, reporting an error otherwise.
 */
package garnemex.parsing.preprocessor.directives;

import garnemex.common.errors.AsmError;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.state.EvaluationState;

public class PpdUtil {

	public static boolean ensureNoOfArguments(IToken token, int nOfArgs, TokenStreamList args, EvaluationState state) {
		// Too few arguments are reported at the directive token itself, since there is no argument
		// to point at.
		if(args.size()<nOfArgs) {
			state.errorMgr.addError(new AsmError("Too few arguments. This directive takes " + nOfArgs + " argument.", token.getSourceRange()));
			return false;
		} else if(args.size()>nOfArgs) {
			// Extra arguments are reported at the first surplus one. For example, with one
			// argument expected and three given, args.get(1) marks the error.
			state.errorMgr.addError(new AsmError("Invalid argument. " + token.getValue().toString() + " takes " + nOfArgs + " argument.", args.get(nOfArgs).getSourceRange()));
			return false;
		} else {
			return true;
		}
	}
	
}
