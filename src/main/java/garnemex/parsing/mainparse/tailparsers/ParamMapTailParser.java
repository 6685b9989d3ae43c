/*
 * Parses a square-bracket parameter map that should be the only thing on the rest of the line,
 * then builds the node from the map and the source range. The bracket token's child tokens are
 * parsed as the map, and the bracket's own source range is passed with them.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;

import garnemex.common.errors.AsmError;
import garnemex.nonasm.util.functions.Func2;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.misc.ParameterMap;
import garnemex.parsing.script.ExprParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.EvaluationState;

public class ParamMapTailParser<NODE> implements ITailParser<NODE> {

	private Func2<ParameterMap, SourceRange, NODE> nodeCreator;
	
	public ParamMapTailParser( Func2<ParameterMap, SourceRange, NODE> _nodeCreator)  {
	    nodeCreator = _nodeCreator;
	}

  public NODE parse(IToken startToken, SourceRange range, ITokenStream tokens, EvaluationState state) throws IOException {
  	
  	TokenStreamList remainingTokens = tokens.getUntilSemiOrNlSkipWs();
  	remainingTokens.skipWs();
  	IToken rangeToken = remainingTokens.expectType(TokenType.SquareBracketRange, state);
  	if(rangeToken==null) return null;
  	// Anything after the bracket is reported as an error, but parsing continues, so extra tokens
  	// do not stop the node from being built.
  	IToken extraToken = remainingTokens.nextSkipWs();
  	if(!extraToken.isEos()) {
  		state.errorMgr.addError(new AsmError("Invalid extra tokens", extraToken.getSourceRange()));
  	}
  	
  	ParameterMap paramMap = ExprParser.parseParametersMap(rangeToken.getChildStream(), state, rangeToken.getSourceRange());
  	if(paramMap==null) return null;
  	
  	return nodeCreator.apply(paramMap, range);
  }

}
