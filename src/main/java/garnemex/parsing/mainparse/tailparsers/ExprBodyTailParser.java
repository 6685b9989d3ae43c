/*
 * Parses an expression followed by a curly-bracket block of statements, as in "cond { ... }". The
 * block may follow on the same line or on a later one. Each statement inside the block is parsed
 * with the sub-parser, and the expression, the statement list and the directive's range go to the
 * node creator.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;
import java.util.List;

import garnemex.nonasm.util.functions.Func3;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.mainparse.IDirectiveParser;
import garnemex.parsing.script.ExprParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.state.EvaluationState;

public class ExprBodyTailParser<NODE> implements ITailParser<NODE>
{
    private IDirectiveParser<NODE> subParser;
    private Func3<ExprNode, List<NODE>, SourceRange, NODE> nodeCreator;

    public ExprBodyTailParser(IDirectiveParser<NODE> subParser, Func3<ExprNode, List<NODE>, SourceRange, NODE> nodeCreator)
    {
        this.subParser = subParser;
        this.nodeCreator = nodeCreator;
    }

    @Override
    public NODE parse(IToken tailToken, SourceRange tokenRange, ITokenStream tokens, EvaluationState state) throws IOException
    {
        // The expression stops at a semicolon, a newline or a curly-bracket range, so an opening
        // brace on the same line ends it.
        TokenStreamList exprStream = tokens.getUntilSemiOrNlOrCurly();
        ExprNode start = ExprParser.parse(exprStream, state);
        if (start == null)
            return null;

        // When the expression was ended by the block itself, as in "x > 0 { ... }", the
        // terminating token is already the body.
        IToken bodyToken = exprStream.getTerminatingToken();
        if (bodyToken.getType() != TokenType.CurlyBracketRange)
        {
            // Otherwise the expression ended at a newline or semicolon, and the block must come
            // next after whitespace and newlines, as in "x > 0" followed by "{" on the next line.
            bodyToken = tokens.expectTypeSkipWsAndNl(TokenType.CurlyBracketRange, state);
            if (bodyToken == null)
                return null;
        }

        // Only the tokens inside the braces are handed to the sub-parser.
        List<NODE> nodes = subParser.parseAll(bodyToken.getChildStream(), state);

        return nodeCreator.apply(start, nodes, tokenRange);
    }
}
