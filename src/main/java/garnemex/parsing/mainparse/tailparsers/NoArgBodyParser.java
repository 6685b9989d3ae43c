/*
 * Handles directives that take no arguments: it consumes the rest of the line up to a semicolon or
 * newline, reports any tokens found there as extra, and builds the node from the source range
 * alone.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;
import java.util.function.Function;

import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokens.TokenUtil;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.state.EvaluationState;

public class NoArgBodyParser implements ITailParser<AsmNode> {
  
  private Function<SourceRange,AsmNode> nodeCreator;
  
  public NoArgBodyParser( Function<SourceRange,AsmNode> _nodeCreator)  {
      this.nodeCreator = _nodeCreator;
  }

  public AsmNode parse(IToken startToken, SourceRange range, ITokenStream tokens, EvaluationState state) throws IOException {
    TokenStreamList exprs = tokens.getUntilSemiOrNlSkipWs();
    TokenUtil.addErrorOnExtraTokens(exprs, state);
    // The node is built even after extra tokens were reported, so a stray argument gives an error
    // but not a null result.
    return nodeCreator.apply(range);
  }
  
}
