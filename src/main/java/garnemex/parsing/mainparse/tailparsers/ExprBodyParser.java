/*
 * Parses one expression from the rest of the line or statement, with leading whitespace skipped,
 * and wraps it with the node creator and the directive's range. Null is returned when the
 * expression does not parse.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;
import java.util.function.BiFunction;

import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.script.ExprParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.state.EvaluationState;

public class ExprBodyParser<NODE> implements ITailParser<NODE>
{
    private BiFunction<ExprNode, SourceRange, NODE> nodeCreator;

    public ExprBodyParser(BiFunction<ExprNode, SourceRange, NODE> nodeCreator)
    {
        this.nodeCreator = nodeCreator;
    }

    @Override
    public NODE parse(IToken token, SourceRange tokenRange, ITokenStream tokens, EvaluationState state) throws IOException
    {
        // The expression ends at the first semicolon or newline.
        ExprNode expr = ExprParser.parse(tokens.getUntilSemiOrNlSkipWs(), state);
        if (expr == null)
            return null;

        return nodeCreator.apply(expr, tokenRange);
    }
}
