/*
 * Handles a conditional import whose condition tokens run up to a filename string, with nothing
 * after it. The condition is parsed and the syntax checked in every branch. The file is imported
 * only when the branch is active and the condition is true.
 */
package garnemex.parsing.preprocessor.directives;

import java.io.IOException;

import garnemex.common.errors.AsmError;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.preprocessor.PreProcessor;
import garnemex.parsing.preprocessor.PreprocessorParser;
import garnemex.state.EvaluationState;

public class PpdImportIf implements IPreProcessorDirective {
	
	private PreProcessor preprocessor;
	
	public PpdImportIf(PreProcessor _preprocessor) {
		preprocessor = _preprocessor;
	}

	public void executeDirective(IToken directive, TokenStreamList ts) throws IOException {
		EvaluationState state = preprocessor.getState();
		TokenStreamList conditionTs = null;
		try {
			// Splits off the tokens before the first string token as the condition. A failure here
			// is ignored, and conditionTs stays null.
			conditionTs = ts.getUntilType(TokenType.StringQuote);
		} catch (Exception ignore) { }
		
		Boolean value = PreprocessorParser.parse(conditionTs, state);
		if(value==null) return;
		
		// The token that ended the condition list must be the filename string. Otherwise the
		// directive had no filename.
		IToken fileNameToken = conditionTs.getTerminatingToken();
		if(fileNameToken.getType()!=TokenType.StringQuote) {
			state.errorMgr.addError(new AsmError("Filename string expected",directive.getSourceRange()));
			return;
		}
		// Only the end of the stream may follow the filename, so a trailing token is reported.
		IToken nextToken = ts.next();
		if(!nextToken.isEos()) {
			state.errorMgr.addError(new AsmError("Invalid token",nextToken.getSourceRange()));
			return;
		}
		
		// Both skip checks come after the syntax checks, so malformed directives are reported even
		// when they would import nothing.
		if(state.preprocessorMgr.isInPassiveState()) return;
		
		if(!value) return;
		
		String fileNameStr = fileNameToken.getStringValue();
		preprocessor.importFile(fileNameStr,fileNameToken.getSourceRange());
	}
}
