/*
 * Wraps another stream with a two-token lookahead buffer so callers can peek without consuming.
 * The first next or peek fills both slots from the inner stream. After that, each next shifts the
 * buffer and reads one more token, so the inner stream stays two tokens ahead.
 */
package garnemex.parsing.baselang.tokenstreams;

import java.io.IOException;

import garnemex.parsing.baselang.TokenCategory;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;

public class PeakTokenStream implements ITokenStream {
    private ITokenStream stream;
    private boolean isInitialized = false;
    private IToken nextToken1;
    private IToken nextToken2;


    public PeakTokenStream(ITokenStream stream) {
        this.stream = stream;
    }

    @Override
    public IToken getTerminatingToken() {
        return stream.getTerminatingToken();
    }

    @Override
    public IToken next() throws IOException {
        if (!isInitialized) {
            nextToken1 = stream.next();
            nextToken2 = stream.next();
            isInitialized = true;
        }

        IToken t = nextToken1;
        nextToken1 = nextToken2;
        nextToken2 = stream.next();

        return t;
    }

    @Override
    public IToken peek() throws IOException {
        if (!isInitialized) {
            nextToken1 = stream.next();
            nextToken2 = stream.next();
            isInitialized = true;
        }
        return nextToken1;
    }

    /**
     * Looks at most two tokens ahead and reads the slots directly, so it relies on an earlier next
     * or peek having filled them.
     */
    @Override
    public IToken peekSkipWs() {
        if (this.nextToken1.getType() == TokenType.StdWhitespace)
            return nextToken2;
        return nextToken1;
    }

    @Override
    public IToken peekSkipWsAndNl() {
        if (this.nextToken1.getType().getCategory() == TokenCategory.whitespace)
            return nextToken2;
        return nextToken1;
    }
}
