/*
 * Parses an optional single expression from the rest of the line and passes it, or null when
 * nothing follows, to the node creator with the source range.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;

import garnemex.nonasm.util.functions.Func2;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.script.ExprParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.state.EvaluationState;

public class OptExprTailParser<NODE> implements ITailParser<NODE> {

	private Func2<ExprNode, SourceRange, NODE> nodeCreator;
	
	public OptExprTailParser( Func2<ExprNode, SourceRange, NODE> _nodeCreator)  {
	    nodeCreator = _nodeCreator;
	}

  public NODE parse(IToken startToken, SourceRange range, ITokenStream tokens, EvaluationState state) throws IOException {
  	
  	TokenStreamList exprTokens = tokens.getUntilSemiOrNl();
  	
  	exprTokens.skipWs();
  	ExprNode expr = null;
  	// Only a non-empty remainder is parsed; an empty one gives the creator a null expression,
  	// whereas a failed parse returns null from the method instead.
  	if(!exprTokens.peek().isEos()) {
  		expr = ExprParser.parse(exprTokens, state);
  		if(expr==null) return null;
  	}
  	
  	return nodeCreator.apply(expr, range);
  	
  }

}
