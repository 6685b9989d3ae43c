/*
 * Defines a fixed set of token kinds as shared constants, each with a display name, a category and
 * a sequential number assigned in declaration order. The three bracket families are linked after
 * construction: the static block points each range type and its opening and closing tokens at the
 * same trio, so from any one of them a caller can reach the other two. Every other constant leaves
 * those links null.
 */
package garnemex.parsing.baselang;

public class TokenType
{
	/**
	 * Shared counter; each constructor call takes its current value and increments it. It must be
	 * declared before the constants, because static initializers run top to bottom: if it came
	 * after them, its own initializer would reset it to 0 after the constants were built, and
	 * getNoOfTypes would return 0.
	 */
	private static int idCount = 0;

	/**
	 * UnknownChar gets id 0 and Eos id 1 because they are constructed first; moving any
	 * declaration renumbers every type after it.
	 */
	public static final TokenType UnknownChar = new TokenType("UnknownChar", TokenCategory.special);
	public static final TokenType Eos = new TokenType("EndOfStream", TokenCategory.special);
	public static final TokenType SubFileToken = new TokenType("SubFileRange", TokenCategory.special);

	public static final TokenType Newline = new TokenType("Newline", TokenCategory.whitespace);
	public static final TokenType StdWhitespace = new TokenType("StdWhitespace", TokenCategory.whitespace);
	/**
	 * Root has the range category but never gets setRangeInfo, so its three range getters return
	 * null.
	 */
	public static final TokenType Root = new TokenType("Root", TokenCategory.range);

	//Brackets
	public static final TokenType CurlyBracketRange = new TokenType("CurlyBracketRange", TokenCategory.range);
	/**
	 * Opening and closing tokens carry their own categories; the static block ties both to
	 * CurlyBracketRange.
	 */
	public static final TokenType LCBracket = new TokenType("LCBracket", TokenCategory.rangeStartOperator);
	public static final TokenType RCBracket = new TokenType("RCBracket", TokenCategory.rangeEndOperator);

	public static final TokenType SquareBracketRange = new TokenType("SquareBracketRange", TokenCategory.range);
	public static final TokenType LSBracket = new TokenType("LSBracket", TokenCategory.rangeStartOperator);
	public static final TokenType RSBracket = new TokenType("RSBracket", TokenCategory.rangeEndOperator);

	/**
	 * toString on this constant returns "ParanthesisBracketRange", the string passed here, not the
	 * field name.
	 */
	public static final TokenType ParanthesisRange = new TokenType("ParanthesisBracketRange", TokenCategory.range);
	public static final TokenType LParan = new TokenType("LParan", TokenCategory.rangeStartOperator);
	public static final TokenType RParan = new TokenType("RParan", TokenCategory.rangeEndOperator);


	public static final TokenType Id = new TokenType("Id", TokenCategory.id);
	public static final TokenType LocalLabelId = new TokenType("LocalLabelId", TokenCategory.id);

	public static final TokenType Null = new TokenType("Null", TokenCategory.value);
	public static final TokenType Boolean = new TokenType("Boolean", TokenCategory.value);
	public static final TokenType Number = new TokenType("Number", TokenCategory.value);
	public static final TokenType StringQuote = new TokenType("StringQuote", TokenCategory.value);
	public static final TokenType CharQuote = new TokenType("CharQuote", TokenCategory.value);

	//Operators
	public static final TokenType Hash = new TokenType("Hash", TokenCategory.operator);
	public static final TokenType Assign = new TokenType("Assign", TokenCategory.operator);
	public static final TokenType Comma = new TokenType("Comma", TokenCategory.operator);
	public static final TokenType Semi = new TokenType("Semi", TokenCategory.operator);
	public static final TokenType GreaterEqual = new TokenType("GreaterEqual", TokenCategory.operator);
	public static final TokenType LessEqual = new TokenType("LessEqual", TokenCategory.operator);

