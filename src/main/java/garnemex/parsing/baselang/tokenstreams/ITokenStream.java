/*
 * Pull interface shared by the token streams. An implementation supplies next, which yields tokens
 * up to an Eos token, and getTerminatingToken. The default methods build on next to skip
 * whitespace, to collect tokens up to a delimiter into a TokenStreamList, and to check expected
 * types. The peek defaults throw, so only streams that buffer ahead support peeking. Errors go to
 * the EvaluationState's error manager, so parsing can continue after a bad token.
 */
package garnemex.parsing.baselang.tokenstreams;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import garnemex.common.errors.AsmError;
import garnemex.parsing.baselang.TokenCategory;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.state.EvaluationState;

public interface ITokenStream {
	
    IToken next() throws IOException;
    
    IToken getTerminatingToken();

    /**
     * Relies on peek, so it needs a stream that overrides it; it stops before the first
     * non-whitespace token without consuming it.
     */
    default void skipWs() throws IOException {
    	while(peek().getType() == TokenType.StdWhitespace) {
    		next();
    	}
    }
    
	/**
	 * Only StdWhitespace is skipped; a Newline is returned like any other token.
	 */
	default IToken nextSkipWs() throws IOException {
		IToken t;
		do {
			t = next();
		} while (t.getType() == TokenType.StdWhitespace);
		return t;
	}

	/**
	 * Skips every token in the whitespace category, newlines included, and leaves the next other
	 * token unread.
	 */
	default void skipWsAndNl() throws IOException {
    	while(peek().getType().getCategory() == TokenCategory.whitespace) {
    		next();
    	}
    }
	
	default IToken nextSkipWsAndNl() throws IOException {
		IToken t;
		do {
			t = next();
		} while (t.getType().getCategory() == TokenCategory.whitespace);
		return t;
	}
	
	default IToken peek() throws IOException {
		throw new RuntimeException("Peak not implemented. No peeking!");
	}

	default IToken peekSkipWs() throws IOException {
		throw new RuntimeException("Peak not implemented. No peeking!");
	}

	default IToken peekSkipWsAndNl() throws IOException {
		throw new RuntimeException("Peak not implemented. No peeking!");
	}
	
    /**
     * The Eos token ends the loop and is not added.
     */
    default List<IToken> toList() throws IOException {
        List<IToken> l = new ArrayList<>();
        IToken t;
        while(!(t = next()).isEos()) {
            l.add(t);
        }

        return l;
    }

    default List<IToken> toListSkipWs() throws IOException {
    	List<IToken> l = new ArrayList<>();
    	IToken t;
    	while(!(t = nextSkipWs()).isEos()) {
    		l.add(t);
    	}
    	
    	return l;
    }
    
    /**
     * The Newline or Eos that stops the loop is consumed and kept as the terminating token, not as
     * an element. For A, B, Newline, C the list holds A and B, and the stream is left before C.
     */
    default TokenStreamList getUntilNl() throws IOException {
    	List<IToken> l = new ArrayList<>();
    	IToken t ;
    	while(true) {
    		t = next();
    		TokenType type = t.getType();
    		if(t.isEos() || type == TokenType.Newline)
    			 return new TokenStreamList(l, t);
    		l.add(t);
    	}
	}

    default TokenStreamList getUntilNlSkipWs() throws IOException {
    	List<IToken> l = new ArrayList<>();
    	IToken t ;
    	while(true) {
    		t = nextSkipWs();
    		TokenType type = t.getType();
    		if(t.isEos() || type == TokenType.Newline)
    			 return new TokenStreamList(l, t);
    		l.add(t);
    	}
	}

    default TokenStreamList getUntilSemiOrNl() throws IOException {
    	List<IToken> l = new ArrayList<>();
    	IToken t ;
    	while (true) {
    		t = next();
    		TokenType type = t.getType();
    		if(t.isEos() || type == TokenType.Newline || type == TokenType.Semi)
    			 return new TokenStreamList(l, t);
    		l.add(t);
    	}
	}
    
    /**
     * A CurlyBracketRange token also stops the collection and is consumed as the terminator, so
     * the caller reads that block from the returned list's terminating token.
     */
    default TokenStreamList getUntilSemiOrNlOrCurly() throws IOException {
    	List<IToken> l = new ArrayList<>();
    	IToken t ;
    	while (true) {
    		t = next();
    		TokenType type = t.getType();
    		if(t.isEos() || type == TokenType.Newline || type == TokenType.Semi || type == TokenType.CurlyBracketRange)
    			 return new TokenStreamList(l, t);
    		l.add(t);
    	}
	}

	/**
	 * Newlines are dropped along with whitespace, so one item may span lines; the Comma is
	 * consumed as the terminator.
	 */
	default TokenStreamList getUntilCommaSkipWsAndNl() throws IOException {
    	List<IToken> l = new ArrayList<>();
    	IToken t ;
    	while (true) {
    		t = nextSkipWsAndNl();
    		TokenType type = t.getType();
    		if(t.isEos() || type == TokenType.Comma)
    			 return new TokenStreamList(l, t);
    		l.add(t);
    	}
	}

