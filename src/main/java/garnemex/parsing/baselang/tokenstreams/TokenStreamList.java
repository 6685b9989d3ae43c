/*
 * A cursor over a fixed list of tokens, used for the sub-streams that the collecting methods and
 * range tokens produce. Reading past either end yields Eos tokens instead of failing. Callers can
 * save and restore the cursor through its indexes, and a second index walks backward from the end.
 */
package garnemex.parsing.baselang.tokenstreams;

import java.util.List;

import garnemex.parsing.baselang.TokenCategory;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.EosToken;
import garnemex.parsing.baselang.tokens.IToken;

public class TokenStreamList implements ITokenStream {
	/**
	 * Index of the last token returned by next; it starts at -1, before the first read.
	 */
	private int currentIdx;
	/**
	 * Index of the last token returned by reverseNext; it starts at size, one past the end.
	 */
	private int reverseCurrentIdx;
	private List<IToken> list;
	private IToken terminatingToken;
	
	public TokenStreamList(List<IToken> list, IToken terminatingToken) {
		this.list = list;
		this.terminatingToken = terminatingToken;
		this.currentIdx = -1;
		this.reverseCurrentIdx = list.size();
	}
	
	/**
	 * Past the end, a new Eos token takes the terminating token's range, so end-of-input errors
	 * point at, say, the newline that ended the line; a negative index gives the shared marker
	 * with no range.
	 */
	public IToken get(int idx) {
		if(list.size() <= idx)
			return new EosToken(terminatingToken.getSourceRange());
		if (idx < 0)
			return EosToken.instance;
		return list.get(idx);
	}

    public TokenType getType(int idx) {
        return list.get(idx).getType();
    }
    
    public int size() {
    	return list.size();
    }
    
	@Override
	public IToken next() {
		return get(++this.currentIdx);
	}
	
	@Override
	public IToken peek() {
		return get(this.currentIdx + 1);
	}

	@Override
	public IToken peekSkipWs() {
		IToken t = get(this.currentIdx + 1);
        if(t.getType() != TokenType.StdWhitespace)
            return t;
        return get(this.currentIdx + 2);
	}

	@Override
	public IToken peekSkipWsAndNl() {
        IToken t = get(this.currentIdx + 1);
        if (t.getType().getCategory() != TokenCategory.whitespace)
            return t;
        return get(this.currentIdx + 2);
    }

	@Override
	public IToken nextSkipWs() {
        IToken t;
        do {
            t = next();
        } while (t.getType() == TokenType.StdWhitespace);
        return t;
    }
	
	@Override
	public IToken getTerminatingToken() {
		return this.terminatingToken;
	}

    public IToken nextOfType(TokenType type) {
        IToken t;
        do {
            t = next();
        } while (!t.isEos() && t.getType() != type);
        return t;
    }
    
    public int getIndex() {
    	return this.currentIdx;
    }

    public void setIndex(int idx) {
        this.currentIdx = idx;
    }
    
    public void setIndexs(int idx, int reverseIdx) {
        this.currentIdx = idx;
        this.reverseCurrentIdx = reverseIdx;
    }

    public void setReverseIndexs(int reverseIdx) {
        this.reverseCurrentIdx = reverseIdx;
    }

    public int getReverseIndex() {
        return this.reverseCurrentIdx;
    }
    
    /**
     * Walks backward apart from next: for a three-token list the calls return index 2, 1, 0, then
     * Eos.
     */
    public IToken reverseNext() {
        return get(--this.reverseCurrentIdx);
    }

    /**
     * Skips at most one whitespace token.
     */
    public IToken reverseNextNoWs() {
        IToken t = reverseNext();
        if (t.getType() == TokenType.StdWhitespace)
            return reverseNext();
        return t;
    }



}
