/*
 * Evaluates a preprocessor condition to a Boolean with an LR parser driven by packed tables.
 * Symbols come one at a time from an ISymbolStream through scan(). Each reduction runs a case in
 * the inner action class, which combines operand values already on the parse stack with ==, !=, &&
 * and ||, or negates with !. Parenthesized values pass through, and an identifier becomes whether
 * its name is in the defined-symbol set of the EvaluationState. setSymbolStream and setState must
 * be called before parse(), and a syntax error becomes an AsmErrorException carrying the offending
 * token's source range.
 */
package garnemex.parsing.preprocessor;

import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.script.symbolstreams.ISymbolStream;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.state.EvaluationState;

public class PreprocessorExpressionParser extends lr_parser {
	/**
	 * Points at sym, whose terminal ids are the numbers that TokenToPreProcessorSymbolConverter
	 * assigns to tokens.
	 */
	public final Class getSymbolContainer() {
		return sym.class;
	}

	/**
	 * Default constructor.
	 * 
	 * @deprecated
	 */
	@Deprecated
	public PreprocessorExpressionParser() {
		super();
	}

	/**
	 * Constructor which sets the default scanner.
	 * 
	 * @deprecated
	 */
	@Deprecated
	public PreprocessorExpressionParser(java_cup.runtime.Scanner s) {
		super(s);
	}

	/**
	 * Constructor which sets the default scanner.
	 */
	public PreprocessorExpressionParser(java_cup.runtime.Scanner s,
			java_cup.runtime.SymbolFactory sf) {
		super(s, sf);
	}

	/** Production table. */
	protected static final short _production_table[][] = unpackFromStrings(new String[] {
		"\000\011\000\002\002\002\000\002\002\004\000\002\002" +
		"\005\000\002\002\005\000\002\002\005\000\002\002\005" +
		"\000\002\002\004\000\002\002\003\000\002\002\005" });

	/** Access to production table. */
	public short[][] production_table() { return _production_table; }

	/** Parse-action table. */
	protected static final short[][] _action_table = unpackFromStrings(new String[] {
		"\000\021\000\022\002\001\004\001\005\001\006\005\007" +
		"\001\010\001\011\007\013\004\001\002\000\016\002\ufffa" +
		"\004\ufffa\005\ufffa\007\ufffa\010\ufffa\012\ufffa\001\002\000" +
		"\024\002\001\004\001\005\001\006\005\007\001\010\001" +
		"\011\007\012\001\013\004\001\002\000\014\002\022\004" +
		"\013\005\014\007\012\010\015\001\002\000\022\004\001" +
		"\005\001\006\005\007\001\010\001\011\007\012\001\013" +
		"\004\001\002\000\014\004\013\005\014\007\012\010\015" +
		"\012\011\001\002\000\016\002\ufff9\004\ufff9\005\ufff9\007" +
		"\ufff9\010\ufff9\012\ufff9\001\002\000\024\002\001\004\001" +
		"\005\001\006\005\007\001\010\001\011\007\012\001\013" +
		"\004\001\002\000\024\002\001\004\001\005\001\006\005" +
		"\007\001\010\001\011\007\012\001\013\004\001\002\000" +
		"\024\002\001\004\001\005\001\006\005\007\001\010\001" +
		"\011\007\012\001\013\004\001\002\000\024\002\001\004" +
		"\001\005\001\006\005\007\001\010\001\011\007\012\001" +
		"\013\004\001\002\000\016\002\ufffc\004\013\005\014\007" +
		"\012\010\ufffc\012\ufffc\001\002\000\016\002\ufffe\004\ufffe" +
		"\005\ufffe\007\ufffe\010\ufffe\012\ufffe\001\002\000\016\002" +
		"\uffff\004\uffff\005\uffff\007\uffff\010\uffff\012\uffff\001\002" +
		"\000\016\002\ufffd\004\013\005\014\007\ufffd\010\ufffd\012" +
		"\ufffd\001\002\000\004\002\000\001\002\000\016\002\ufffb" +
		"\004\ufffb\005\ufffb\007\ufffb\010\ufffb\012\ufffb\001\002" });

	/** Access to parse-action table. */
	public short[][] action_table() { return _action_table; }

