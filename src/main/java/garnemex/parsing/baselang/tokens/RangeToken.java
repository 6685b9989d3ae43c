/*
 * A bracketed group built by RangeProcessor. It keeps the opening and closing delimiter tokens
 * and, in order, the tokens between them, with nested groups stored as child RangeTokens. Callers
 * read the contents back through getChildStream as a fresh cursor.
 */
package garnemex.parsing.baselang.tokens;

import java.util.ArrayList;
import java.util.List;

import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.sourcelocation.SourceRange;

public class RangeToken implements IToken {
    private TokenType tokenType;
    private SourceRange sourceRange;
    /**
     * Filled in source order by addChild; the delimiters themselves are not added.
     */
    private List<IToken> children = new ArrayList<>();
    private IToken rangeStartToken;
    private IToken rangeEndToken;

    /**
     * RangeProcessor passes the range type of the opening operator here, not the operator's own
     * type.
     */
    public RangeToken(TokenType tokenType, SourceRange sourceRange) {
        this.tokenType = tokenType;
        this.sourceRange = sourceRange;
    }

    public void addChild(IToken token) {
        children.add(token);
    }

    public void setRangeStartToken(IToken rangeStartToken) {
        this.rangeStartToken = rangeStartToken;
    }

    public void setRangeEndToken(IToken rangeEndToken) {
        this.rangeEndToken = rangeEndToken;
    }

    @Override
    public TokenType getType() {
        return tokenType;
    }

    @Override
    public SourceRange getSourceRange() {
        return sourceRange;
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public IToken getRangeStartToken() {
        return rangeStartToken;
    }

    @Override
    public IToken getRangeEndToken() {
        return rangeEndToken;
    }

    @Override
    public List<IToken> getChildren() {
        return children;
    }

    /**
     * Each call builds a new cursor before the first child. The end token, or the Eos token if the
     * range was never closed, becomes its terminating token for error locations.
     */
    @Override
    public TokenStreamList getChildStream() {
        return new TokenStreamList(children, rangeEndToken);
    }


    @Override
    public boolean isId(String id) {
        return false;
    }

    @Override
    public boolean isIdIgnoreCase(String id) {
        return false;
    }

    @Override
    public String getStringValue() {
        return null;
    }
}
