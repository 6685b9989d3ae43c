/*
 * Groups bracketed ranges from a flat token stream into a tree. A range start operator and
 * everything up to its matching end operator become one RangeToken, with nested ranges handled
 * recursively. Unbalanced delimiters are reported to the error manager and reading goes on.
 */
package garnemex.parsing.baselang.tokenstreams;

import java.io.IOException;

import garnemex.common.errors.AsmError;
import garnemex.parsing.baselang.TokenCategory;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.baselang.tokens.RangeToken;
import garnemex.state.EvaluationState;

public class RangeProcessor implements ITokenStream {
    private ITokenStream stream;
    private EvaluationState state;

    public RangeProcessor(ITokenStream stream, EvaluationState state) {
        this.stream = stream;
        this.state = state;
    }

    @Override
    public IToken getTerminatingToken() {
        return stream.getTerminatingToken();
    }


    /**
     * A stray end operator at the top level is reported and dropped, and the loop reads on; any
     * other token, Eos included, is passed through.
     */
    @Override
    public IToken next() throws IOException {
        while (true) {
            IToken t = stream.next();

            TokenCategory category = t.getType().getCategory();
            if (category == TokenCategory.rangeStartOperator) {
                RangeToken rangeToken = new RangeToken(t.getType().getRangeType(), t.getSourceRange());
                rangeToken.setRangeStartToken(t);
                parseRange(rangeToken);
                return rangeToken;
            } else if (category == TokenCategory.rangeEndOperator) {
                state.errorMgr.addError(new AsmError("Missing start token", t.getSourceRange()));
            } else {
                return t;
            }
        }
    }

    /**
     * Reads children up to an end operator of the same range type. A mismatched end is reported
     * and skipped: in ( [ ) ] the ) is dropped, the [ range closes at ], and the ( range keeps
     * reading. At Eos the range closes with the Eos token as its end.
     */
    private void parseRange(RangeToken rangeToken) throws IOException {
        while (true) {
            IToken t = stream.next();
            if (t.isEos()) {
                state.errorMgr.addError(new AsmError("Missing end token", rangeToken.getRangeStartToken().getSourceRange()));
                rangeToken.setRangeEndToken(t);
                return;
            }

            TokenCategory category = t.getType().getCategory();
            if (category == TokenCategory.rangeStartOperator) {
                RangeToken rt = new RangeToken(t.getType().getRangeType(), t.getSourceRange());
                rt.setRangeStartToken(t);
                rangeToken.addChild(rt);
                parseRange(rt);
            } else if (category == TokenCategory.rangeEndOperator) {
                if (rangeToken.getType().getRangeType() != t.getType().getRangeType()) {
                    state.errorMgr.addError(new AsmError("Missing start token", t.getSourceRange()));
                } else {
                    rangeToken.setRangeEndToken(t);
                    return;
                }
            } else {
                rangeToken.addChild(t);
            }
        }
    }
}