	/** <code>reduce_goto</code> table. */
	protected static final short[][] _reduce_table = unpackFromStrings(new String[] {
		"\000\021\000\004\002\005\001\001\000\002\001\001\000" +
		"\004\002\022\001\001\000\002\001\001\000\004\002\007" +
		"\001\001\000\002\001\001\000\002\001\001\000\004\002" +
		"\020\001\001\000\004\002\017\001\001\000\004\002\016" +
		"\001\001\000\004\002\015\001\001\000\002\001\001\000" +
		"\002\001\001\000\002\001\001\000\002\001\001\000\002" +
		"\001\001\000\002\001\001" });

	/** Access to <code>reduce_goto</code> table. */
	public short[][] reduce_table() { return _reduce_table; }

	/** Instance of action encapsulation class. */
	protected CUP$PreprocessorExpressionParser$actions action_obj;

	/** Action encapsulation object initializer. */
	protected void init_actions()
	{
		// The action object is an inner instance, so its identifier rule can reach this parser's
		// state field.
		action_obj = new CUP$PreprocessorExpressionParser$actions(this);
	}

	/** Invoke a user supplied parse action. */
	public java_cup.runtime.Symbol do_action(
		int							act_num,
		java_cup.runtime.lr_parser	parser,
		java.util.Stack				stack,
		int							top) throws java.lang.Exception
	{
		/* call code in generated class */
		return action_obj.CUP$PreprocessorExpressionParser$do_action(act_num, parser, stack, top);
	}

	/** Indicates start state. */
	public int start_state() { return 0; }
	/** Indicates start production. */
	public int start_production() { return 1; }

	/** <code>EOF</code> Symbol index. */
	public int EOF_sym() { return 0; }

	/** <code>error</code> Symbol index. */
	public int error_sym() { return 1; }

	
	/**
	 * Source of terminals for scan(); PreprocessorParser reuses one parser and sets a fresh stream
	 * for each condition.
	 */
	private ISymbolStream symbolStream;
	/**
	 * Read only by the identifier rule, which looks up the defined symbols of
	 * state.preprocessorMgr; if it is left null, that rule throws a NullPointerException.
	 */
	private EvaluationState state;

	/**
	 * Nothing is prepared here, because the stream and state are supplied through the setters
	 * instead.
	 */
	public void user_init() throws Exception {
	}
	
	/**
	 * Called by the parser for each lookahead symbol, so whatever the stream returns at its end is
	 * what the grammar sees as input end.
	 */
	public Symbol scan () throws Exception {
		return symbolStream.nextSymbol();
	}
	
	
	public void setSymbolStream(ISymbolStream s) {
		symbolStream = s;
	}
	
	public void setState(EvaluationState state) {
		this.state = state;
	}


	/**
	 * Overrides reporting so that a syntax error stops parsing by throwing. The source range comes
	 * from the token stored as the Symbol's value; if the object is not a Symbol or carries no
	 * token, the error has a null range.
	 */
	public void report_error(String s, Object i) {

		SourceRange range = null;
		
		if (i instanceof Symbol) {
			// Every symbol built by TokenToPreProcessorSymbolConverter holds its IToken as the
			// value, which is what makes this cast hold.
			IToken t = (IToken)((Symbol)i).value;
			if (t!=null) {
				range = t.getSourceRange();
			}
		}
		AsmError e = new AsmError(s, range);
		// PreprocessorParser catches this exception, records the AsmError and returns null instead
		// of a result.
		throw new AsmErrorException(e);
	}
	
	public void report_fatal_error(String s, Object i) { 
		// Fatal errors take the same path, so they also surface as an AsmErrorException with the
		// token's range.
		report_error(s,i);
	}

	/** Cup generated class to encapsulate user supplied action code. */
	class CUP$PreprocessorExpressionParser$actions {
		private final PreprocessorExpressionParser parser;

		CUP$PreprocessorExpressionParser$actions(PreprocessorExpressionParser parser) {
			this.parser = parser;
		}

