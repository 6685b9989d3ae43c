/*
 * Parses one expression from the rest of the line or statement and wraps it with the node creator
 * and the directive's range. Null is returned when the expression does not parse.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;

import garnemex.nonasm.util.functions.Func2;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.script.ExprParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.state.EvaluationState;

public class ExprTailParser<NODE> implements ITailParser<NODE>
{

    private Func2<ExprNode, SourceRange, NODE> nodeCreator;

    public ExprTailParser(Func2<ExprNode, SourceRange, NODE> nodeCreator)
    {
        this.nodeCreator = nodeCreator;
    }
    @Override
    public NODE parse(IToken tailToken, SourceRange tokenRange, ITokenStream tokens, EvaluationState state) throws IOException
    {
        // Unlike the SkipWs variants, this call leaves any leading whitespace in the list handed
        // to ExprParser.
        final ExprNode expr = ExprParser.parse(tokens.getUntilSemiOrNl(), state);
        if(expr == null)
            return null;

        return nodeCreator.apply(expr, tokenRange);
    }
}