	public static final TokenType Greater = new TokenType("Greater", TokenCategory.operator);
	public static final TokenType Less = new TokenType("Less", TokenCategory.operator);
	public static final TokenType BitAnd = new TokenType("BitAnd", TokenCategory.operator);
	public static final TokenType BitOr = new TokenType("BitOr", TokenCategory.operator);
	public static final TokenType BitXor = new TokenType("BitXor", TokenCategory.operator);
	public static final TokenType BitNot = new TokenType("BitNot", TokenCategory.operator);
	public static final TokenType ShiftLeft = new TokenType("ShiftLeft", TokenCategory.operator);
	public static final TokenType ShiftRight = new TokenType("ShiftRight", TokenCategory.operator);
	public static final TokenType Plus = new TokenType("Plus", TokenCategory.operator);
	public static final TokenType Minus = new TokenType("Minus", TokenCategory.operator);
	public static final TokenType Times = new TokenType("Times", TokenCategory.operator);
	public static final TokenType Divide = new TokenType("Divide", TokenCategory.operator);
	public static final TokenType NotEqual = new TokenType("NotEqual", TokenCategory.operator);
	public static final TokenType Equal = new TokenType("Equal", TokenCategory.operator);
	public static final TokenType And = new TokenType("And", TokenCategory.operator);
	public static final TokenType Or = new TokenType("Or", TokenCategory.operator);
	public static final TokenType Not = new TokenType("Not", TokenCategory.operator);
	public static final TokenType PlusPlus = new TokenType("PlusPlus", TokenCategory.operator);
	public static final TokenType MinusMinus = new TokenType("MinusMinus", TokenCategory.operator);
	public static final TokenType PlusEqual = new TokenType("PlusEqual", TokenCategory.operator);
	public static final TokenType MinusEqual = new TokenType("MinusEqual", TokenCategory.operator);
	public static final TokenType TimesEqual = new TokenType("TimesEqual", TokenCategory.operator);
	public static final TokenType DivideEqual = new TokenType("DivideEqual", TokenCategory.operator);
	public static final TokenType Dot = new TokenType("Dot", TokenCategory.operator);
	public static final TokenType Colon = new TokenType("Colon", TokenCategory.operator);
	public static final TokenType Questionmark = new TokenType("Questionmark", TokenCategory.operator);

	static {
		// Runs only after every constant above exists, since each family needs all three objects
		// at hand; a range type lists itself as its own rangeType. Example:
		// LCBracket.getRangeEndType() returns RCBracket and LCBracket.getRangeType() returns
		// CurlyBracketRange.
		CurlyBracketRange.setRangeInfo(CurlyBracketRange, LCBracket, RCBracket);
		LCBracket.setRangeInfo(CurlyBracketRange, LCBracket, RCBracket);
		RCBracket.setRangeInfo(CurlyBracketRange, LCBracket, RCBracket);

		SquareBracketRange.setRangeInfo(SquareBracketRange, LSBracket, RSBracket);
		LSBracket.setRangeInfo(SquareBracketRange, LSBracket, RSBracket);
		RSBracket.setRangeInfo(SquareBracketRange, LSBracket, RSBracket);

		ParanthesisRange.setRangeInfo(ParanthesisRange, LParan, RParan);
		LParan.setRangeInfo(ParanthesisRange, LParan, RParan);
		RParan.setRangeInfo(ParanthesisRange, LParan, RParan);
	}


	private int idNo;
	private String name;
	private TokenCategory category;
	/**
	 * These three stay null for every type outside the three bracket families.
	 */
	private TokenType rangeType;
	private TokenType rangeStartType;
	private TokenType rangeEndType;
	
	/**
	 * Being private, only the constants above create instances, so each kind has exactly one
	 * object and, with no equals override, types can be compared with ==.
	 */
	private TokenType(String name, TokenCategory category) {
	    this.idNo = TokenType.idCount++;
	    this.name = name;
	    this.category = category;
	}
    /**
     * Sets all three links together; it is called only from the static block.
     */
    private void setRangeInfo(TokenType rangeType, TokenType rangeStartType, TokenType rangeEndType) {
        this.rangeType = rangeType;
        this.rangeStartType = rangeStartType;
        this.rangeEndType = rangeEndType;
    }
    /**
     * Once class initialization has finished, the counter equals the number of constants, 54, with
     * ids running from 0 to 53, so it can size an array indexed by getIdNo.
     */
    public static int getNoOfTypes() {
    	return TokenType.idCount;
    }
    public int getIdNo() {
    	return this.idNo;
    }
    public TokenCategory getCategory() {
    	return category;
    }
    public TokenType getRangeType() {
		return rangeType;
	}
    public TokenType getRangeStartType() {
		return rangeStartType;
	}
    public TokenType getRangeEndType() {
		return rangeEndType;
	}
    /**
     * Returns the display name given at construction; for example Eos prints as EndOfStream.
     */
    @Override
    public String toString() {
        return name;
    }
}
