/*
 * Holds the tokens read from another file, together with that File and the range where it appears.
 * Its type is always SubFileToken. Its children are replayed through getChildStream as with a
 * RangeToken, but it has no start delimiter.
 */
package garnemex.parsing.baselang.tokens;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.sourcelocation.SourceRange;

public class SubFileToken implements IToken {
    private SourceRange sourceRange;
    /**
     * Appended in order by addChild; getChildren returns this same list, so changes made through
     * it show up here.
     */
    private List<IToken> children = new ArrayList<>();
    private File file;
    private IToken rangeEndToken;

    public SubFileToken(File file, SourceRange sourceRange) {
        this.sourceRange = sourceRange;
        this.file = file;
    }

    public void addChild(IToken token) {
        children.add(token);
    }

    public void setRangeEndToken(IToken rangeEndToken) {
        this.rangeEndToken = rangeEndToken;
    }

    public File getFile() {
        return file;
    }

    @Override
    public TokenType getType() {
        return TokenType.SubFileToken;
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
        return rangeEndToken;
    }

    @Override
    public List<IToken> getChildren() {
        return children;
    }

    /**
     * Builds a new cursor each call. rangeEndToken supplies the source range for Eos tokens
     * produced past the last child, so it must be set before the stream is read to its end.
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
