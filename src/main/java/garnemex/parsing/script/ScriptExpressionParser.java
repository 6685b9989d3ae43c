package garnemex.parsing.script;

import java.util.ArrayList;
import java.util.Stack;

import java_cup.runtime.Symbol;
import java_cup.runtime.lr_parser;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.AsmErrorException;
import garnemex.common.syntaxinfo.SyntaxInfo;
import garnemex.common.syntaxinfo.SyntaxType;
import garnemex.parsing.baselang.tokens.IToken;
import garnemex.parsing.script.symbolstreams.ISymbolStream;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.expr.CharEncodingExpr;
import garnemex.pass.expressions.expr.Constant;
import garnemex.pass.expressions.expr.DeReference;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.expressions.expr.FunctionCall;
import garnemex.pass.expressions.expr.ObjFunctionCall;
import garnemex.pass.expressions.expr.OperatorAssign;
import garnemex.pass.expressions.expr.OperatorDivideEqual;
import garnemex.pass.expressions.expr.OperatorMinusEqual;
import garnemex.pass.expressions.expr.OperatorPlusEqual;
import garnemex.pass.expressions.expr.OperatorRefMinusMinus;
import garnemex.pass.expressions.expr.OperatorRefPlusPlus;
import garnemex.pass.expressions.expr.OperatorTimesEqual;
import garnemex.pass.expressions.expr.PcReference;
import garnemex.pass.expressions.expr.QuestionIf;
import garnemex.pass.expressions.expr.ShorCircuitedOperatorCall;
import garnemex.pass.expressions.expr.ValOperator1Arg;
import garnemex.pass.expressions.expr.ValOperator2Arg;
import garnemex.pass.expressions.refexpr.IReferenceExpr;
import garnemex.pass.expressions.refexpr.MultiSymbolReferenceExpr;
import garnemex.pass.expressions.refexpr.SymbolReferenceExpr;
import garnemex.pass.expressions.refexpr.ValueVariableReferenceExpr;
import garnemex.pass.expressions.stmt.ConstDeclaration;
import garnemex.pass.expressions.stmt.ExprOnlyStmt;
import garnemex.pass.expressions.stmt.StmtNode;
import garnemex.pass.expressions.stmt.VariableDeclaration;
import garnemex.pass.values.BooleanValue;
import garnemex.pass.values.NullValue;
import garnemex.pass.values.NumberValue;
import garnemex.pass.values.StringValue;
import garnemex.state.EvaluationState;

public class ScriptExpressionParser extends lr_parser {
	protected final static short _production_table[][] = 
			unpackFromStrings(new String[] {
	""
});

	protected final static short _action_table[][] = 
			unpackFromStrings(new String[] {
	""
});

	protected final static short _reduce_table[][] = 
			unpackFromStrings(new String[] {
	""
});

	protected Actions action_obj;
	

	@Override
	public final Class getSymbolContainer() {
		return sym.class;
	}

	@Deprecated()
	public ScriptExpressionParser() {
		super();
	}

	@Deprecated()
	public ScriptExpressionParser(java_cup.runtime.Scanner s) {
		super(s);
	}

	public ScriptExpressionParser(java_cup.runtime.Scanner s, java_cup.runtime.SymbolFactory sf){
		super(s,sf);
	}

	@Override
	public short[][] production_table() {
		return _production_table;
	}

	@Override
	public short[][] action_table() {
		return _action_table;
	}

	@Override
	public short[][] reduce_table() {
		return _reduce_table;
	}

	@Override
	protected void init_actions() {
		action_obj = new Actions(this);
	}

	@Override
	public Symbol do_action(int act_num,
							lr_parser parser,
							Stack stack,
							int top) throws Exception {
		return action_obj.doAction(act_num, parser, stack, top);
	}

	@Override
	public int start_state() {
		return 0;
	}

	@Override
	public int start_production() {
		return 1;
	}

	@Override
	public int EOF_sym() {
		return 0;
	}

	@Override
	public int error_sym() {
		return 1;
	}

