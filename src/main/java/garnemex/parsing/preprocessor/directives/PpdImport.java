/*
 * Handles an import directive that takes exactly one string argument, and asks the preprocessor to
 * import the named file unless the current branch is passive.
 */
package garnemex.parsing.preprocessor.directives;

import java.io.IOException;

import garnemex.common.errors.AsmError;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.preprocessor.PreProcessor;
import garnemex.state.EvaluationState;

public class PpdImport implements IPreProcessorDirective {
	
	private PreProcessor preprocessor;
	
	public PpdImport(PreProcessor _preprocessor) {
		preprocessor = _preprocessor;
	}

	public void executeDirective(IToken directive, TokenStreamList args) throws IOException {
		EvaluationState state = preprocessor.getState();
		if(!PpdUtil.ensureNoOfArguments(directive, 1, args, state)) return;

		IToken fileNameToken = args.get(0);
		// The string type is checked before the passive test, so a bad argument is reported even
		// in an inactive branch.
		if(fileNameToken.getType()!=TokenType.StringQuote) {
			state.errorMgr.addError(new AsmError("Filename string expected",fileNameToken.getSourceRange()));
			return;
		}
		
		if(state.preprocessorMgr.isInPassiveState()) return;
		
		String fileNameStr = fileNameToken.getStringValue();
		// The source range of the filename token is passed along, which lets import problems point
		// at the filename.
		preprocessor.importFile(fileNameStr, fileNameToken.getSourceRange());
	}
}