		public final Symbol CUP$PreprocessorExpressionParser$do_action_part00000000(int actNum, lr_parser cupParser,
				Stack stack, int top) throws Exception {
			// actNum is the production number, and each case reduces the symbols on top of stack,
			// where top is the index of the top element, so stack.peek() equals elementAt(top).
			// For a three-symbol rule such as A AND B, the stack ends with expr(A), AND, expr(B):
			// the left operand is at top - 2, the operator at top - 1 and the right operand at
			// top. Each case returns a new expr Symbol spanning its first to last symbol and
			// holding the computed Boolean.
			switch (actNum) {
				case 0:
					return parser.getSymbolFactory().newSymbol("expr", 0, (Symbol) stack.peek(), (Object) null);
				case 1:
				{
					// $START ::= expr EOF
					Object RESULT = null;
					// The expression value sits just below the EOF symbol at the top, and it
					// becomes the value of the symbol that parse() returns.
					int e1left = ((Symbol) stack.elementAt(top - 1)).left;
					int e1right = ((Symbol) stack.elementAt(top - 1)).right;
					Boolean e1 = (Boolean) ((Symbol) stack.elementAt(top - 1)).value;
					Symbol result = parser.getSymbolFactory()
							.newSymbol("$START", 0, (Symbol) stack.elementAt(top - 1), (Symbol) stack.peek(), e1);
					// Marks parsing finished so the parse loop stops and hands back this symbol
					// rather than reading further.
					cupParser.done_parsing();
					return result;
				}
				case 2:
				{
					// expr ::= expr EQUAL expr
					Object RESULT = null;
					int e1left = ((Symbol) stack.elementAt(top - 2)).left;
					int e1right = ((Symbol) stack.elementAt(top - 2)).right;
					Boolean e1 = (Boolean) ((Symbol) stack.elementAt(top - 2)).value;
					int oleft = ((Symbol) stack.elementAt(top - 1)).left;
					int oright = ((Symbol) stack.elementAt(top - 1)).right;
					IToken o = (IToken) ((Symbol) stack.elementAt(top - 1)).value;
					int e2left = ((Symbol) stack.peek()).left;
					int e2right = ((Symbol) stack.peek()).right;
					// Compares the left operand with the one on top, so FOO == BAR is true when
					// both or neither of the names are defined.
					Boolean result = e1 == (Boolean) ((Symbol) stack.peek()).value;
					return parser.getSymbolFactory()
							.newSymbol("expr", 0, (Symbol) stack.elementAt(top - 2), (Symbol) stack.peek(), result);
				}
				case 3:
				{
					// expr ::= expr NOTEQUAL expr
					Object RESULT = null;
					int e1left = ((Symbol) stack.elementAt(top - 2)).left;
					int e1right = ((Symbol) stack.elementAt(top - 2)).right;
					Boolean e1 = (Boolean) ((Symbol) stack.elementAt(top - 2)).value;
					int oleft = ((Symbol) stack.elementAt(top - 1)).left;
					int oright = ((Symbol) stack.elementAt(top - 1)).right;
					IToken o = (IToken) ((Symbol) stack.elementAt(top - 1)).value;
					int e2left = ((Symbol) stack.peek()).left;
					int e2right = ((Symbol) stack.peek()).right;
					// True when exactly one side is true, so it acts as exclusive or: a defined
					// FOO and an undefined BAR give true.
					Boolean result = e1 != (Boolean) ((Symbol) stack.peek()).value;
					return parser.getSymbolFactory()
							.newSymbol("expr", 0, (Symbol) stack.elementAt(top - 2), (Symbol) stack.peek(), result);
				}
				case 4:
				{
					// expr ::= expr AND expr
					Object RESULT = null;
					int e1left = ((Symbol) stack.elementAt(top - 2)).left;
					int e1right = ((Symbol) stack.elementAt(top - 2)).right;
					Boolean e1 = (Boolean) ((Symbol) stack.elementAt(top - 2)).value;
					int oleft = ((Symbol) stack.elementAt(top - 1)).left;
					int oright = ((Symbol) stack.elementAt(top - 1)).right;
					IToken o = (IToken) ((Symbol) stack.elementAt(top - 1)).value;
					int e2left = ((Symbol) stack.peek()).left;
					int e2right = ((Symbol) stack.peek()).right;
					Boolean e2 = (Boolean) ((Symbol) stack.peek()).value;
					// Both operands were evaluated when they were reduced, so this && skips no
					// symbol lookup; it only combines the two Boolean values.
					Boolean result = e1 && e2;
					return parser.getSymbolFactory()
							.newSymbol("expr", 0, (Symbol) stack.elementAt(top - 2), (Symbol) stack.peek(), result);
				}
				case 5:
				{
					// expr ::= expr OR expr
					Object RESULT = null;
					int e1left = ((Symbol) stack.elementAt(top - 2)).left;
					int e1right = ((Symbol) stack.elementAt(top - 2)).right;
					Boolean e1 = (Boolean) ((Symbol) stack.elementAt(top - 2)).value;
					int oleft = ((Symbol) stack.elementAt(top - 1)).left;
					int oright = ((Symbol) stack.elementAt(top - 1)).right;
					IToken o = (IToken) ((Symbol) stack.elementAt(top - 1)).value;
					int e2left = ((Symbol) stack.peek()).left;
					int e2right = ((Symbol) stack.peek()).right;
					Boolean e2 = (Boolean) ((Symbol) stack.peek()).value;
					// As with AND, both sides are already evaluated and only their values are
					// combined.
					Boolean result = e1 || e2;
					return parser.getSymbolFactory()
							.newSymbol("expr", 0, (Symbol) stack.elementAt(top - 2), (Symbol) stack.peek(), result);
				}
				case 6:
				{
					// expr ::= NOT expr
					Object RESULT = null;
					// This rule is two symbols long, so the NOT token is at top - 1 and its
					// operand at top.
					int oleft = ((Symbol) stack.elementAt(top - 1)).left;
					int oright = ((Symbol) stack.elementAt(top - 1)).right;
					IToken o = (IToken) ((Symbol) stack.elementAt(top - 1)).value;
					int eleft = ((Symbol) stack.peek()).left;
					int eright = ((Symbol) stack.peek()).right;
					Boolean result = !(Boolean) ((Symbol) stack.peek()).value;
					return parser.getSymbolFactory()
							.newSymbol("expr", 0, (Symbol) stack.elementAt(top - 1), (Symbol) stack.peek(), result);
				}
				case 7:
				{
					// expr ::= ID, true if the symbol has been defined
					Object RESULT = null;
					int idleft = ((Symbol) stack.peek()).left;
					int idright = ((Symbol) stack.peek()).right;
					IToken id = (IToken) ((Symbol) stack.peek()).value;
					// An identifier is evaluated by its text. It is true if getStringValue() is in
					// the defined-symbol set held by the preprocessor manager, so FOO is true only
					// once FOO has been added there.
					Boolean result = PreprocessorExpressionParser.this.state.preprocessorMgr.getDefinedSymbols()
							.contains(id.getStringValue());
					return parser.getSymbolFactory()
							.newSymbol("expr", 0, (Symbol) stack.peek(), (Symbol) stack.peek(), result);
				}
				case 8:
				{
					// expr ::= LPAREN expr RPAREN
					Object RESULT = null;
					// The inner expression lies at top - 1 between the parentheses. Its value
					// passes through unchanged, while the span widens to take in both parentheses.
					int eleft = ((Symbol) stack.elementAt(top - 1)).left;
					int eright = ((Symbol) stack.elementAt(top - 1)).right;
					Boolean e = (Boolean) ((Symbol) stack.elementAt(top - 1)).value;
					return parser.getSymbolFactory()
							.newSymbol("expr", 0, (Symbol) stack.elementAt(top - 2), (Symbol) stack.peek(), e);
				}
				default:
					// Reached only when the tables name a production with no case here;
					// PreprocessorParser wraps this plain Exception in a RuntimeException.
					throw new Exception("Invalid action number " + actNum + "found in internal parse table");
			}
		}

		public final Symbol CUP$PreprocessorExpressionParser$do_action(int actNum, lr_parser cupParser, Stack stack, int top)
				throws Exception {
			// All nine productions fit in a single part, so this entry point forwards straight to
			// it.
			return CUP$PreprocessorExpressionParser$do_action_part00000000(actNum, cupParser, stack, top);
		}
	}

}