	@Override
	public void user_init() throws Exception {
	}

	
	//Our methods
	private ISymbolStream symbolStream;
	public Symbol scan() throws Exception{
		return symbolStream.nextSymbol();
	}
	public void setSymbolStream(ISymbolStream symbolStream){
		this.symbolStream = symbolStream;
	}
	private EvaluationState state;
	public void setState(EvaluationState state){
		this.state =  state;
	}
	public void report_error(String message, Object info) {

		SourceRange sourceRange = null;
		if(info instanceof Symbol){
			final Symbol symbol = (Symbol) info;
			final IToken token = (IToken) symbol.value;
			if(token != null)
				sourceRange = token.getSourceRange();
		}
		final AsmError error = new AsmError(message, sourceRange);
		throw new AsmErrorException(error);
	}
	
	public void report_fatal_error(String message, Object info) {
		report_error(message, info);
	}
	
	public ArrayList<ExprNode> createExprList(final ExprNode expr){
		final ArrayList<ExprNode> result = new ArrayList<ExprNode>();
		result.add(expr);
		return result;
	}
	public ArrayList<StmtNode> createStmtList(final StmtNode stmtNode){
		final ArrayList<StmtNode> result = new ArrayList<StmtNode>();
		result.add(stmtNode);
		return result;
	}
	public ArrayList<String> createStringList(final String str){
		final ArrayList<String> result = new ArrayList<String>();
		result.add(str);
		return result;
	}
	private void addSyntaxInfo(final SyntaxType syntaxType, final SourceRange range){
		state.syntaxInfoMgr.add(new SyntaxInfo(syntaxType, range));
	}
	public ExprNode createOperatorCall(final String name,final SourceRange nameRange,  final ExprNode left,final  ExprNode right){
		addSyntaxInfo(SyntaxType.operator, nameRange);
		return new ObjFunctionCall(name, nameRange, left, right);
	}
	public ExprNode createShortCircuitedOperatorCall(final String name,final SourceRange nameRange,  final ExprNode left,final  ExprNode right){
		addSyntaxInfo(SyntaxType.operator, nameRange);
		return new ShorCircuitedOperatorCall(name, nameRange, left, right);
	}
	public ExprNode createOperatorCall(final String name,final SourceRange nameRange,  final ExprNode left){
		addSyntaxInfo(SyntaxType.operator, nameRange);
		return new ObjFunctionCall(name, nameRange, left);
	}
	//end of our methods
	

class Actions {
	private final ScriptExpressionParser parser;

	Actions(ScriptExpressionParser parser) {
		this.parser = parser;
	}

	public final Symbol doActionPart(int act_num, lr_parser _parser,
			Stack stack, int top) throws java.lang.Exception {


		int leftXLocation = 0;
		int rightXLocation = 0;
		int leftPrevXLocation = 0;
		int rightPrevXLocation = 0;
		Object RESULT = null;
		switch (act_num) {
		case 0:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode exprNode1 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			return parser.getSymbolFactory().newSymbol("scriptResult", 0,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), exprNode1);

		case 1:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			Object scriptResult = (Object) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;

			RESULT = parser.getSymbolFactory().newSymbol("$START", 0,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), scriptResult);
			_parser.done_parsing();
			return (Symbol) RESULT;

		case 2:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			StmtNode stmtNode = (StmtNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			return parser.getSymbolFactory().newSymbol("scriptResult", 0,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), stmtNode);

		case 3:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ArrayList<ExprNode> exprList = (ArrayList<ExprNode>) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			return parser.getSymbolFactory().newSymbol("scriptResult", 0,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), exprList);

