/*
 * A token carrying a value, such as an identifier's text, with its type and source range. Of the
 * token classes here, it is the only one whose identifier checks can succeed.
 */
package garnemex.parsing.baselang.tokens;

import java.util.List;

import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.sourcelocation.SourceRange;

public class ValueToken implements IToken {
    private TokenType tokenType;
    private SourceRange sourceRange;
    private Object value;

    public ValueToken(TokenType tokenType, Object value, SourceRange sourceRange) {
        this.tokenType = tokenType;
        this.sourceRange = sourceRange;
        this.value = value;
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
        return value;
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
        // The type is tested first, so the value is compared only for Id tokens, and the match is
        // case-sensitive: "Loop" matches "Loop" but not "loop".
        return getType() == TokenType.Id && value.equals(id);
    }

    @Override
    public boolean isIdIgnoreCase(String id) {
        // For Id tokens the value is cast to String, so here "Loop" matches "loop".
        return getType() == TokenType.Id && ((String) value).equalsIgnoreCase(id);
    }

    @Override
    public String getStringValue() {
        // Uses toString, so a non-string value gives its text form.
        return value.toString();
    }
}