	/**
	 * Unlike getUntilSemiOrNl, newlines are dropped here, so only a Semi or Eos ends the
	 * collection.
	 */
	default TokenStreamList getUntilSemiSkipWsAndNl() throws IOException {
    	List<IToken> l = new ArrayList<>();
    	IToken t ;
    	while (true) {
    		t = next();
    		TokenType type = t.getType();
    		if(type.getCategory() == TokenCategory.whitespace)
    			continue;
    		if(t.isEos() || type == TokenType.Semi)
    			 return new TokenStreamList(l, t);
    		l.add(t);
    	}
	}

	default TokenStreamList getUntilSemiOrNlSkipWs() throws IOException {
    	List<IToken> l = new ArrayList<>();
    	IToken t ;
    	while (true) {
    		t = next();
    		TokenType type = t.getType();
    		if(type == TokenType.StdWhitespace)
    			continue;
    		if(t.isEos() || type == TokenType.Newline || type == TokenType.Semi)
    			 return new TokenStreamList(l, t);
    		l.add(t);
    	}
	}

    /**
     * The peek check runs before next, so a CurlyBracketRange is left unread in the stream while
     * also being returned as the terminator; the caller consumes it afterwards.
     */
    default TokenStreamList getUntilSemiNlOrCurlySkipWs() throws IOException {
    	List<IToken> l = new ArrayList<>();
    	IToken t ;
    	while(true) {
    		if(peek().getType() == TokenType.CurlyBracketRange)
    			return new TokenStreamList(l, peek());
    			
    		t = next();
    		TokenType type = t.getType();
    		if(type == TokenType.StdWhitespace)
    			continue;
    		if(t.isEos() || type == TokenType.Newline || type == TokenType.Semi)
    			 return new TokenStreamList(l, t);
    		l.add(t);
    	}
	}
	
	/**
	 * The matching token is consumed and becomes the terminator; if none appears, the list runs to
	 * the Eos token.
	 */
	default TokenStreamList getUntilType(TokenType type) throws IOException {
		List<IToken> l = new ArrayList<>();
    	IToken t ;
    	while(true) {
    		t = next();
    		if(t.isEos() || t.getType() == type)
   			 return new TokenStreamList(l, t);
    		l.add(t);
    	}
	}

	default TokenStreamList getUntilType(TokenType type1, TokenType type2) throws IOException {
		List<IToken> l = new ArrayList<>();
    	IToken t ;
    	while(true) {
    		t = next();
    		TokenType type = t.getType();
    		if(t.isEos() || type == type1 || type == type2)
   			 return new TokenStreamList(l, t);
    		l.add(t);
    	}
	}

	/**
	 * Consumes one token whether or not it matches; on a mismatch it logs an error and returns
	 * null, so callers check for null.
	 */
	default IToken expectType(TokenType expectedType, EvaluationState state) throws IOException {
		IToken t = next();
		if(t.getType() == expectedType)
			return t;
		
		addUnexpectedTokenError(t, state);
		return null;
	}
	
	default IToken expectTypeSkipWs(TokenType expectedType, EvaluationState state) throws IOException {
		IToken t = nextSkipWs();
		if(t.getType() == expectedType)
			return t;
		
		addUnexpectedTokenError(t, state);
		return null;
	}
	
	default IToken expectTypeSkipWsAndNl(TokenType expectedType, EvaluationState state) throws IOException {
		IToken t = nextSkipWsAndNl();
		if(t.getType() == expectedType)
			return t;
		
		addUnexpectedTokenError(t, state);
		return null;
	}
	
	/**
	 * Compares the raw value, so the match is case-sensitive.
	 */
	default IToken expectIdSkipWs(String id, EvaluationState state) throws IOException {
		IToken t = nextSkipWs();
		TokenType type = t.getType();
		if(type == TokenType.Id && t.getValue().equals(id))
			return t;
		
		addUnexpectedTokenError(t, state);
		return null;
	}
	
	default IToken expectIdSkipWsAndNl(String id, EvaluationState state) throws IOException {
		IToken t = nextSkipWsAndNl();
		if(t.isId(id))
			return t;
		
		addUnexpectedTokenError(t, state);
		return null;
	}
	
	/**
	 * An Eos token is swapped for the stream's terminating token so the error points at what ended
	 * a sub-stream. For a list cut at a Newline, this reports "Unexpected end of line" at that
	 * newline rather than "Unexpected end of source".
	 */
	default void addUnexpectedTokenError(IToken t, EvaluationState state) {
		
		if(t.isEos())
			t = getTerminatingToken();
		
		if(t.isEos()) {
			state.errorMgr.addError(new AsmError("Unexpected end of source", t.getSourceRange()));
		} else {
			if(t.getType() == TokenType.Newline) {
				state.errorMgr.addError(new AsmError("Unexpected end of line", t.getSourceRange()));
			} else {
				state.errorMgr.addError(new AsmError("Invalid token", t.getSourceRange()));
			}
		}
	}


}
