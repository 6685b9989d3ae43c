/*
 * Parses a C-style loop header "(init; cond; iter)" followed by a body directive and passes the
 * parsed pieces to the injected creator. The body is parsed from the outer stream right after the
 * parenthesis, before the header contents are examined. The header is then split at its two
 * semicolons into a statement list, a condition expression and an iteration expression list. The
 * class is generic over the node type, so it works with whichever directive parser and creator it
 * is given.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;
import java.util.List;

import garnemex.common.errors.AsmError;
import garnemex.nonasm.util.functions.Func5;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.mainparse.IDirectiveParser;
import garnemex.parsing.script.ExprParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.expressions.stmt.StmtNode;
import garnemex.state.EvaluationState;

public class ForTailParser<NODE> implements ITailParser<NODE> {
    
    private IDirectiveParser<NODE> subParser;
    /**
     * Called with the init statements, the condition, the iteration expressions, the single body
     * node and the directive's source range.
     */
    private Func5<List<StmtNode>, ExprNode, List<ExprNode>, NODE, SourceRange, NODE> nodeCreator;
    
    public ForTailParser(
        IDirectiveParser<NODE> subParser,
        Func5<List<StmtNode>, ExprNode, List<ExprNode>, NODE, SourceRange, NODE> nodeCreator) {

        this.nodeCreator = nodeCreator;
        this.subParser = subParser;
    }
    
    @Override
    public NODE parse(IToken directiveToken, SourceRange directiveSourceRange, ITokenStream tokenStream, EvaluationState evaluationState) throws IOException {
        
        IToken forParamT = tokenStream.expectTypeSkipWs(TokenType.ParanthesisRange, evaluationState);
        if(forParamT==null) return null;
        
        // The body is read before the header is split, and a missing body is reported against the
        // range of the whole directive.
        NODE bodyNode = subParser.parse(tokenStream, evaluationState);
        if(bodyNode==null) { evaluationState.errorMgr.addError(new AsmError("Directive missing body", directiveSourceRange)); return null; }
        
        TokenStreamList forParamTokenList = forParamT.getChildStream();
        
        // Each of the first two sections must end on an actual semicolon. In "(i=0; i<4)" the
        // second section stops at the end of the parentheses instead, so "Expected ;" is reported
        // at its terminating token.
        TokenStreamList initList = forParamTokenList.getUntilSemiSkipWsAndNl();
        if(initList.getTerminatingToken().getType()!=TokenType.Semi) { SourceRange ers = initList.getTerminatingToken().getSourceRange(); evaluationState.errorMgr.addError(new AsmError("Expected ;", ers)); return null; }
        // All three parts are parsed before any null check, so the later parts are still parsed
        // even when an earlier one fails.
        List<StmtNode> initStmts = ExprParser.parseOptStmtList(initList, evaluationState);
        TokenStreamList condList = forParamTokenList.getUntilSemiSkipWsAndNl();
        if(condList.getTerminatingToken().getType()!=TokenType.Semi) { SourceRange ers = condList.getTerminatingToken().getSourceRange(); evaluationState.errorMgr.addError(new AsmError("Expected ;", ers)); return null; }
        
        ExprNode condExpr = ExprParser.parse(condList, evaluationState);
        
        // Whatever follows the second semicolon is parsed as the iteration expression list.
        List<ExprNode> iterationExprs = ExprParser.parseOptExprList(forParamTokenList, evaluationState);
        
        if(initStmts==null || condExpr == null || iterationExprs == null) return null;
         
        return nodeCreator.apply(initStmts, condExpr, iterationExprs, bodyNode, directiveSourceRange);

    }
}
