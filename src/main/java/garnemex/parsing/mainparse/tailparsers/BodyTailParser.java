/*
 * Parses a tail made of a curly-bracket block, which may start on the following line. Every
 * statement inside the braces is parsed with the body parser, and the resulting list is passed to
 * the node creator together with the directive's range.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;
import java.util.List;

import garnemex.nonasm.util.functions.Func2;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.mainparse.IDirectiveParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.EvaluationState;

public class BodyTailParser<NODE> implements ITailParser<NODE>
{
    private IDirectiveParser<NODE> bodyParser;
    private Func2<List<NODE>, SourceRange, NODE> nodeCreator;

    public BodyTailParser(IDirectiveParser<NODE> bodyParser, Func2<List<NODE>, SourceRange, NODE> nodeCreator)
    {
        this.nodeCreator = nodeCreator;
        this.bodyParser = bodyParser;
    }

    @Override
    public NODE parse(IToken tailToken, SourceRange tokenRange, ITokenStream tokens, EvaluationState state) throws IOException
    {
        // Lets the opening brace appear after newlines.
        tokens.skipWsAndNl();

        IToken bodyToken = tokens.expectType(TokenType.CurlyBracketRange, state);
        if (bodyToken == null)
            return null;

        // The child stream holds only the tokens inside the braces, so parseAll stops at the
        // closing brace.
        List<NODE> statements = bodyParser.parseAll(bodyToken.getChildStream(), state);

        return nodeCreator.apply(statements, tokenRange);
    }
}
