/*
 * Reads a single quoted string from the rest of the line and builds the node from its string value
 * and the source range.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;
import java.util.function.BiFunction;

import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokens.TokenUtil;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.EvaluationState;

public class StringBodyParser<NODE> implements ITailParser<NODE> {
	
	private BiFunction<String, SourceRange, NODE> nodeCreator;
	
	public StringBodyParser( BiFunction<String, SourceRange, NODE> _nodeCreator) {
		nodeCreator = _nodeCreator;
	}

	public NODE parse(IToken startToken, SourceRange range, ITokenStream tokens, EvaluationState state) throws IOException {
		TokenStreamList remainingTokens = tokens.getUntilSemiOrNlSkipWs();
		
		IToken stringToken = remainingTokens.expectType(TokenType.StringQuote, state);
		if(stringToken==null) return null;
		// Extra tokens after the string are reported but do not stop the node from being built;
		// only a missing string returns null.
		TokenUtil.addErrorOnExtraTokens(remainingTokens, state);

		return nodeCreator.apply(stringToken.getStringValue(), range);
	}

}
