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
		"" });

	/** Access to production table. */
	public short[][] production_table() { return _production_table; }

	/** Parse-action table. */
	protected static final short[][] _action_table = unpackFromStrings(new String[] {
		"" });

	/** Access to parse-action table. */
	public short[][] action_table() { return _action_table; }

	/** <code>reduce_goto</code> table. */
	protected static final short[][] _reduce_table = unpackFromStrings(new String[] {
		"" });

	/** Access to <code>reduce_goto</code> table. */
	public short[][] reduce_table() { return _reduce_table; }

	/** Instance of action encapsulation class. */
	protected CUP$PreprocessorExpressionParser$actions action_obj;

	/** Action encapsulation object initializer. */
	protected void init_actions()
	{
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

	
	private ISymbolStream symbolStream;
	private EvaluationState state;

	public void user_init() throws Exception {
	}
	
	public Symbol scan () throws Exception {
		return symbolStream.nextSymbol();
	}
	
	
	public void setSymbolStream(ISymbolStream s) {
		symbolStream = s;
	}
	
	public void setState(EvaluationState state) {
		this.state = state;
	}


	public void report_error(String s, Object i) {

		SourceRange range = null;
		
		if (i instanceof Symbol) {
			IToken t = (IToken)((Symbol)i).value;
			if (t!=null) {
				range = t.getSourceRange();
			}
		}
		AsmError e = new AsmError(s, range);
		throw new AsmErrorException(e);
	}
	
	public void report_fatal_error(String s, Object i) { 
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
			switch (actNum) {
				case 0:
					return parser.getSymbolFactory().newSymbol("expr", 0, (Symbol) stack.peek(), (Object) null);
				case 1:
				{
					// $START ::= expr EOF
					Object RESULT = null;
					int e1left = ((Symbol) stack.elementAt(top - 1)).left;
					int e1right = ((Symbol) stack.elementAt(top - 1)).right;
					Boolean e1 = (Boolean) ((Symbol) stack.elementAt(top - 1)).value;
					Symbol result = parser.getSymbolFactory()
							.newSymbol("$START", 0, (Symbol) stack.elementAt(top - 1), (Symbol) stack.peek(), e1);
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
					Boolean result = e1 || e2;
					return parser.getSymbolFactory()
							.newSymbol("expr", 0, (Symbol) stack.elementAt(top - 2), (Symbol) stack.peek(), result);
				}
				case 6:
				{
					// expr ::= NOT expr
					Object RESULT = null;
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
					Boolean result = PreprocessorExpressionParser.this.state.preprocessorMgr.getDefinedSymbols()
							.contains(id.getStringValue());
					return parser.getSymbolFactory()
							.newSymbol("expr", 0, (Symbol) stack.peek(), (Symbol) stack.peek(), result);
				}
				case 8:
				{
					// expr ::= LPAREN expr RPAREN
					Object RESULT = null;
					int eleft = ((Symbol) stack.elementAt(top - 1)).left;
					int eright = ((Symbol) stack.elementAt(top - 1)).right;
					Boolean e = (Boolean) ((Symbol) stack.elementAt(top - 1)).value;
					return parser.getSymbolFactory()
							.newSymbol("expr", 0, (Symbol) stack.elementAt(top - 2), (Symbol) stack.peek(), e);
				}
				default:
					throw new Exception("Invalid action number " + actNum + "found in internal parse table");
			}
		}

		public final Symbol CUP$PreprocessorExpressionParser$do_action(int actNum, lr_parser cupParser, Stack stack, int top)
				throws Exception {
			return CUP$PreprocessorExpressionParser$do_action_part00000000(actNum, cupParser, stack, top);
		}
	}

}
