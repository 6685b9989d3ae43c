/*
 * Common contract for every token kind: a type, an optional value, a source range, range
 * delimiters and children. It also has default checks that record an AsmError with the evaluation
 * state's error manager when a token has the wrong type, instead of throwing.
 */
package garnemex.parsing.baselang.tokens;

import java.util.List;

import garnemex.common.errors.AsmError;
import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokenstreams.TokenStreamList;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.EvaluationState;

public interface IToken {
    Object getValue();

    TokenType getType();

    SourceRange getSourceRange();

    IToken getRangeStartToken();

    IToken getRangeEndToken();

    List<IToken> getChildren();

    TokenStreamList getChildStream();

    boolean isId(String id);

    boolean isIdIgnoreCase(String id);

    String getStringValue();

    default boolean isEos() {
        return false;
    }

    /**
     * Returns true on a match; otherwise it records desc at this token's range and returns false,
     * and the caller decides whether to go on.
     */
    default boolean expectType(TokenType type, EvaluationState state, String desc) {
    	if(this.getType() == type)
    		return true;
    	
    	state.errorMgr.addError(new AsmError(desc, this.getSourceRange()));
    	return false;
    }
    
    default boolean expectId(EvaluationState state) {
    	return expectType(TokenType.Id, state, "Token must be an identifer");
    }

    default boolean expectEos(EvaluationState state) {
    	return expectType(TokenType.Eos, state, "Unexpected token");
    }

}
