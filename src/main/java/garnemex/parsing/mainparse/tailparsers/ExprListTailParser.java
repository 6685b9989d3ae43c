/*
 * Parses a comma-separated list of expressions from the rest of the line or statement and passes
 * it to the node creator. An optional fixed count can be set, and a list of any other length is
 * reported as an error.
 */
package garnemex.parsing.mainparse.tailparsers;

import java.io.IOException;
import java.util.List;
import java.util.function.BiFunction;

import garnemex.common.errors.AsmError;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokenstreams.ITokenStream;
import garnemex.parsing.script.ExprParser;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.state.EvaluationState;

public class ExprListTailParser<NODE> implements ITailParser<NODE>
{

    /**
     * Null means any number of expressions is accepted.
     */
    private Integer fixedNoOfArgs = null;
    private BiFunction<List<ExprNode>, SourceRange, NODE> nodeCreator;

    public ExprListTailParser(BiFunction<List<ExprNode>, SourceRange, NODE> nodeCreator)
    {
        this.nodeCreator = nodeCreator;
    }


    /**
     * Returns this so it can be chained onto the constructor.
     */
    public ExprListTailParser<NODE> setFixedNoOfArgs(Integer fixedNoOfArgs)
    {
        this.fixedNoOfArgs = fixedNoOfArgs;
        return this;
    }

    @Override
    public NODE parse(IToken tailToken, SourceRange tokenRange, ITokenStream tokens, EvaluationState state) throws IOException
    {
        List<ExprNode> exprList = ExprParser.parseOptExprList(tokens.getUntilSemiOrNlSkipWs(), state);

        if (exprList == null)
            return null;

        // With a fixed count of 2, "a, b, c" gives a size of 3 and is rejected with an error at
        // the directive's range.
        if (fixedNoOfArgs != null && exprList.size() != fixedNoOfArgs)
        {
            state.errorMgr.addError(new AsmError("Invalid number of arguments.", tokenRange));
            return null;
        }

        return nodeCreator.apply(exprList, tokenRange);
    }
}
