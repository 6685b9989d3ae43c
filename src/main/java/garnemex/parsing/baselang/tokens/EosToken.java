/*
 * Marks the end of a token stream: it reports the Eos type and isEos true, and answers null or
 * false to every value, child and identifier query, so loops reading tokens can stop on it.
 */
package garnemex.parsing.baselang.tokens;

import java.util.List;

import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.sourcelocation.SourceRange;

public class EosToken implements IToken {
    /**
     * Shared marker with no source range; TokenStreamList.get returns it when asked for a negative
     * index.
     */
    public static final EosToken instance = new EosToken();

    private SourceRange range;

    //constructor for instance
    private EosToken() {
    }

    /**
     * Gives the marker a location, so errors raised at the end of input can point at the range
     * passed in here.
     */
    public EosToken(SourceRange range) {
        this.range = range;
    }

    @Override
    public boolean isEos() {
        return true;
    }

    @Override
    public TokenType getType() {
        return TokenType.Eos;
    }

    @Override
    public Object getValue() {
        return null;
    }

    @Override
    public SourceRange getSourceRange() {
        return range;
    }

    @Override
    public IToken getRangeStartToken() {
        return null;
    }

    @Override
    public IToken getRangeEndToken() {
        return null;
    }

    @Override
    public List<IToken> getChildren() {
        return null;
    }

    @Override
    public TokenStreamList getChildStream() {
        return null;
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
