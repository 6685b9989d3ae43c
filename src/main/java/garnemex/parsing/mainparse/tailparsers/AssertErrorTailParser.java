/*
 * Parses an assert-style tail of two comma-separated arguments: a condition expression, then what
 * to use when the condition fails. The condition is read up to the first comma. The second
 * argument is parsed as a code block through the sub-parser when it starts with a curly-bracket
 * range, and otherwise as an expression that runs to the end of the line or a semicolon. One of
 * two injected creator functions builds the node, and null is returned as soon as any part fails
 * to parse.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;

import garnemex.common.errors.AsmError;
import garnemex.nonasm.util.functions.Func3;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.mainparse.IDirectiveParser;
import garnemex.parsing.script.ExprParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.state.EvaluationState;

public class AssertErrorTailParser implements ITailParser<AsmNode>
{

    /**
     * Parses the curly-bracket block when the second argument is code.
     */
    private IDirectiveParser<AsmNode> subParser;
    /**
     * Builds the node from the condition, the failure expression and the directive's range.
     */
    private Func3<ExprNode, ExprNode, SourceRange, AsmNode> exprAssertNodeCreator;
    /**
     * Builds the node from the condition, the parsed block node and the directive's range.
     */
    private Func3<ExprNode, AsmNode, SourceRange, AsmNode> codeAssertNodeCreator;

    public AssertErrorTailParser(IDirectiveParser<AsmNode> subParser, Func3<ExprNode, ExprNode, SourceRange, AsmNode> exprAssertNodeCreator, Func3<ExprNode, AsmNode, SourceRange, AsmNode> codeAssertNodeCreator)
    {
        this.subParser = subParser;
        this.exprAssertNodeCreator = exprAssertNodeCreator;
        this.codeAssertNodeCreator = codeAssertNodeCreator;
    }

    @Override
    public AsmNode parse(IToken token, SourceRange tokenRange, ITokenStream tokens, EvaluationState state) throws IOException
    {
        // The list ends at the first comma or at the end of the stream, so an end-of-stream
        // terminator means no comma was found. For example, a bare "x > 0" has no second argument.
        TokenStreamList streamList1 = tokens.getUntilCommaSkipWsAndNl();
        if (streamList1.getTerminatingToken().isEos())
        {
            state.errorMgr.addError(new AsmError("Missing second argument", token.getSourceRange()));
            return null;
        }

        ExprNode condition = ExprParser.parse(streamList1, state);
        if (condition == null)
            return null;

        // Whitespace and newlines are skipped so that the peek below sees the second argument's
        // first token, which may sit on the next line.
        tokens.skipWsAndNl();

        // Only a curly-bracket range selects the block form; any other token is treated as the
        // start of an expression.
        boolean isSecondArgMethod = tokens.peek().getType() == TokenType.CurlyBracketRange;
        if (isSecondArgMethod)
        {
            // The sub-parser is handed the outer stream, which is now positioned on the
            // curly-bracket range.
            AsmNode onError = subParser.parse(tokens, state);
            if (onError == null)
                return null;

            return codeAssertNodeCreator.apply(condition, onError, tokenRange);
        } else
        {
            // The expression form reads the rest of the line or statement from the outer stream.
            ExprNode onError = ExprParser.parse(tokens.getUntilSemiOrNlSkipWs(), state);
            if (onError == null)
                return null;

            return exprAssertNodeCreator.apply(condition, onError, tokenRange);
        }
    }
}
