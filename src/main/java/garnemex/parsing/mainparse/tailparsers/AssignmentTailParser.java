/*
 * Parses an "identifier = expression" tail from a single line or statement and passes the
 * identifier token, the assign token and the expression to the node creator. When the assignment
 * is marked optional, a bare identifier is also accepted, and the creator then gets null for both
 * the assign token and the expression.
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

public class AssignmentTailParser<T> implements ITailParser<T>
{
    private Func4<IToken, IToken, ExprNode, SourceRange, T> nodeCreator;
    /**
     * When true, the "= expression" part may be left out; it is false by default.
     */
    private boolean assignmentIsOptional = false;

    public AssignmentTailParser(Func4<IToken, IToken, ExprNode, SourceRange, T> nodeCreator)
    {
        this.nodeCreator = nodeCreator;
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public AssignmentTailParser<T> setAssignmentIsOptional(boolean assignmentIsOptional)
    {
        this.assignmentIsOptional = assignmentIsOptional;
        return this;
    }

    @Override
    public T parse(IToken tailToken, SourceRange tokenRange, ITokenStream tokens, EvaluationState state) throws IOException
    {
        // Everything after the keyword up to a semicolon or newline, with leading whitespace
        // skipped.
        TokenStreamList streamList = tokens.getUntilSemiOrNlSkipWs();
        IToken id = streamList.expectTypeSkipWs(TokenType.Id, state);
        if (id == null)
            return null;

        // Only the end of the line counts as "no assignment". Any other token still has to be an
        // assign token.
        if (assignmentIsOptional && (streamList.peek().isEos()))
            return nodeCreator.apply(id, null, null, tokenRange);

        // For "x = 5", id is x, this is the "=" token, and the expression below parses "5".
        IToken assign = streamList.expectType(TokenType.Assign, state);
        if (assign == null)
            return null;

        ExprNode expr = ExprParser.parse(streamList, state);
        if (expr == null)
            return null;

        return nodeCreator.apply(id, assign, expr, tokenRange);
    }
}
