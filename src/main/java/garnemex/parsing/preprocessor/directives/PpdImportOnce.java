/*
 * Handles a directive that takes no arguments and marks the file containing it as excluded from
 * further imports. This happens only outside a passive branch.
 */
package garnemex.parsing.preprocessor.directives;

import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.preprocessor.PreProcessor;
import garnemex.state.EvaluationState;
import garnemex.state.FileManager;

public class PpdImportOnce implements IPreProcessorDirective {
	
	private PreProcessor preprocessor;
	
	public PpdImportOnce(PreProcessor _preprocessor) {
		preprocessor = _preprocessor;
	}

	public void executeDirective(IToken directive, TokenStreamList args) {
		EvaluationState state = preprocessor.getState();
		if(!PpdUtil.ensureNoOfArguments(directive, 0, args, state)) return;
		if(state.preprocessorMgr.isInPassiveState()) return;
		
		// The current file is identified through the directive token's own source range, not
		// through any argument.
		String currentFileName = directive.getSourceRange().getFileName();
		FileManager fileMgr = state.fileMgr;
		fileMgr.excludeFileForImport(fileMgr.getFile(currentFileName,true));
	}
}
