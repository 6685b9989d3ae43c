/*
 * Parses a segment name identifier, an optional square-bracket parameter map and, unless isDefOnly
 * is set, an optional expression, then passes all of them with the source range to the node
 * creator. Each optional part yields null when absent, while a part that is present but fails to
 * parse makes the method return null.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;

import garnemex.nonasm.util.functions.Func4;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.misc.ParameterMap;
import garnemex.parsing.script.ExprParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.state.EvaluationState;

public class SegmentTailParser<NODE> implements ITailParser<NODE> {

  /**
   * When true, no expression is ever parsed, so the creator always receives a null expression and
   * any tokens left after the name and map are not read here.
   */
  private boolean isDefOnly;
  private Func4<String,ExprNode,ParameterMap, SourceRange, NODE> nodeCreator;
  
  public SegmentTailParser(boolean _isDefOnly, Func4<String,ExprNode,ParameterMap, SourceRange, NODE> _nodeCreator) {
  	isDefOnly = _isDefOnly;
  	nodeCreator = _nodeCreator;
  }
  
  public NODE parse(IToken startToken, SourceRange range, ITokenStream tokens, EvaluationState state) throws IOException {
    
  	TokenStreamList remainingTokens = tokens.getUntilSemiOrNlSkipWs();
  	remainingTokens.skipWsAndNl();
  	
  	IToken nameToken = remainingTokens.expectType(TokenType.Id, state);
  	if(nameToken==null) return null;

  	String segmentName = nameToken.getStringValue();
  	
  	ParameterMap paramMap = null;
  	remainingTokens.skipWs();
  	IToken rangeToken = remainingTokens.peek();
  	if(rangeToken.getType()==TokenType.SquareBracketRange) {
  		remainingTokens.next();
  		paramMap = ExprParser.parseParametersMap(rangeToken.getChildStream(), state, rangeToken.getSourceRange());
			if(paramMap==null) return null;
  	}
  	
  	remainingTokens.skipWs();
  	IToken maybeEosToken = remainingTokens.peek();
  	
		ExprNode expr = null;
		// Reaching the end of the stream here gives a null expression; a failed parse returns null
		// from the method instead.
		if (!isDefOnly && !maybeEosToken.isEos()) {
			expr = ExprParser.parse(remainingTokens, state);
			if(expr==null) return null;
		}
		
		return nodeCreator.apply(segmentName, expr, paramMap, range);
  }

}
