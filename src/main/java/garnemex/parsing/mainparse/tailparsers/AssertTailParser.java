/*
 * Parses an assert-style tail of three arguments: a condition, a message and an action on failure.
 * The first two arguments must each be followed by a comma, and the third runs to the end of the
 * line or a semicolon. The message and action are either both expressions or both curly-bracket
 * blocks parsed through the sub-parser, and one of two creator functions builds the node. The
 * block form is available only when a code creator was supplied. Null is returned as soon as a
 * required part is missing or fails to parse.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;

import garnemex.common.errors.AsmError;
import garnemex.nonasm.util.functions.Func4;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.mainparse.IDirectiveParser;
import garnemex.parsing.script.ExprParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.state.EvaluationState;

public class AssertTailParser<NODE> implements ITailParser<NODE>
{

    /**
     * Parses the message and failure blocks in the block form.
     */
    private IDirectiveParser<NODE> subParser;
    /**
     * Receives the condition, message and failure expressions plus the directive range.
     */
    private Func4<ExprNode, ExprNode, ExprNode, SourceRange, NODE> exprAssertNodeCreator;
    /**
     * Receives the condition, the message block node, the failure block node and the directive
     * range; it may be null, which disables the block form.
     */
    private Func4<ExprNode, NODE, NODE, SourceRange, NODE> codeAssertNodeCreator;

    public AssertTailParser(IDirectiveParser<NODE> subParser, Func4<ExprNode, ExprNode, ExprNode, SourceRange, NODE> exprAssertNodeCreator, Func4<ExprNode, NODE, NODE, SourceRange, NODE> codeAssertNodeCreator)
    {
        this.subParser = subParser;
        this.exprAssertNodeCreator = exprAssertNodeCreator;
        this.codeAssertNodeCreator = codeAssertNodeCreator;
    }

    @Override
    public NODE parse(IToken token, SourceRange tokenRange, ITokenStream tokens, EvaluationState state) throws IOException
    {
        TokenStreamList streamList1 = tokens.getUntilCommaSkipWsAndNl();
        if (streamList1.getTerminatingToken().isEos())
        {
            state.errorMgr.addError(new AsmError("Missing second argument", tokenRange));
            return null;
        }

        ExprNode condition = ExprParser.parse(streamList1, state);
        if (condition == null)
            return null;

        // The second argument must also end in a comma. Reaching the end of the stream first means
        // the third argument is absent, as in "cond, msg".
        TokenStreamList streamList2 = tokens.getUntilCommaSkipWsAndNl();
        if (streamList2.getTerminatingToken().isEos())
        {
            state.errorMgr.addError(new AsmError("Missing third argument", tokenRange));
            return null;
        }

        // Skipped so that the peek below sees the message's first token, not leading whitespace.
        streamList2.skipWsAndNl();


        IToken peek = streamList2.peek();
        // When no code creator is set, even a curly-bracket message falls through to the
        // expression branch and goes to ExprParser.
        boolean isSecondArgMethod = (codeAssertNodeCreator != null && peek.getType() == TokenType.CurlyBracketRange);
        if (!isSecondArgMethod)
        {
            // Both expressions are parsed before the null check, so each one gets its own attempt
            // and its own error reports in a single pass.
            ExprNode message = ExprParser.parse(streamList2, state);
            ExprNode onError = ExprParser.parse(tokens.getUntilSemiOrNlSkipWs(), state);
            if (message == null || onError == null)
                return null;

            return exprAssertNodeCreator.apply(condition, message, onError, tokenRange);
        } else
        {
            NODE onMessage = subParser.parse(streamList2, state);
            // Lets the failure block start on a new line after the comma.
            tokens.skipWsAndNl();

            IToken peek2 = tokens.peek();
            // The block form requires both the message and the failure action to be blocks, so a
            // mix such as "{...}, expr" is rejected here.
            if (peek2.getType() != TokenType.CurlyBracketRange)
            {
                state.errorMgr.addError(new AsmError("Invalide expected arg", tokenRange));
                return null;
            }

            // The message block is parsed before this check, and the null test for both nodes
            // happens only after the failure block has been parsed.
            NODE onError = subParser.parse(tokens, state);

            if (onMessage == null || onError == null)
                return null;

            return codeAssertNodeCreator.apply(condition, onMessage, onError, tokenRange);
        }
    }
}
