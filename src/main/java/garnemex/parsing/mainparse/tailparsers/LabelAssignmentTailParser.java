/*
 * Parses a label assignment from the tokens before the next semicolon, newline or curly bracket:
 * an identifier, an assign token, then an expression. The parts are read in that order, and the
 * method returns null as soon as one is missing, so the node creator only runs with all three
 * present.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;

import garnemex.nonasm.util.functions.Func4;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.script.ExprParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.state.EvaluationState;

public class LabelAssignmentTailParser implements ITailParser<AsmNode> {
  
  private Func4<IToken, IToken, ExprNode, SourceRange, AsmNode> nodeCreator;
  
  public LabelAssignmentTailParser( Func4<IToken, IToken, ExprNode, SourceRange, AsmNode> _nodeCreator)  {
      nodeCreator = _nodeCreator;
  }

  public AsmNode parse(IToken startToken, SourceRange range, ITokenStream tokens, EvaluationState state) throws IOException {
    TokenStreamList exprs = tokens.getUntilSemiNlOrCurlySkipWs();
    IToken nameToken = exprs.expectTypeSkipWs(TokenType.Id, state);
    if(nameToken==null) return null;
    IToken equalToken = exprs.expectType(TokenType.Assign, state);
    if(equalToken==null) return null;
    ExprNode expr = ExprParser.parse(exprs, state);
    if(expr==null) return null;
    
    // The creator gets the name and assign tokens themselves, not just their text.
    return nodeCreator.apply(nameToken, equalToken, expr, range);
  }
  
}