		case 4:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ArrayList<ExprNode> optExprList = (ArrayList<ExprNode>) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			return parser.getSymbolFactory().newSymbol("scriptResult", 0,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), optExprList);

		case 5:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ArrayList<ExprNode> optEntryExprList = (ArrayList<ExprNode>) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			return parser.getSymbolFactory().newSymbol("scriptResult", 0,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), optEntryExprList);

		case 6:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ArrayList<StmtNode> optStmtList = (ArrayList<StmtNode>) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			return parser.getSymbolFactory().newSymbol("scriptResult", 0,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), optStmtList);

		case 7:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ArrayList<StmtNode> stmtList = (ArrayList<StmtNode>) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			return parser.getSymbolFactory().newSymbol("scriptResult", 0,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), stmtList);

		case 8:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ArrayList<String> stringList = (ArrayList<String>) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			return parser.getSymbolFactory().newSymbol("scriptResult", 0,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), stringList);

		case 9:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ArrayList<String> optIdList = (ArrayList<String>) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			return parser.getSymbolFactory().newSymbol("scriptResult", 0,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), optIdList);

		case 10:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr2 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			ExprOnlyStmt exprOnly = new ExprOnlyStmt(expr2, expr2.getSourceRange());
			
			RESULT = parser.getSymbolFactory().newSymbol("", 10,
					((java_cup.runtime.Symbol) stack.peek()),
					((java_cup.runtime.Symbol) stack.peek()), exprOnly);

			return (Symbol) RESULT;

		case 11:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken idxVar = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			IToken id = (IToken) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			
			VariableDeclaration varDecl = new VariableDeclaration((String)id.getValue(), null, state.preprocessorMgr.getFunctionMode(),idxVar.getSourceRange());
			
			RESULT = parser.getSymbolFactory().newSymbol("", 10,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), varDecl);

			return (Symbol) RESULT;
		case 12:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 3)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 3)).right;
			IToken idxVar1 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 3)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			IToken id1 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr1 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			
			VariableDeclaration varDecl1 = new VariableDeclaration((String)id1.getValue(), expr1, state.preprocessorMgr.getFunctionMode(),idxVar1.getSourceRange());
			
			RESULT = parser.getSymbolFactory().newSymbol("", 10,
					((java_cup.runtime.Symbol) stack.elementAt(top - 3)),
					((java_cup.runtime.Symbol) stack.peek()), varDecl1);

			return (Symbol) RESULT;
		case 13:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 3)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 3)).right;
			IToken idxVar12 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 3)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			IToken id12 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode constValueExpr = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			
			ConstDeclaration varDecl12 = new ConstDeclaration((String)id12.getValue(), constValueExpr, state.preprocessorMgr.getFunctionMode(),idxVar12.getSourceRange());
			
			RESULT = parser.getSymbolFactory().newSymbol("", 10,
					((java_cup.runtime.Symbol) stack.elementAt(top - 3)),
					((java_cup.runtime.Symbol) stack.peek()), varDecl12);

			return (Symbol) RESULT;

		case 14:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken token7 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr4 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode exprNode6 = createOperatorCall(">", token7.getSourceRange(), expr4);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), exprNode6);

			return (Symbol) RESULT;

		case 15:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken token8 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr5 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode exprNode7= createOperatorCall("<", token8.getSourceRange(), expr5);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), exprNode7);

			return (Symbol) RESULT;

		case 16:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr6 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken idxToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr7 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall = createOperatorCall("+", idxToken.getSourceRange(), expr6, expr7);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall);

			return (Symbol) RESULT;

		case 17:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr8 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken idxToken1 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr9 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall1 = createOperatorCall("-", idxToken1.getSourceRange(), expr8, expr9);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall1);

			return (Symbol) RESULT;

		case 18:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr10 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken idxToken2 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr11 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall2 = createOperatorCall("*", idxToken2.getSourceRange(), expr10, expr11);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall2);

			return (Symbol) RESULT;

		case 19:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr12 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken idxToken3 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr13 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall3 = createOperatorCall("/", idxToken3.getSourceRange(), expr12, expr13);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall3);

			return (Symbol) RESULT;

		case 20:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr14 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken idxToken4 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr15 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall4 = createOperatorCall("&", idxToken4.getSourceRange(), expr14, expr15);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall4);

			return (Symbol) RESULT;

		case 21:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr16 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken idxToken5 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr17 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall5 = createOperatorCall("|", idxToken5.getSourceRange(), expr16, expr17);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall5);

			return (Symbol) RESULT;

		case 22:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr18 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken idxToken6 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr19 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall6 = createOperatorCall("^", idxToken6.getSourceRange(), expr18, expr19);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall6);

			return (Symbol) RESULT;

		case 23:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr20 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken idxToken7 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr21 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall7 = createOperatorCall("<<", idxToken7.getSourceRange(), expr20, expr21);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall7);

			return (Symbol) RESULT;

		case 24:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr22 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken idxToken8 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr23 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall8 = createOperatorCall(">>", idxToken8.getSourceRange(), expr22, expr23);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall8);

			return (Symbol) RESULT;

		case 25:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr24 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken idxToken9 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr25 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall9 = createOperatorCall("==", idxToken9.getSourceRange(), expr24, expr25);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall9);

			return (Symbol) RESULT;

		case 26:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr26 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken idxToken10 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr27 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall10 = createOperatorCall("!=",idxToken10.getSourceRange(),expr26, expr27);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall10);

			return (Symbol) RESULT;

		case 27:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr28 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken idx11 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr29 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall11 = createOperatorCall("<=", idx11.getSourceRange(),expr28, expr29);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall11);

			return (Symbol) RESULT;

		case 28:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr30 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken idx12 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr31 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall12 = createOperatorCall(">=", idx12.getSourceRange(),expr30, expr31);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall12);

			return (Symbol) RESULT;

		case 29:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr32 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken idx13 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr33 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall13 = createOperatorCall("<", idx13.getSourceRange(),expr32, expr33);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall13);

			return (Symbol) RESULT;

		case 30:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr34 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken idx14 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr35 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall14 = createOperatorCall(">", idx14.getSourceRange(),expr34, expr35);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall14);

			return (Symbol) RESULT;

		case 31:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr36 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken op15 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr37 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall15 = createShortCircuitedOperatorCall("&&", op15.getSourceRange(),expr36, expr37);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall15);

			return (Symbol) RESULT;

		case 32:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr38 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken op16 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr39 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall16 = createShortCircuitedOperatorCall("||", op16.getSourceRange(),expr38, expr39);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall16);

			return (Symbol) RESULT;

		case 33:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken idx17 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr40 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall17 = createOperatorCall("-", idx17.getSourceRange(),expr40);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall17);

			return (Symbol) RESULT;

		case 34:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken idx18 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr41 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall18 = createOperatorCall("!", idx18.getSourceRange(),expr41);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall18);

			return (Symbol) RESULT;

		case 35:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken idx19 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr42 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall19 = createOperatorCall("~", idx19.getSourceRange(),expr42);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall19);

			return (Symbol) RESULT;
			
		case 36:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken idx112 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr412 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall112 = ValOperator1Arg.createUnaryXorOperator(expr412,expr412.getSourceRange());
			addSyntaxInfo(SyntaxType.operator, expr412.getSourceRange());
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall112);

			return (Symbol) RESULT;
			
		case 37:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 3)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 3)).right;
			IToken id2 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 3)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			ArrayList<ExprNode> agrs = (ArrayList<ExprNode>) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			
			FunctionCall functionCall = new FunctionCall((String)id2.getValue(), id2.getSourceRange(), agrs);
			
			addSyntaxInfo(SyntaxType.functionCall, id2.getSourceRange());
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 3)),
					((java_cup.runtime.Symbol) stack.peek()), functionCall);

			return (Symbol) RESULT;
			
		case 38:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 3)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 3)).right;
			ExprNode expr44 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 3)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			IToken p3 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			ExprNode expr45 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			
			ExprNode indexOperator = ValOperator2Arg.createIndexOperator(expr44, expr45, expr44.getSourceRange());
			
			addSyntaxInfo(SyntaxType.functionCall, expr44.getSourceRange());
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 3)),
					((java_cup.runtime.Symbol) stack.peek()), indexOperator);

			return (Symbol) RESULT;
			
		case 39:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 5)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 5)).right;
			ExprNode objectExpr = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 5)).value;
			
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 3)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 3)).right;
			IToken  name = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 3)).value;
			
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			ArrayList<ExprNode> arguments = (ArrayList<ExprNode>) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			
			
			
			ObjFunctionCall objFunctionCall = new ObjFunctionCall((String) name.getValue(), name.getSourceRange(), objectExpr, arguments);
			addSyntaxInfo(SyntaxType.objFunctionCall, name.getSourceRange());
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 5)),
					((java_cup.runtime.Symbol) stack.peek()), objFunctionCall);

			return (Symbol) RESULT;
			
		case 40:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			IToken val = (IToken) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			Constant constExpr1 = new Constant(new NumberValue(( (Double) val.getValue())), val.getSourceRange());
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.peek()),
					((java_cup.runtime.Symbol) stack.peek()), constExpr1);

			return (Symbol) RESULT;
			
		case 41:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			IToken strVal = (IToken) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			Constant strConst = new Constant(new StringValue((String) strVal.getValue()), strVal.getSourceRange());
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.peek()),
					((java_cup.runtime.Symbol) stack.peek()), strConst);

			return (Symbol) RESULT;
			
		case 42:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			IToken char2 = (IToken) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			CharEncodingExpr expr3 = new CharEncodingExpr((Character) char2.getValue(), char2.getSourceRange());
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.peek()),
					((java_cup.runtime.Symbol) stack.peek()), expr3);

			return (Symbol) RESULT;
			
		case 43:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			IToken boolToken = (IToken) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			Constant constExpr = new Constant(BooleanValue.get((Boolean) boolToken.getValue()),boolToken.getSourceRange());
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.peek()),
					((java_cup.runtime.Symbol) stack.peek()), constExpr);

			return (Symbol) RESULT;
			
		case 44:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			IToken nullToken = (IToken) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			Constant nullConst = new Constant(NullValue.instance,nullToken.getSourceRange());
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.peek()),
					((java_cup.runtime.Symbol) stack.peek()), nullConst);

			return (Symbol) RESULT;
			
		case 45:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			IToken pcTok = (IToken) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			PcReference pcRef = new PcReference(pcTok.getSourceRange());
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.peek()),
					((java_cup.runtime.Symbol) stack.peek()), pcRef);

			return (Symbol) RESULT;
			
		case 46:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 4)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 4)).right;
			ExprNode conditionExpr = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 4)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 3)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 3)).right;
			IToken qmToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 3)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode trueExpr = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftPrevXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightPrevXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken colToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftPrevXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightPrevXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode falseExpr = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			QuestionIf qi = new QuestionIf(conditionExpr, trueExpr, falseExpr, qmToken.getSourceRange());
			
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 4)),
					((java_cup.runtime.Symbol) stack.peek()), qi);

			return (Symbol) RESULT;

		
		case 47:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			IToken classNameInfoToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			ExprNode value1 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			IToken idSymbolInfoToken12 = (IToken) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			ExprNode result1 = value1; 
			addSyntaxInfo(SyntaxType.symbolReference, new SourceRange(classNameInfoToken.getSourceRange(), idSymbolInfoToken12.getSourceRange()));
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), result1);
			
			return (Symbol) RESULT;
			
		case 48:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			IToken classNameInfoToken2 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			ExprNode value12 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			IToken idSymbolInfoToken122 = (IToken) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			ExprNode result12 = value12; 
			addSyntaxInfo(SyntaxType.symbolReference, new SourceRange(classNameInfoToken2.getSourceRange(), idSymbolInfoToken122.getSourceRange()));
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), result12);
			
			return (Symbol) RESULT;
			
		case 49:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			IReferenceExpr dereferencedExpr = (IReferenceExpr) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			DeReference deReferenceExpr = new DeReference(dereferencedExpr);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.peek()),
					((java_cup.runtime.Symbol) stack.peek()), deReferenceExpr);
			
			return (Symbol) RESULT;
			
		case 50:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			IReferenceExpr assignExpr = (IReferenceExpr) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken assignToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode parameter = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			OperatorAssign operatorAssign = new OperatorAssign(assignExpr, parameter, assignToken.getSourceRange());
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), operatorAssign);
			
			return (Symbol) RESULT;
			
		case 51:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			IReferenceExpr assignExpr1 = (IReferenceExpr) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken assignToken1 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode parameter1 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			OperatorPlusEqual operatorPlusEqual = new OperatorPlusEqual(assignExpr1, parameter1, assignToken1.getSourceRange());
			addSyntaxInfo(SyntaxType.operator, assignToken1.getSourceRange());
						
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), operatorPlusEqual);
			
			return (Symbol) RESULT;
			
		case 52:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			IReferenceExpr assignExpr12 = (IReferenceExpr) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken assignToken12 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode parameter12 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			OperatorMinusEqual operatorMinusEqual = new OperatorMinusEqual(assignExpr12, parameter12, assignToken12.getSourceRange());
			addSyntaxInfo(SyntaxType.operator, assignToken12.getSourceRange());
			
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), operatorMinusEqual);
			
			return (Symbol) RESULT;
			
		case 53:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			IReferenceExpr assignExpr13 = (IReferenceExpr) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken assignToken13 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode parameter13 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			OperatorTimesEqual operatorTimesEqual = new OperatorTimesEqual(assignExpr13, parameter13, assignToken13.getSourceRange());
			addSyntaxInfo(SyntaxType.operator, assignToken13.getSourceRange());
			
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), operatorTimesEqual);
			
			return (Symbol) RESULT;
			
		case 54:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			IReferenceExpr assignExpr14 = (IReferenceExpr) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken assignToken14 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode parameter14 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			OperatorDivideEqual operatorDivideEqual = new OperatorDivideEqual(assignExpr14, parameter14, assignToken14.getSourceRange());
			addSyntaxInfo(SyntaxType.operator, assignToken14.getSourceRange());
			
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), operatorDivideEqual);
			
			return (Symbol) RESULT;
			
		case 55:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IReferenceExpr assignExpr15 = (IReferenceExpr) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			IToken assignToken15 = (IToken) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			OperatorRefPlusPlus operatorPlusPlus = new OperatorRefPlusPlus(assignExpr15,assignToken15.getSourceRange()); 
			addSyntaxInfo(SyntaxType.operator, assignToken15.getSourceRange());
			
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), operatorPlusPlus);
			
			return (Symbol) RESULT;
			
		case 56:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IReferenceExpr assignExpr16 = (IReferenceExpr) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			IToken assignToken16 = (IToken) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			OperatorRefMinusMinus operatorMinusMinus = new OperatorRefMinusMinus(assignExpr16,assignToken16.getSourceRange()); 
			addSyntaxInfo(SyntaxType.operator, assignToken16.getSourceRange());
			
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), operatorMinusMinus);
			
			return (Symbol) RESULT;
			
		case 57:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			IToken idExpr = (IToken) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			SymbolReferenceExpr refExpr = new SymbolReferenceExpr((String)idExpr.getValue(),idExpr.getSourceRange());
			
			addSyntaxInfo(SyntaxType.symbolReference, idExpr.getSourceRange());
						
			RESULT = parser.getSymbolFactory().newSymbol("symbol_ref", 11,
					((java_cup.runtime.Symbol) stack.peek()),
					((java_cup.runtime.Symbol) stack.peek()), refExpr);
			
			return (Symbol) RESULT;
			
		case 58:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			IToken idExpr1 = (IToken) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			MultiSymbolReferenceExpr refExpr1 = new MultiSymbolReferenceExpr((String)idExpr1.getValue(),idExpr1.getSourceRange());
			
			addSyntaxInfo(SyntaxType.symbolReference, idExpr1.getSourceRange());
			
			RESULT = parser.getSymbolFactory().newSymbol("symbol_ref", 11,
					((java_cup.runtime.Symbol) stack.peek()),
					((java_cup.runtime.Symbol) stack.peek()), refExpr1);
			
			return (Symbol) RESULT;
			
		case 59:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode objExpr = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			IToken fieldToken = (IToken) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			ValueVariableReferenceExpr valueRefExpr = new ValueVariableReferenceExpr(objExpr, (String)fieldToken.getValue(), fieldToken.getSourceRange());
			addSyntaxInfo(SyntaxType.objFieldReference, fieldToken.getSourceRange());
						
			RESULT = parser.getSymbolFactory().newSymbol("symbol_ref", 11,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), valueRefExpr);
			
			return (Symbol) RESULT;
			
		case 60:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode value3 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			RESULT = parser.getSymbolFactory().newSymbol("opt_expr", 9,
					((java_cup.runtime.Symbol) stack.peek()),
					((java_cup.runtime.Symbol) stack.peek()), value3);

			return (Symbol) RESULT;

		case 61:

			RESULT = parser.getSymbolFactory().newSymbol("opt_expr", 9,
					((java_cup.runtime.Symbol) stack.peek()), RESULT);

			return (Symbol) RESULT;

		case 62:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr48 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			ArrayList<ExprNode> exprListNode = createExprList(expr48);
			
			RESULT = parser.getSymbolFactory().newSymbol("opt_entry_expr_list",3,
					((java_cup.runtime.Symbol) stack.peek()),
					((java_cup.runtime.Symbol) stack.peek()), 
					exprListNode);

			return (Symbol) RESULT;

		case 63:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ArrayList<ExprNode> exprListNode2 = (ArrayList<ExprNode>) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr49 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			exprListNode2.add(expr49);

			RESULT = parser.getSymbolFactory().newSymbol("opt_entry_expr_list",3,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), 
					exprListNode2);

			return (Symbol) RESULT;

		case 64:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ArrayList<ExprNode> exprList1 = (ArrayList<ExprNode>) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			RESULT = parser.getSymbolFactory().newSymbol("opt_expr_list",2,
					((java_cup.runtime.Symbol) stack.peek()),
					((java_cup.runtime.Symbol) stack.peek()), 
					exprList1);

			return (Symbol) RESULT;

		case 65:
			RESULT = parser.getSymbolFactory().newSymbol("opt_expr_list",2,
					((java_cup.runtime.Symbol) stack.peek()), 
					 new ArrayList<ExprNode>());
			return (Symbol) RESULT;

		case 66:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr50 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			ArrayList<ExprNode> exprListNode3 = createExprList(expr50);
			
			RESULT = parser.getSymbolFactory().newSymbol("expr_list",1,
					((java_cup.runtime.Symbol) stack.peek()),
					((java_cup.runtime.Symbol) stack.peek()), 
					exprListNode3);

			return (Symbol) RESULT;

		case 67:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ArrayList<ExprNode> exprListNode4 = (ArrayList<ExprNode>) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr51 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			exprListNode4.add(expr51);

			RESULT = parser.getSymbolFactory().newSymbol("expr_list",1,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), 
					exprListNode4);

			return (Symbol) RESULT;

		case 68:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ArrayList<StmtNode> optStmtList2 = (ArrayList<StmtNode>) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			RESULT = parser.getSymbolFactory().newSymbol("opt_stmt_list",5,
					((java_cup.runtime.Symbol) stack.peek()),
					((java_cup.runtime.Symbol) stack.peek()), 
					optStmtList2);

			return (Symbol) RESULT;

		case 69:

			RESULT = parser.getSymbolFactory().newSymbol("opt_stmt_list",5,
					((java_cup.runtime.Symbol) stack.peek()),
					new ArrayList<StmtNode>());

			return (Symbol) RESULT;

		case 70:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			StmtNode stmtNode1 = (StmtNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			ArrayList<StmtNode> stmtNodeList =  createStmtList(stmtNode1);

			RESULT = parser.getSymbolFactory().newSymbol("", 4,
					((java_cup.runtime.Symbol) stack.peek()),
					((java_cup.runtime.Symbol) stack.peek()), 
					stmtNodeList);

			return (Symbol) RESULT;

		case 71:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ArrayList<StmtNode> stmtNodeList1 = (ArrayList<StmtNode>) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			StmtNode stmtNode2 = (StmtNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			stmtNodeList1.add(stmtNode2);

			RESULT = parser.getSymbolFactory().newSymbol("", 4,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), 
					stmtNodeList1);

			return (Symbol) RESULT;

		case 72:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ArrayList<String> idList1 = (ArrayList<String>) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			RESULT = parser.getSymbolFactory().newSymbol("opt_id_list",7,
					((java_cup.runtime.Symbol) stack.peek()),
					((java_cup.runtime.Symbol) stack.peek()), 
					idList1);

			return (Symbol) RESULT;

		case 73:

			RESULT = parser.getSymbolFactory().newSymbol("opt_id_list",7,
					((java_cup.runtime.Symbol) stack.peek()),
					new ArrayList<String>());

			return (Symbol) RESULT;

		case 74:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			IToken idToken = (IToken) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			ArrayList<String> idList = createStringList(idToken.getStringValue());

			RESULT = parser.getSymbolFactory().newSymbol("id_list",6,
					((java_cup.runtime.Symbol) stack.peek()),
					((java_cup.runtime.Symbol) stack.peek()), 
					idList);

			return (Symbol) RESULT;

		case 75:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ArrayList<String> idList2 = (ArrayList<String>) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			IToken t2 = (IToken) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			idList2.add(t2.getStringValue());

			RESULT = parser.getSymbolFactory().newSymbol("id_list",6,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), 
					idList2);

			return (Symbol) RESULT;

		default:
			throw new Exception("Invalid action number " + act_num
					+ "found in internal parse table");

		}
	}

	public final java_cup.runtime.Symbol doAction(int act_num,
			java_cup.runtime.lr_parser _parser, java.util.Stack stack, int top)
			throws java.lang.Exception {
		return doActionPart(act_num, _parser, stack, top);
	}
}
}
