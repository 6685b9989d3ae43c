/*
 * Parses a disk description made of an optional name identifier, a square-bracket header of
 * parameters and a curly-bracket body. The body holds comma-separated square-bracket parameter
 * groups, one per file. Header and file groups are parsed into ParameterMaps, and the node creator
 * receives the name (possibly null), the header map, the file list and the directive's range. For
 * example, "d [a=1] { [f=1], [f=2] }" gives name d, one header map and two file maps. Null is
 * returned as soon as any bracket or parameter group is missing or invalid.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import garnemex.nonasm.util.functions.Func4;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.misc.ParameterMap;
import garnemex.parsing.script.ExprParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.EvaluationState;

public class DiskTailParser<NODE> implements ITailParser<NODE>
{
    private Func4<String, ParameterMap, List<ParameterMap>, SourceRange, NODE> nodeCreator;

    public DiskTailParser(Func4<String, ParameterMap, List<ParameterMap>, SourceRange, NODE> nodeCreator)
    {
        this.nodeCreator = nodeCreator;
    }

    @Override
    public NODE parse(IToken tailToken, SourceRange tokenRange, ITokenStream tokens, EvaluationState state) throws IOException
    {

        // Only spaces are skipped here, so the optional name must be on the keyword's line.
        tokens.skipWs();

        String name = null;
        if (tokens.peek().getType() == TokenType.Id)
            name = tokens.next().getStringValue();

        // The header must also stay on the same line, because newlines are not skipped before it.
        tokens.skipWs();
        IToken header = tokens.expectType(TokenType.SquareBracketRange, state);
        if (header == null)
            return null;

        // Unlike the header, the body may start on a following line.
        tokens.skipWsAndNl();
        IToken body = tokens.expectType(TokenType.CurlyBracketRange, state);
        if (body == null)
            return null;

        // Both bracket tokens are already consumed before their contents are parsed.
        ParameterMap headerParams = ExprParser.parseParametersMap(header.getChildStream(), state, header.getSourceRange());
        if (headerParams == null)
            return null;

        List<ParameterMap> files = new ArrayList<>();
        TokenStreamList bodyStream = body.getChildStream();
        // Each pass reads one file group and then either stops at the end of the body or requires
        // a comma.
        while (true)
        {
            bodyStream.skipWsAndNl();
            // An empty body, or a body that ends right after a comma, stops the loop. As a result,
            // "{ }" gives an empty file list and a trailing comma is accepted.
            if (bodyStream.peek().isEos())
                break;

            IToken filesToken = bodyStream.expectType(TokenType.SquareBracketRange, state);
            if (filesToken == null)
                return null;

            ParameterMap fileParameters = ExprParser.parseParametersMap(filesToken.getChildStream(), state, filesToken.getSourceRange());
            if (fileParameters == null)
                return null;

            files.add(fileParameters);

            // After a group, either the body ends or a comma must follow. For example, "[a] [b]"
            // fails at the second group.
            bodyStream.skipWsAndNl();
            if (bodyStream.peek().isEos())
                break;

            IToken commaToken = bodyStream.expectType(TokenType.Comma, state);
            if (commaToken == null)
                return null;
        }

        return nodeCreator.apply(name, headerParams, files, tokenRange);
    }
}
