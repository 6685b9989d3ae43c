/*
 * Parses "(cond) body", optionally followed by "else" and a second body. The condition comes from
 * the parenthesis contents and each branch is a single directive parsed by the sub-parser. The
 * injected creator receives the condition, the then-branch, the else-branch and the range, and the
 * else-branch is null when no else is present.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;

import garnemex.common.errors.AsmError;
import garnemex.nonasm.util.functions.Func4;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.mainparse.IDirectiveParser;
import garnemex.parsing.script.ExprParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.state.EvaluationState;

public class IfTailParser<NODE> implements ITailParser<NODE> {
    
    private IDirectiveParser<NODE> subParser;
    private Func4<ExprNode, NODE, NODE, SourceRange, NODE> nodeCreator;
    
    public IfTailParser(
        IDirectiveParser<NODE> subParser,
        Func4<ExprNode, NODE, NODE, SourceRange, NODE> nodeCreator) {

        
        this.nodeCreator = nodeCreator;
        this.subParser = subParser;
    }
    
    @Override
    public NODE parse(IToken directiveToken, SourceRange directiveSourceRange, ITokenStream tokenStream, EvaluationState evaluationState) throws IOException {
        // The condition's parentheses must be on the directive's own line, because only whitespace
        // is skipped.
        IToken condToken = tokenStream.expectTypeSkipWs(TokenType.ParanthesisRange, evaluationState);
            
        if(condToken==null) return null;
        ExprNode condition = ExprParser.parse(condToken.getChildStream(), evaluationState);
        if(condition==null) return null;
        
        NODE ifBody = subParser.parse(tokenStream, evaluationState);
        // A missing then-branch is reported against the whole directive's range.
        if(ifBody==null) { evaluationState.errorMgr.addError(new AsmError("If without body", directiveSourceRange)); return null; }
        
        NODE elseBody = null;
        // Newlines are skipped before the check, so "else" may start on the next line. When no
        // else follows, the stream has still moved past those blank tokens.
        tokenStream.skipWsAndNl();
        if(tokenStream.peek().isId("else")) {
            tokenStream.next();
            // The else-branch is read with the same sub-parser as the then-branch, as one
            // directive.
            elseBody = subParser.parse(tokenStream, evaluationState);
            if(elseBody==null) { evaluationState.errorMgr.addError(new AsmError("Else without body", directiveSourceRange)); return null; }
        }
         
        return nodeCreator.apply(condition, ifBody, elseBody, directiveSourceRange);

    }
}
