/*
 * Maps each lexer token type to the terminal id the expression parser expects, keeping the token
 * itself as the symbol's value.
 */
package garnemex.parsing.preprocessor;

import java_cup.runtime.Symbol;

import garnemex.parsing.baselang.TokenType;
import garnemex.parsing.baselang.tokens.IToken;

public class TokenToPreProcessorSymbolConverter {

	private static int [] convTable = new int[TokenType.getNoOfTypes()];
	
	static {
		// The table has one slot per token type. Types without a mapping below stay
		// UNKNOWN_SYMBOL, which none of the parser's nine productions contains.
		for (int i=0; i<convTable.length; i++) {
			convTable[i] = sym.UNKNOWN_SYMBOL;
		}
		
		convTable[TokenType.Id.getIdNo()] = sym.ID;
		convTable[TokenType.NotEqual.getIdNo()] = sym.NOTEQUAL;
		convTable[TokenType.Equal.getIdNo()] = sym.EQUAL;
		convTable[TokenType.And.getIdNo()] = sym.AND;
		convTable[TokenType.Or.getIdNo()] = sym.OR;
		convTable[TokenType.Not.getIdNo()] = sym.NOT;
		convTable[TokenType.LParan.getIdNo()] = sym.LPAREN;
		convTable[TokenType.RParan.getIdNo()] = sym.RPAREN;
		convTable[TokenType.Eos.getIdNo()] = sym.EOF;
	}
	

	public static Symbol getSymbolValue(IToken t) {
		// Storing t as the value lets report_error recover its source range.
		return new Symbol(convTable[t.getType().getIdNo()], t);
	}
	
}
