/*
 * Parses an expression that may be followed by a quoted name and then the word virtual, and builds
 * the node from the expression, name, virtual flag and source range. The optional trailing parts
 * are peeled off from the end with the reverse cursor before the expression is parsed, so the
 * expression sees only what lies before them.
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

public class PcBodyParser implements ITailParser<AsmNode> {
  
  private Func4<ExprNode, String, Boolean, SourceRange, AsmNode> nodeCreator;
  
  public PcBodyParser( Func4<ExprNode, String, Boolean, SourceRange, AsmNode> _nodeCreator)  {
      nodeCreator = _nodeCreator;
  }

  public AsmNode parse(IToken startToken, SourceRange range, ITokenStream tokens, EvaluationState state) throws IOException {
    TokenStreamList exprs = tokens.getUntilSemiOrNlSkipWs();
   // A leading assign token is required unless the start token was of type TimesEqual.
   if(startToken.getType()!=TokenType.TimesEqual) {
     if(exprs.expectType(TokenType.Assign, state)==null)
       return null;
   }
   
   // virtual
   
   boolean isVirtual = false;
   
   // The reverse index is saved and then restored, moving past the last token only when it is the
   // word virtual. Example: for x "main" virtual, virtual is dropped here and "main" becomes the
   // name next; for plain x, nothing is removed.
   int index = exprs.getReverseIndex();
   IToken arg = exprs.reverseNext();
   if(arg.isId("virtual")) {
     isVirtual = true;
     index = exprs.getReverseIndex();
   }
   exprs.setReverseIndexs(index);

   
   // string
   
   String name = null;
   arg = exprs.reverseNext();
   if(arg.getType()==TokenType.StringQuote) {
     name = arg.getStringValue();
     index = exprs.getReverseIndex();
   }
   exprs.setReverseIndexs(index);
   
   // expr
   
    ExprNode expr = ExprParser.parse(exprs, state);
    if(expr==null) return null;
    return nodeCreator.apply(expr, name, isVirtual, range);    
  }

}
