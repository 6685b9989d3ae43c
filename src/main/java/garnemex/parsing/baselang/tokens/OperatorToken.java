/*
 * An operator or punctuation token that carries only its type and source range; every value, child
 * and identifier query answers null or false.
 */
package garnemex.parsing.baselang.tokens;

import java.util.List;

import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.sourcelocation.SourceRange;

public class OperatorToken implements IToken {
    private TokenType tokenType;
    private SourceRange sourceRange;

    /**
     * The category of tokenType decides how RangeProcessor treats the token, for example as the
     * start or end operator of a range.
     */
    public OperatorToken(TokenType tokenType, SourceRange sourceRange) {
        this.tokenType = tokenType;
        this.sourceRange = sourceRange;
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


    /**
     * Operators never count as identifiers, whatever id is passed.
     */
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
