/*
 * Parses a curly-bracket enum body of comma-separated entries, each either "NAME" or "NAME =
 * expression". Every valid entry becomes a triple of name, name range and value expression, with a
 * null value when none is given. An entry that fails to parse is skipped, and parsing continues
 * with the next entry, so one bad entry does not drop the whole enum. The creator receives a null
 * name, the collected triples and the directive's range.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import garnemex.nonasm.tools.tuples.Triple;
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

public class EnumTailParser implements ITailParser<AsmNode>
{

    private Func3<String, List<Triple<String, SourceRange, ExprNode>>, SourceRange, AsmNode> nodeCreator;

    public EnumTailParser(Func3<String, List<Triple<String, SourceRange, ExprNode>>, SourceRange, AsmNode> nodeCreator)
    {
        this.nodeCreator = nodeCreator;
    }

    @Override
    public AsmNode parse(IToken token, SourceRange tokenRange, ITokenStream tokens, EvaluationState state) throws IOException
    {
        // Never reassigned, so the creator always gets null for the name.
        String enumName = null;
        tokens.skipWsAndNl();
        IToken body = tokens.expectType(TokenType.CurlyBracketRange, state);
        if (body == null)
            return null;

        List<Triple<String, SourceRange, ExprNode>> namesAndValues = new ArrayList<>();
        TokenStreamList bodyStream = body.getChildStream();
        while (true)
        {
            // The loop ends only when the body stream is exhausted, and each pass consumes one
            // comma-separated entry.
            if (bodyStream.peek().isEos())
                break;

            // Each entry is a separate list that ends at its comma, which is also consumed, so
            // skipping an entry with continue cannot loop forever.
            TokenStreamList nameAndOrValue = bodyStream.getUntilCommaSkipWsAndNl();
            IToken id = nameAndOrValue.expectType(TokenType.Id, state);
            if (id == null)
                continue;

            String name = id.getStringValue();
            SourceRange sourceRange = id.getSourceRange();

            // For "{ A, B = 4 }", the token after A is the end of its entry, which gives (A,
            // range, null). After B it is "=", and the value is then parsed from "4".
            IToken next = nameAndOrValue.next();
            if (next.isEos())
            {
                namesAndValues.add(new Triple<>(name, sourceRange, null));
                continue;
            }
            // Any token other than "=" after the name is reported as "Invalid token", and the
            // entry is dropped.
            if (!next.expectType(TokenType.Assign, state, "Invalid token"))
                continue;

            // The rest of the entry after "=" is the value expression.
            ExprNode value = ExprParser.parse(nameAndOrValue, state);
            if (value == null)
                continue;

            namesAndValues.add(new Triple<>(name, sourceRange, value));
        }

        return nodeCreator.apply(enumName, namesAndValues, tokenRange);
    }
}
