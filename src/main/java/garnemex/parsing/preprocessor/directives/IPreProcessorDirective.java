/*
 * Defines the contract for preprocessor directive handlers: each receives its directive token and
 * argument tokens, and acts on shared evaluation state.
 */
package garnemex.parsing.preprocessor.directives;

import java.io.IOException;

import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;

public interface IPreProcessorDirective {
	public void executeDirective(IToken token, TokenStreamList args) throws IOException;
}
