/*
 * Parses one statement from the rest of the line, up to a semicolon or newline, and builds the
 * node from it and the source range; a failed parse returns null without calling the creator.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;
import java.util.function.BiFunction;

import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.script.ExprParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.stmt.StmtNode;
import garnemex.state.EvaluationState;

public class StmtBodyParser<NODE> implements ITailParser<NODE> {

  private BiFunction<StmtNode, SourceRange, NODE> nodeCreator;
  
  public StmtBodyParser( BiFunction<StmtNode, SourceRange, NODE> _nodeCreator)  {
      nodeCreator = _nodeCreator;
  }
  
	public NODE parse(IToken startToken, SourceRange range, ITokenStream tokens, EvaluationState state) throws IOException {
		StmtNode stmt = ExprParser.parseStmt( tokens.getUntilSemiOrNlSkipWs(), state );
		if(stmt==null) return null;
		
		return nodeCreator.apply(stmt, range);
	}

}
