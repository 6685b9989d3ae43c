/*
 * Parses a parenthesised expression followed by a body, either a curly-bracket block of
 * sub-directives or a single sub-directive, and builds one node from the expression, the body
 * nodes and the source range. The body is consumed from the outer stream before the parenthesis
 * contents are parsed, so the stream has moved past the body even when the expression then fails.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import garnemex.nonasm.util.functions.Func3;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.mainparse.IDirectiveParser;
import garnemex.parsing.script.ExprParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.state.EvaluationState;

public class ParanExprBodyTailParser<NODE> implements ITailParser<NODE>{

	
	private IDirectiveParser<NODE> subParser;
	private Func3<ExprNode, List<NODE>, SourceRange, NODE> nodeCreator;
	
	public ParanExprBodyTailParser( IDirectiveParser<NODE> _subParser, Func3<ExprNode, List<NODE>, SourceRange, NODE> _nodeCreator) {
		subParser = _subParser;
		nodeCreator = _nodeCreator;
	}
	
  public NODE parse(IToken startToken, SourceRange range, ITokenStream tokens, EvaluationState state) throws IOException {
    
  	IToken paranToken = tokens.expectTypeSkipWsAndNl(TokenType.ParanthesisRange, state);
  	if(paranToken==null) return null;
  	tokens.skipWsAndNl();
  	
  	List<NODE> nodes;
  	
  	IToken curlyToken = tokens.peek();
  	// With curly brackets every directive inside is parsed through parseAll; without them only one
  	// directive is read, and a null result leaves the list empty instead of failing.
  	if(curlyToken.getType()==TokenType.CurlyBracketRange) {
  		tokens.next();
  		nodes = subParser.parseAll(curlyToken.getChildStream(), state);
  	} else {
  		nodes = new ArrayList<NODE>();
  		NODE node = subParser.parse(tokens, state);
  		if(node != null)
  			nodes.add(node);
  	}
  	
  	ExprNode expr = ExprParser.parse(paranToken.getChildStream(), state);
  	if(expr==null) return null;
  	
  	return nodeCreator.apply(expr, nodes, range);
  	
  }
  

}
