/*
 * Collapses each run of whitespace tokens from the inner stream into one. It returns the first
 * newline in the run, or the run's first token if the run has no newline.
 */
package garnemex.parsing.baselang.tokenstreams;

import java.io.IOException;

import garnemex.parsing.baselang.TokenCategory;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;

public class WhiteSpaceSimplifierStream implements ITokenStream {
    private ITokenStream stream;
    /**
     * Holds the first non-whitespace token read past a run, and the next call hands it out.
     */
    private IToken nextToken = null;

    public WhiteSpaceSimplifierStream(ITokenStream stream) {
        this.stream = stream;
    }

    @Override
    public IToken getTerminatingToken() {
        return stream.getTerminatingToken();
    }

    @Override
    public IToken next() throws IOException {
        if (nextToken != null) {
            IToken t = nextToken;
            nextToken = null;
            return t;
        }
        // For space, Newline, space, Id, the calls return the Newline and then the Id.
        IToken t = stream.next();
        if (t.getType().getCategory() == TokenCategory.whitespace) {
            nextToken = stream.next();
            // Collapse a run of whitespace into one token, preferring a newline over plain whitespace
            while (nextToken != null && nextToken.getType().getCategory() == TokenCategory.whitespace) {
                if ((t.getType() == TokenType.StdWhitespace) && (nextToken.getType() == TokenType.Newline))
                    t = nextToken;

                nextToken = stream.next();
            }

        }
        return t;
    }
}
