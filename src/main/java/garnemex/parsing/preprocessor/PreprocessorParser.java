/*
 * Evaluates one preprocessor condition from the rest of a token list. Tokens up to the end of
 * stream are read skipping whitespace, converted to parser symbols, and fed with the terminating
 * token to one shared parser along with the evaluation state. The result is the Boolean value, or
 * null after the error is recorded when the parser reports one.
 */
package garnemex.parsing.preprocessor;

import java.util.ArrayList;
import java.util.List;

import java_cup.runtime.Symbol;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.script.symbolstreams.ListSymbolStream;
import garnemex.state.EvaluationState;

public class PreprocessorParser {

	/**
	 * One instance is shared by all calls, and parse sets its stream and state each time before
	 * parsing.
	 */
	private static PreprocessorExpressionParser parser = new PreprocessorExpressionParser();

	public static Boolean parse(TokenStreamList tokenStream, EvaluationState state) {
		
		List <Symbol> preprocessorSymbols = new ArrayList<Symbol>();		
		
		IToken t;
		while (!(t=tokenStream.nextSkipWs()).isEos()) {
			preprocessorSymbols.add(TokenToPreProcessorSymbolConverter.getSymbolValue(t));
		}
		IToken eos = tokenStream.getTerminatingToken();
		
		parser.setSymbolStream(new ListSymbolStream(preprocessorSymbols, eos));
		parser.setState(state);

		try {
			return (Boolean) parser.parse().value;
		} catch (AsmErrorException e) {
			state.errorMgr.addError(e.getError());
			return null;
		} catch (Exception e) {
			// Anything other than a reported syntax error, such as the invalid action number
			// exception, is rethrown unchecked.
			throw new RuntimeException(e);
		}

	}
	
}
