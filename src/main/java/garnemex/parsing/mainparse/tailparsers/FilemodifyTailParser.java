/*
 * Parses a directive tail made of a name and a parenthesised argument list on the current line,
 * then parses the directives that follow in the outer stream as children, and hands all of it to
 * the injected node creator. The argument line is cut off at the first semicolon or newline, so
 * the name and the parentheses must sit on that line. If any step before the children fails, the
 * method returns null and builds no node.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;
import java.util.List;

import garnemex.nonasm.util.functions.Func4;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.mainparse.IDirectiveParser;
import garnemex.parsing.script.ExprParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.state.EvaluationState;

public class FilemodifyTailParser implements ITailParser<AsmNode> {
    
    
    private IDirectiveParser<AsmNode> subParser;
    /**
     * Called with the modifier name, the argument expressions, the child nodes and the directive's
     * source range, in that order.
     */
    private Func4<String, List<ExprNode>, List<AsmNode>, SourceRange, AsmNode> nodeCreator;
    
    public FilemodifyTailParser(
        IDirectiveParser<AsmNode> subParser,
        Func4<String, List<ExprNode>, List<AsmNode>, SourceRange, AsmNode> nodeCreator) {

        
        this.nodeCreator = nodeCreator;
        this.subParser = subParser;
    }
    
    @Override
    public AsmNode parse(IToken directiveToken, SourceRange directiveSourceRange, ITokenStream tokenStream, EvaluationState evaluationState) throws IOException {
            
        // The line's tokens are split off first, so both expectType calls below search only within
        // this line.
        TokenStreamList argList = tokenStream.getUntilSemiOrNlSkipWs();
        IToken modifierNameT = argList.expectType(TokenType.Id, evaluationState);
        if(modifierNameT==null) return null;
        String modifierName = modifierNameT.getStringValue();
        // The arguments are parsed from the parenthesis token's contents.
        IToken paranT = argList.expectType(TokenType.ParanthesisRange, evaluationState);
        if(paranT == null) return null;
        
        List<ExprNode> argExprs = ExprParser.parseOptExprList(paranT.getChildStream(), evaluationState);
        // Returning here means the child directives are never parsed, so a bad argument list
        // leaves the following tokens in the outer stream unconsumed.
        if(argExprs==null) return null;

        // Children come from the outer stream after the argument line, not from a braced block,
        // and the returned list is passed on without a null check.
        List<AsmNode> childNodes = subParser.parseAll(tokenStream, evaluationState);
 
        return nodeCreator.apply(modifierName, argExprs, childNodes, directiveSourceRange);

    }
}
