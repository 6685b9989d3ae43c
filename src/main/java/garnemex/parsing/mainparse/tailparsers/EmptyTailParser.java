/*
 * Builds a node from the directive's source range alone and consumes no tokens.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;

import garnemex.nonasm.util.functions.Func1;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.EvaluationState;

public class EmptyTailParser<NODE> implements ITailParser<NODE>
{
    private Func1<SourceRange, NODE> nodeCreator;

    public EmptyTailParser(Func1<SourceRange, NODE> nodeCreator)
    {
        this.nodeCreator = nodeCreator;
    }

    @Override
    public NODE parse(IToken tailToken, SourceRange tokenRange, ITokenStream tokens, EvaluationState state) throws IOException
    {
        // The stream is left untouched, so any tokens after the keyword remain for the caller to
        // handle.
        return nodeCreator.apply(tokenRange);
    }
}
