/*
 * Parses a square-bracket parameter map from the rest of the line and builds the node from it and
 * the source range. Newlines as well as whitespace are skipped before the bracket and after it,
 * and the check for trailing tokens comes only after the map has been parsed.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;

import garnemex.nonasm.util.functions.Func2;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.misc.ParameterMap;
import garnemex.parsing.script.ExprParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.EvaluationState;

public class ParameterMapTailParser<NODE> implements ITailParser<NODE> {

	private Func2<ParameterMap, SourceRange, NODE> nodeCreator;
	
	public ParameterMapTailParser( Func2<ParameterMap, SourceRange, NODE> _nodeCreator)  {
	    nodeCreator = _nodeCreator;
	}

  public NODE parse(IToken startToken, SourceRange range, ITokenStream tokens, EvaluationState state) throws IOException {
  	
  	TokenStreamList remainingTokens = tokens.getUntilSemiOrNlSkipWs();
  	remainingTokens.skipWsAndNl();
  	IToken rangeToken = remainingTokens.expectType(TokenType.SquareBracketRange, state);
  	if(rangeToken==null) return null;
  	ParameterMap paramMap = ExprParser.parseParametersMap(rangeToken.getChildStream(), state, rangeToken.getSourceRange());
  	if(paramMap==null) return null;
  	
  	remainingTokens.skipWsAndNl();
  	// expectEos is called on whatever follows, but its outcome does not change the return value,
  	// so trailing tokens do not prevent node creation.
  	IToken next = remainingTokens.next();
  	next.expectEos(state);
  	
  	return nodeCreator.apply(paramMap, range);
  }

}
