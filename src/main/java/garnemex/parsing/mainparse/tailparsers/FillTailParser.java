/*
 * Parses a one-line tail of the form "multiplier, value" or "multiplier, [v1, v2, ...]" into a
 * multiplier expression and a list of fill expressions, then builds the node through the injected
 * creator. A single value is wrapped in a one-element list, so in both forms the creator receives
 * a list.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import garnemex.nonasm.util.functions.Func3;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.script.ExprParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.state.EvaluationState;

public class FillTailParser implements ITailParser<AsmNode> {
    
    
    /**
     * Called with the multiplier expression, the list of fill expressions and the directive's
     * source range.
     */
    private Func3<ExprNode, List<ExprNode>, SourceRange, AsmNode> nodeCreator;
    
    public FillTailParser(Func3<ExprNode, List<ExprNode>, SourceRange, AsmNode> nodeCreator) {
        this.nodeCreator = nodeCreator;
    }

    @Override
    public AsmNode parse(IToken directiveToken, SourceRange directiveSourceRange, ITokenStream tokenStream, EvaluationState evaluationState) throws IOException {
        
                    
        TokenStreamList argList = tokenStream.getUntilSemiOrNlSkipWs();
        // The first argument runs up to the first comma, with whitespace and newlines skipped.
        TokenStreamList mulArg = argList.getUntilCommaSkipWsAndNl();
        
        // If the first sub-list ended on something other than a comma, for example the end of the
        // line, the directive has only one argument and is rejected before the multiplier is
        // parsed.
        if(!mulArg.getTerminatingToken().expectType(TokenType.Comma, evaluationState, "Comma seperator expected")) return null;
        
        ExprNode mulExpr = ExprParser.parse(mulArg, evaluationState);
        if(mulExpr==null) return null;
        
        argList.skipWs();
        
        List<ExprNode> fillArgs;
        
        // Bracket form: "4, [1, 2]" gives the multiplier 4 and the fill list [1, 2], and after the
        // closing bracket only whitespace may remain before the end of the line.
        if(argList.peek().getType()==TokenType.SquareBracketRange) {
            
            fillArgs=ExprParser.parseOptExprList(argList.next().getChildStream(), evaluationState);
            if(fillArgs==null) return null;
            argList.skipWs();
            if(!argList.peek().expectEos(evaluationState)) return null;
            
        } else {
            // Otherwise the whole rest of the line is one expression, so "4, 0" gives the fill
            // list [0].
            ExprNode fillExpr = ExprParser.parse(argList, evaluationState);
            if(fillExpr==null) return null;
            fillArgs = new ArrayList<ExprNode>();
            fillArgs.add(fillExpr);
        }


        return nodeCreator.apply(mulExpr, fillArgs, directiveSourceRange);

    }
}
