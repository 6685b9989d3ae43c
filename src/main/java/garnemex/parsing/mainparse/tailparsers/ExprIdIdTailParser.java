/*
 * Parses a line of the form "expression, id1, id2" and passes the expression, the two identifier
 * strings and the directive's range to the node creator. All three parts are read from one line or
 * statement, and null is returned as soon as one is missing or of the wrong type.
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
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.state.EvaluationState;

public class ExprIdIdTailParser<NODE> implements ITailParser<NODE>
{
    private Func4<ExprNode, String, String, SourceRange, NODE> nodeCreator;

    public ExprIdIdTailParser(Func4<ExprNode, String, String, SourceRange, NODE> nodeCreator)
    {
        this.nodeCreator = nodeCreator;
    }

    @Override
    public NODE parse(IToken tailToken, SourceRange tokenRange, ITokenStream tokens, EvaluationState state) throws IOException
    {
        // The whole tail is limited to one line or statement, and leading whitespace is not
        // skipped at this level.
        TokenStreamList streamList = tokens.getUntilSemiOrNl();

        // The expression ends at the first comma, which is consumed, so the next token read is the
        // first identifier. In "n+1, a, b", the expression is "n+1".
        ExprNode expr = ExprParser.parse(streamList.getUntilCommaSkipWsAndNl(), state);
        if (expr == null)
            return null;

        // Spaces are skipped before each of the following tokens, but not newlines, which the line
        // limit already excludes.
        streamList.skipWs();
        IToken firstIdToken = streamList.expectType(TokenType.Id, state);
        if (firstIdToken == null)
            return null;

        String firstId = firstIdToken.getStringValue();

        streamList.skipWs();
        IToken comma = streamList.expectType(TokenType.Comma, state);
        if (comma == null)
            return null;

        streamList.skipWs();
        IToken secondIdToken = streamList.expectType(TokenType.Id, state);
        if (secondIdToken == null)
            return null;

        String secondId = secondIdToken.getStringValue();

        return nodeCreator.apply(expr, firstId, secondId, tokenRange);
    }
}
