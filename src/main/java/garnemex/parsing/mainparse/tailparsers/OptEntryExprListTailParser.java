/*
 * Parses an optional list of expressions from the rest of the line, up to a semicolon or newline,
 * and passes the list with the source range to the node creator; NODE stays generic so one parser
 * can build different node types.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;
import java.util.List;

import garnemex.nonasm.util.functions.Func2;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.script.ExprParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.state.EvaluationState;

public class OptEntryExprListTailParser<NODE> implements ITailParser<NODE> {

	private Func2<List<ExprNode>, SourceRange, NODE> nodeCreator;
	
	public OptEntryExprListTailParser( Func2<List<ExprNode>, SourceRange, NODE> _nodeCreator)  {
	    nodeCreator = _nodeCreator;
	}

  public NODE parse(IToken startToken, SourceRange range, ITokenStream tokens, EvaluationState state) throws IOException {
  	
  	List<ExprNode> exprs = ExprParser.parseOptEntryExprList(tokens.getUntilSemiOrNlSkipWs(), state);
  	// Null signals a parse failure and stops node creation.
  	if(exprs==null) return null;
  	
  	return nodeCreator.apply(exprs, range);
  }

}
