/*
 * Parses "name(expr, ...) { body }": an identifier, a parenthesised list of argument expressions
 * and a required braced body, which are then passed to the injected creator. Unlike the
 * identifier-parameter variant, the arguments are full expressions, the body must be in braces and
 * the argument list is checked before the body is read.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;
import java.util.List;

import garnemex.nonasm.util.functions.Func4;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.mainparse.IDirectiveParser;
import garnemex.parsing.script.ExprParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.state.EvaluationState;

public class IdArgsexprsBodyTailParser<NODE>  implements ITailParser<NODE> {
    
    private IDirectiveParser<NODE> bodyParser;
    private Func4<String, List<ExprNode>, List<NODE>, SourceRange, NODE> nodeCreator;
   
    public IdArgsexprsBodyTailParser(
            IDirectiveParser<NODE> bodyParser,
            Func4<String, List<ExprNode>, List<NODE>, SourceRange, NODE> nodeCreator) {
        
        this.nodeCreator = nodeCreator;
        this.bodyParser = bodyParser;
    }
    
    @Override
    public NODE parse(IToken directiveToken, SourceRange directiveSourceRange, ITokenStream tokenStream, EvaluationState evaluationState) throws IOException {
        // The name must be on the directive's own line, because only whitespace is skipped here,
        // while the parentheses and the body may follow after newlines.
        IToken nameToken = tokenStream.expectTypeSkipWs(TokenType.Id, evaluationState);
        if(nameToken==null) return null;
        String name = nameToken.getStringValue();
        
        IToken argsToken = tokenStream.expectTypeSkipWsAndNl(TokenType.ParanthesisRange, evaluationState);
        if(argsToken==null) return null;
        
        List<ExprNode> argList = ExprParser.parseOptExprList(argsToken.getChildStream(), evaluationState);
        // Failing here stops before the body is read, so the braced block stays in the stream.
        if(argList==null) return null;
        
        IToken bodyToken = tokenStream.expectTypeSkipWsAndNl(TokenType.CurlyBracketRange, evaluationState);
        if(bodyToken==null) return null;
        
        // The body comes only from the brace token's own child stream, and the list is passed on
        // without a null check.
        List<NODE> bodyNodes = bodyParser.parseAll(bodyToken.getChildStream(), evaluationState);
 
        return nodeCreator.apply(name, argList, bodyNodes, directiveSourceRange);
                
    }

}
