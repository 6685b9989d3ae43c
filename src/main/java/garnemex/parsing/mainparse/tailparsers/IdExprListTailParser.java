/*
 * Parses a one-line tail made of an identifier followed by an optional comma-separated expression
 * list, and passes the name and the expressions to the injected creator.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;
import java.util.List;

import garnemex.nonasm.util.functions.Func3;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.script.ExprParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.state.EvaluationState;

public class IdExprListTailParser<NODE> implements ITailParser<NODE> {
    
    
    private Func3<String, List<ExprNode>, SourceRange, NODE> nodeCreator;
    
    public IdExprListTailParser(Func3<String, List<ExprNode>, SourceRange, NODE> nodeCreator) {
        this.nodeCreator = nodeCreator;
    }
    
    @Override
    public NODE parse(IToken directiveToken, SourceRange directiveSourceRange, ITokenStream tokenStream, EvaluationState evaluationState) throws IOException {
     
        // The line is cut at the first semicolon or newline, so the list cannot continue on the
        // next line.
        TokenStreamList argList = tokenStream.getUntilSemiOrNlSkipWs();
        
        IToken varToken = argList.expectType(TokenType.Id, evaluationState);
        if(varToken==null) return null;
        
        // The expressions follow the identifier directly, without parentheses, so "x 1, 2" gives
        // the name x and two expressions.
        List<ExprNode> exprList = ExprParser.parseOptExprList(argList, evaluationState);
        if(exprList==null) return null;
        
        return nodeCreator.apply(varToken.getStringValue(), exprList, directiveSourceRange);

    }
    
    

}
