/*
 * Parses a stream of script tokens into expression trees, statement trees, references and lists,
 * using the java_cup LR engine and three packed tables. The engine pulls symbols through scan()
 * from an ISymbolStream. On each reduction it calls do_action, which forwards to the inner Actions
 * class. Each case there reads the right-hand-side symbols from the stack and builds the value of
 * the new nonterminal. While building nodes, the actions record operator, call and reference
 * positions in the EvaluationState's syntax info manager, and declarations read the preprocessor's
 * current function mode from that same state. setSymbolStream and setState must both be called
 * before parse, and report_error turns any syntax error into an AsmErrorException, so the first
 * error ends the parse.
 */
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

/**
 * Binds the packed tables, start and end settings, input hook and error reporting to lr_parser,
 * and keeps the small list and operator helpers that the Actions cases call through the enclosing
 * instance.
 */
public class ScriptExpressionParser extends lr_parser {
	/**
	 * Packed production table, unpacked once when the class loads by lr_parser.unpackFromStrings.
	 * For each production the engine reads the left-hand nonterminal and the right-hand length,
	 * which is how many stack entries a reduction removes. The action numbers in Actions are
	 * indices into this table, so its row order and the switch cases must change together.
	 */
	protected final static short _production_table[][] = 
			unpackFromStrings(new String[] {
	"\000\114\000\002\002\004\000\002\002\004\000\002\002" +
	"\004\000\002\002\004\000\002\002\004\000\002\002\004" +
	"\000\002\002\004\000\002\002\004\000\002\002\004\000" +
	"\002\002\004\000\002\014\003\000\002\014\004\000\002" +
	"\014\006\000\002\014\006\000\002\012\004\000\002\012" +
	"\004\000\002\012\005\000\002\012\005\000\002\012\005" +
	"\000\002\012\005\000\002\012\005\000\002\012\005\000" +
	"\002\012\005\000\002\012\005\000\002\012\005\000\002" +
	"\012\005\000\002\012\005\000\002\012\005\000\002\012" +
	"\005\000\002\012\005\000\002\012\005\000\002\012\005" +
	"\000\002\012\005\000\002\012\004\000\002\012\004\000" +
	"\002\012\004\000\002\012\004\000\002\012\006\000\002" +
	"\012\006\000\002\012\010\000\002\012\003\000\002\012" +
	"\003\000\002\012\003\000\002\012\003\000\002\012\003" +
	"\000\002\012\003\000\002\012\007\000\002\012\005\000" +
	"\002\012\005\000\002\012\003\000\002\012\005\000\002" +
	"\012\005\000\002\012\005\000\002\012\005\000\002\012" +
	"\005\000\002\012\004\000\002\012\004\000\002\015\003" +
	"\000\002\015\003\000\002\015\005\000\002\013\003\000" +
	"\002\013\002\000\002\005\003\000\002\005\005\000\002" +
	"\004\003\000\002\004\002\000\002\003\003\000\002\003" +
	"\005\000\002\007\003\000\002\007\002\000\002\006\003" +
	"\000\002\006\005\000\002\011\003\000\002\011\002\000" +
	"\002\010\003\000\002\010\005"
});

	/**
	 * Packed per-state action table: for each parser state the engine looks up the current
	 * terminal to choose between shift, reduce and error. The terminal ids here must match the ids
	 * the symbol stream puts in each Symbol, and also EOF_sym and error_sym.
	 */
	protected final static short _action_table[][] = 
			unpackFromStrings(new String[] {
	"\000\206\000\024\004\007\005\013\006\010\007\014\010" +
	"\005\011\015\012\011\013\012\014\006\001\002\000\004" +
	"\002\210\001\002\000\046\002\uffc4\017\034\020\016\022" +
	"\043\023\024\024\023\030\036\031\021\036\022\054\025" +
	"\056\uffc4\064\033\065\030\066\026\067\037\070\031\071" +
	"\020\072\040\001\002\000\006\002\uffb8\066\171\001\002" +
	"\000\042\017\034\020\016\022\043\023\024\024\023\030" +
	"\036\031\021\036\022\054\025\064\033\065\030\066\026" +
	"\067\037\070\031\071\020\072\040\001\002\000\042\017" +
	"\034\020\016\022\043\023\024\024\023\030\036\031\021" +
	"\036\022\054\025\064\033\065\030\066\026\067\037\070" +
	"\031\071\020\072\040\001\002\000\050\002\uffbc\017\034" +
	"\020\016\022\043\023\024\024\023\030\036\031\021\036" +
	"\022\054\025\062\042\063\035\064\033\065\030\066\026" +
	"\067\037\070\031\071\020\072\040\001\002\000\004\066" +
	"\171\001\002\000\046\017\034\020\016\022\043\023\024" +
	"\024\023\030\036\031\021\036\022\054\025\062\042\063" +
	"\035\064\033\065\030\066\026\067\037\070\031\071\020" +
	"\072\040\001\002\000\044\002\uffc0\017\034\020\016\022" +
	"\043\023\024\024\023\030\036\031\021\036\022\054\025" +
	"\064\033\065\030\066\026\067\037\070\031\071\020\072" +
	"\040\001\002\000\046\017\034\020\016\022\043\023\024" +
	"\024\023\030\036\031\021\036\022\054\025\062\042\063" +
	"\035\064\033\065\030\066\026\067\037\070\031\071\020" +
	"\072\040\001\002\000\064\002\uffd4\016\uffd4\017\uffd4\020" +
	"\uffd4\021\uffd4\022\uffd4\023\uffd4\024\uffd4\025\uffd4\026\uffd4" +
	"\027\uffd4\030\uffd4\032\uffd4\033\uffd4\034\uffd4\035\uffd4\037" +
	"\uffd4\040\uffd4\041\uffd4\042\uffd4\043\uffd4\055\uffd4\056\uffd4" +
	"\060\uffd4\061\uffd4\001\002\000\056\002\ufff7\016\050\017" +
	"\064\020\045\021\062\022\070\023\055\024\054\026\046" +
	"\027\063\030\066\032\057\033\056\034\052\035\053\037" +
	"\065\040\060\041\067\042\047\043\051\056\ufff7\061\061" +
	"\001\002\000\064\002\uffd7\016\uffd7\017\uffd7\020\uffd7\021" +
	"\uffd7\022\uffd7\023\uffd7\024\uffd7\025\uffd7\026\uffd7\027\uffd7" +
	"\030\uffd7\032\uffd7\033\uffd7\034\uffd7\035\uffd7\037\uffd7\040" +
	"\uffd7\041\uffd7\042\uffd7\043\uffd7\055\uffd7\056\uffd7\060\uffd7" +
	"\061\uffd7\001\002\000\042\017\034\020\016\022\043\023" +
	"\024\024\023\030\036\031\021\036\022\054\025\064\033" +
	"\065\030\066\026\067\037\070\031\071\020\072\040\001" +
	"\002\000\042\017\034\020\016\022\043\023\024\024\023" +
	"\030\036\031\021\036\022\054\025\064\033\065\030\066" +
	"\026\067\037\070\031\071\020\072\040\001\002\000\042" +
	"\017\034\020\016\022\043\023\024\024\023\030\036\031" +
	"\021\036\022\054\025\064\033\065\030\066\026\067\037" +
	"\070\031\071\020\072\040\001\002\000\042\017\034\020" +
	"\016\022\043\023\024\024\023\030\036\031\021\036\022" +
	"\054\025\064\033\065\030\066\026\067\037\070\031\071" +
	"\020\072\040\001\002\000\042\017\034\020\016\022\043" +
	"\023\024\024\023\030\036\031\021\036\022\054\025\064" +
	"\033\065\030\066\026\067\037\070\031\071\020\072\040" +
	"\001\002\000\104\002\uffc8\015\uffc8\016\uffc8\017\uffc8\020" +
	"\uffc8\021\uffc8\022\uffc8\023\uffc8\024\uffc8\025\uffc8\026\uffc8" +
	"\027\uffc8\030\uffc8\032\uffc8\033\uffc8\034\uffc8\035\uffc8\037" +
	"\uffc8\040\uffc8\041\uffc8\042\uffc8\043\uffc8\046\uffc8\047\uffc8" +
	"\050\uffc8\051\uffc8\052\uffc8\053\uffc8\054\155\055\uffc8\056" +
	"\uffc8\060\uffc8\061\uffc8\001\002\000\006\002\ufffa\056\153" +
	"\001\002\000\064\002\uffd6\016\uffd6\017\uffd6\020\uffd6\021" +
	"\uffd6\022\uffd6\023\uffd6\024\uffd6\025\uffd6\026\uffd6\027\uffd6" +
	"\030\uffd6\032\uffd6\033\uffd6\034\uffd6\035\uffd6\037\uffd6\040" +
	"\uffd6\041\uffd6\042\uffd6\043\uffd6\055\uffd6\056\uffd6\060\uffd6" +
	"\061\uffd6\001\002\000\064\002\uffd8\016\uffd8\017\uffd8\020" +
	"\uffd8\021\uffd8\022\uffd8\023\uffd8\024\uffd8\025\uffd8\026\uffd8" +
	"\027\uffd8\030\uffd8\032\uffd8\033\uffd8\034\uffd8\035\uffd8\037" +
	"\uffd8\040\uffd8\041\uffd8\042\uffd8\043\uffd8\055\uffd8\056\uffd8" +
	"\060\uffd8\061\uffd8\001\002\000\102\002\uffd0\015\143\016" +
	"\uffd0\017\uffd0\020\uffd0\021\uffd0\022\uffd0\023\uffd0\024\uffd0" +
	"\025\uffd0\026\uffd0\027\uffd0\030\uffd0\032\uffd0\033\uffd0\034" +
	"\uffd0\035\uffd0\037\uffd0\040\uffd0\041\uffd0\042\uffd0\043\uffd0" +
	"\046\142\047\141\050\137\051\140\052\144\053\145\055" +
	"\uffd0\056\uffd0\060\uffd0\061\uffd0\001\002\000\064\002\uffd9" +
	"\016\uffd9\017\uffd9\020\uffd9\021\uffd9\022\uffd9\023\uffd9\024" +
	"\uffd9\025\uffd9\026\uffd9\027\uffd9\030\uffd9\032\uffd9\033\uffd9" +
	"\034\uffd9\035\uffd9\037\uffd9\040\uffd9\041\uffd9\042\uffd9\043" +
	"\uffd9\055\uffd9\056\uffd9\060\uffd9\061\uffd9\001\002\000\042" +
	"\017\034\020\016\022\043\023\024\024\023\030\036\031" +
	"\021\036\022\054\025\064\033\065\030\066\026\067\037" +
	"\070\031\071\020\072\040\001\002\000\004\066\133\001" +
	"\002\000\042\017\034\020\016\022\043\023\024\024\023" +
	"\030\036\031\021\036\022\054\025\064\033\065\030\066" +
	"\026\067\037\070\031\071\020\072\040\001\002\000\102" +
	"\002\uffc7\015\uffc7\016\uffc7\017\uffc7\020\uffc7\021\uffc7\022" +
	"\uffc7\023\uffc7\024\uffc7\025\uffc7\026\uffc7\027\uffc7\030\uffc7" +
	"\032\uffc7\033\uffc7\034\uffc7\035\uffc7\037\uffc7\040\uffc7\041" +
	"\uffc7\042\uffc7\043\uffc7\046\uffc7\047\uffc7\050\uffc7\051\uffc7" +
	"\052\uffc7\053\uffc7\055\uffc7\056\uffc7\060\uffc7\061\uffc7\001" +
	"\002\000\064\002\uffd5\016\uffd5\017\uffd5\020\uffd5\021\uffd5" +
	"\022\uffd5\023\uffd5\024\uffd5\025\uffd5\026\uffd5\027\uffd5\030" +
	"\uffd5\032\uffd5\033\uffd5\034\uffd5\035\uffd5\037\uffd5\040\uffd5" +
	"\041\uffd5\042\uffd5\043\uffd5\055\uffd5\056\uffd5\060\uffd5\061" +
	"\uffd5\001\002\000\006\002\uffbb\056\uffbb\001\002\000\004" +
	"\066\127\001\002\000\042\017\034\020\016\022\043\023" +
	"\024\024\023\030\036\031\021\036\022\054\025\064\033" +
	"\065\030\066\026\067\037\070\031\071\020\072\040\001" +
	"\002\000\064\002\ufff2\016\ufff2\017\ufff2\020\ufff2\021\ufff2" +
	"\022\ufff2\023\ufff2\024\054\025\ufff2\026\ufff2\027\ufff2\030" +
	"\ufff2\032\ufff2\033\ufff2\034\ufff2\035\ufff2\037\065\040\ufff2" +
	"\041\ufff2\042\ufff2\043\ufff2\055\ufff2\056\ufff2\060\ufff2\061" +
	"\ufff2\001\002\000\042\017\034\020\016\022\043\023\024" +
	"\024\023\030\036\031\021\036\022\054\025\064\033\065" +
	"\030\066\026\067\037\070\031\071\020\072\040\001\002" +
	"\000\042\017\034\020\016\022\043\023\024\024\023\030" +
	"\036\031\021\036\022\054\025\064\033\065\030\066\026" +
	"\067\037\070\031\071\020\072\040\001\002\000\042\017" +
	"\034\020\016\022\043\023\024\024\023\030\036\031\021" +
	"\036\022\054\025\064\033\065\030\066\026\067\037\070" +
	"\031\071\020\072\040\001\002\000\042\017\034\020\016" +
	"\022\043\023\024\024\023\030\036\031\021\036\022\054" +
	"\025\064\033\065\030\066\026\067\037\070\031\071\020" +
	"\072\040\001\002\000\042\017\034\020\016\022\043\023" +
	"\024\024\023\030\036\031\021\036\022\054\025\064\033" +
	"\065\030\066\026\067\037\070\031\071\020\072\040\001" +
	"\002\000\042\017\034\020\016\022\043\023\024\024\023" +
	"\030\036\031\021\036\022\054\025\064\033\065\030\066" +
	"\026\067\037\070\031\071\020\072\040\001\002\000\042" +
	"\017\034\020\016\022\043\023\024\024\023\030\036\031" +
	"\021\036\022\054\025\064\033\065\030\066\026\067\037" +
	"\070\031\071\020\072\040\001\002\000\042\017\034\020" +
	"\016\022\043\023\024\024\023\030\036\031\021\036\022" +
	"\054\025\064\033\065\030\066\026\067\037\070\031\071" +
	"\020\072\040\001\002\000\042\017\034\020\016\022\043" +
	"\023\024\024\023\030\036\031\021\036\022\054\025\064" +
	"\033\065\030\066\026\067\037\070\031\071\020\072\040" +
	"\001\002\000\042\017\034\020\016\022\043\023\024\024" +
	"\023\030\036\031\021\036\022\054\025\064\033\065\030" +
	"\066\026\067\037\070\031\071\020\072\040\001\002\000" +
	"\042\017\034\020\016\022\043\023\024\024\023\030\036" +
	"\031\021\036\022\054\025\064\033\065\030\066\026\067" +
	"\037\070\031\071\020\072\040\001\002\000\042\017\034" +
	"\020\016\022\043\023\024\024\023\030\036\031\021\036" +
	"\022\054\025\064\033\065\030\066\026\067\037\070\031" +
	"\071\020\072\040\001\002\000\042\017\034\020\016\022" +
	"\043\023\024\024\023\030\036\031\021\036\022\054\025" +
	"\064\033\065\030\066\026\067\037\070\031\071\020\072" +
	"\040\001\002\000\042\017\034\020\016\022\043\023\024" +
	"\024\023\030\036\031\021\036\022\054\025\064\033\065" +
	"\030\066\026\067\037\070\031\071\020\072\040\001\002" +
	"\000\042\017\034\020\016\022\043\023\024\024\023\030" +
	"\036\031\021\036\022\054\025\064\033\065\030\066\026" +
	"\067\037\070\031\071\020\072\040\001\002\000\042\017" +
	"\034\020\016\022\043\023\024\024\023\030\036\031\021" +
	"\036\022\054\025\064\033\065\030\066\026\067\037\070" +
	"\031\071\020\072\040\001\002\000\004\066\074\001\002" +
	"\000\042\017\034\020\016\022\043\023\024\024\023\030" +
	"\036\031\021\036\022\054\025\064\033\065\030\066\026" +
	"\067\037\070\031\071\020\072\040\001\002\000\042\017" +
	"\034\020\016\022\043\023\024\024\023\030\036\031\021" +
	"\036\022\054\025\064\033\065\030\066\026\067\037\070" +
	"\031\071\020\072\040\001\002\000\042\017\034\020\016" +
	"\022\043\023\024\024\023\030\036\031\021\036\022\054" +
	"\025\064\033\065\030\066\026\067\037\070\031\071\020" +
	"\072\040\001\002\000\064\002\uffe4\016\050\017\064\020" +
	"\045\021\062\022\uffe4\023\uffe4\024\054\025\uffe4\026\uffe4" +
	"\027\uffe4\030\uffe4\032\057\033\056\034\uffe4\035\uffe4\037" +
	"\065\040\uffe4\041\uffe4\042\uffe4\043\uffe4\055\uffe4\056\uffe4" +
	"\060\uffe4\061\uffe4\001\002\000\064\002\uffe5\016\050\017" +
	"\064\020\045\021\062\022\uffe5\023\uffe5\024\054\025\uffe5" +
	"\026\uffe5\027\uffe5\030\uffe5\032\057\033\056\034\uffe5\035" +
	"\uffe5\037\065\040\uffe5\041\uffe5\042\uffe5\043\uffe5\055\uffe5" +
	"\056\uffe5\060\uffe5\061\uffe5\001\002\000\064\002\uffeb\016" +
	"\050\017\064\020\045\021\062\022\070\023\055\024\054" +
	"\025\uffeb\026\046\027\uffeb\030\uffeb\032\057\033\056\034" +
	"\052\035\053\037\065\040\060\041\067\042\uffeb\043\uffeb" +
	"\055\uffeb\056\uffeb\060\uffeb\061\uffeb\001\002\000\104\002" +
	"\uffc6\015\uffc6\016\uffc6\017\uffc6\020\uffc6\021\uffc6\022\uffc6" +
	"\023\uffc6\024\uffc6\025\uffc6\026\uffc6\027\uffc6\030\uffc6\032" +
	"\uffc6\033\uffc6\034\uffc6\035\uffc6\037\uffc6\040\uffc6\041\uffc6" +
	"\042\uffc6\043\uffc6\046\uffc6\047\uffc6\050\uffc6\051\uffc6\052" +
	"\uffc6\053\uffc6\054\075\055\uffc6\056\uffc6\060\uffc6\061\uffc6" +
	"\001\002\000\044\017\034\020\016\022\043\023\024\024" +
	"\023\030\036\031\021\036\022\054\025\055\uffc0\064\033" +
	"\065\030\066\026\067\037\070\031\071\020\072\040\001" +
	"\002\000\060\002\uffbf\016\050\017\064\020\045\021\062" +
	"\022\070\023\055\024\054\026\046\027\063\030\066\032" +
	"\057\033\056\034\052\035\053\037\065\040\060\041\067" +
	"\042\047\043\051\055\uffbf\056\uffbf\061\061\001\002\000" +
	"\004\055\103\001\002\000\010\002\uffc1\055\uffc1\056\101" +
	"\001\002\000\042\017\034\020\016\022\043\023\024\024" +
	"\023\030\036\031\021\036\022\054\025\064\033\065\030" +
	"\066\026\067\037\070\031\071\020\072\040\001\002\000" +
	"\060\002\uffbe\016\050\017\064\020\045\021\062\022\070" +
	"\023\055\024\054\026\046\027\063\030\066\032\057\033" +
	"\056\034\052\035\053\037\065\040\060\041\067\042\047" +
	"\043\051\055\uffbe\056\uffbe\061\061\001\002\000\064\002" +
	"\uffda\016\uffda\017\uffda\020\uffda\021\uffda\022\uffda\023\uffda" +
	"\024\uffda\025\uffda\026\uffda\027\uffda\030\uffda\032\uffda\033" +
	"\uffda\034\uffda\035\uffda\037\uffda\040\uffda\041\uffda\042\uffda" +
	"\043\uffda\055\uffda\056\uffda\060\uffda\061\uffda\001\002\000" +
	"\064\002\ufff0\016\ufff0\017\ufff0\020\045\021\062\022\ufff0" +
	"\023\ufff0\024\054\025\ufff0\026\ufff0\027\ufff0\030\ufff0\032" +
	"\ufff0\033\ufff0\034\ufff0\035\ufff0\037\065\040\ufff0\041\ufff0" +
	"\042\ufff0\043\ufff0\055\ufff0\056\ufff0\060\ufff0\061\ufff0\001" +
	"\002\000\064\002\uffec\016\050\017\064\020\045\021\062" +
	"\022\070\023\055\024\054\025\uffec\026\046\027\uffec\030" +
	"\066\032\057\033\056\034\052\035\053\037\065\040\060" +
	"\041\067\042\uffec\043\uffec\055\uffec\056\uffec\060\uffec\061" +
	"\uffec\001\002\000\064\002\uffee\016\uffee\017\uffee\020\uffee" +
	"\021\uffee\022\uffee\023\uffee\024\054\025\uffee\026\uffee\027" +
	"\uffee\030\uffee\032\uffee\033\uffee\034\uffee\035\uffee\037\065" +
	"\040\uffee\041\uffee\042\uffee\043\uffee\055\uffee\056\uffee\060" +
	"\uffee\061\uffee\001\002\000\054\016\050\017\064\020\045" +
	"\021\062\022\070\023\055\024\054\026\046\027\063\030" +
	"\066\032\057\033\056\034\052\035\053\037\065\040\060" +
	"\041\067\042\047\043\051\060\110\061\061\001\002\000" +
	"\042\017\034\020\016\022\043\023\024\024\023\030\036" +
	"\031\021\036\022\054\025\064\033\065\030\066\026\067" +
	"\037\070\031\071\020\072\040\001\002\000\064\002\uffd3" +
	"\016\050\017\064\020\045\021\062\022\070\023\055\024" +
	"\054\025\uffd3\026\046\027\063\030\066\032\057\033\056" +
	"\034\052\035\053\037\065\040\060\041\067\042\047\043" +
	"\051\055\uffd3\056\uffd3\060\uffd3\061\061\001\002\000\064" +
	"\002\uffe6\016\050\017\064\020\045\021\062\022\uffe6\023" +
	"\uffe6\024\054\025\uffe6\026\uffe6\027\uffe6\030\uffe6\032\057" +
	"\033\056\034\uffe6\035\uffe6\037\065\040\uffe6\041\uffe6\042" +
	"\uffe6\043\uffe6\055\uffe6\056\uffe6\060\uffe6\061\uffe6\001\002" +
	"\000\064\002\uffea\016\050\017\064\020\045\021\062\022" +
	"\uffea\023\uffea\024\054\025\uffea\026\uffea\027\uffea\030\uffea" +
	"\032\uffea\033\uffea\034\uffea\035\uffea\037\065\040\uffea\041" +
	"\uffea\042\uffea\043\uffea\055\uffea\056\uffea\060\uffea\061\uffea" +
	"\001\002\000\064\002\uffe9\016\050\017\064\020\045\021" +
	"\062\022\uffe9\023\uffe9\024\054\025\uffe9\026\uffe9\027\uffe9" +
	"\030\uffe9\032\uffe9\033\uffe9\034\uffe9\035\uffe9\037\065\040" +
	"\uffe9\041\uffe9\042\uffe9\043\uffe9\055\uffe9\056\uffe9\060\uffe9" +
	"\061\uffe9\001\002\000\064\002\uffe3\016\050\017\064\020" +
	"\045\021\062\022\uffe3\023\uffe3\024\054\025\uffe3\026\uffe3" +
	"\027\uffe3\030\uffe3\032\057\033\056\034\uffe3\035\uffe3\037" +
	"\065\040\uffe3\041\uffe3\042\uffe3\043\uffe3\055\uffe3\056\uffe3" +
	"\060\uffe3\061\uffe3\001\002\000\054\016\050\017\064\020" +
	"\045\021\062\022\070\023\055\024\054\025\117\026\046" +
	"\027\063\030\066\032\057\033\056\034\052\035\053\037" +
	"\065\040\060\041\067\042\047\043\051\061\061\001\002" +
	"\000\064\002\uffdb\016\uffdb\017\uffdb\020\uffdb\021\uffdb\022" +
	"\uffdb\023\uffdb\024\uffdb\025\uffdb\026\uffdb\027\uffdb\030\uffdb" +
	"\032\uffdb\033\uffdb\034\uffdb\035\uffdb\037\uffdb\040\uffdb\041" +
	"\uffdb\042\uffdb\043\uffdb\055\uffdb\056\uffdb\060\uffdb\061\uffdb" +
	"\001\002\000\064\002\uffe7\016\050\017\064\020\045\021" +
	"\062\022\070\023\055\024\054\025\uffe7\026\uffe7\027\uffe7" +
	"\030\uffe7\032\057\033\056\034\uffe7\035\uffe7\037\065\040" +
	"\060\041\067\042\uffe7\043\uffe7\055\uffe7\056\uffe7\060\uffe7" +
	"\061\uffe7\001\002\000\064\002\uffe8\016\050\017\064\020" +
	"\045\021\062\022\070\023\055\024\054\025\uffe8\026\uffe8" +
	"\027\uffe8\030\uffe8\032\057\033\056\034\uffe8\035\uffe8\037" +
	"\065\040\060\041\067\042\uffe8\043\uffe8\055\uffe8\056\uffe8" +
	"\060\uffe8\061\uffe8\001\002\000\064\002\uffe1\016\050\017" +
	"\064\020\045\021\062\022\070\023\055\024\054\025\uffe1" +
	"\026\046\027\063\030\066\032\057\033\056\034\052\035" +
	"\053\037\065\040\060\041\067\042\047\043\uffe1\055\uffe1" +
	"\056\uffe1\060\uffe1\061\uffe1\001\002\000\064\002\ufff1\016" +
	"\ufff1\017\ufff1\020\045\021\062\022\ufff1\023\ufff1\024\054" +
	"\025\ufff1\026\ufff1\027\ufff1\030\ufff1\032\ufff1\033\ufff1\034" +
	"\ufff1\035\ufff1\037\065\040\ufff1\041\ufff1\042\ufff1\043\ufff1" +
	"\055\ufff1\056\ufff1\060\ufff1\061\ufff1\001\002\000\064\002" +
	"\uffe2\016\050\017\064\020\045\021\062\022\070\023\055" +
	"\024\054\025\uffe2\026\046\027\063\030\066\032\057\033" +
	"\056\034\052\035\053\037\065\040\060\041\067\042\uffe2" +
	"\043\uffe2\055\uffe2\056\uffe2\060\uffe2\061\uffe2\001\002\000" +
	"\064\002\uffed\016\050\017\064\020\045\021\062\022\070" +
	"\023\055\024\054\025\uffed\026\uffed\027\uffed\030\uffed\032" +
	"\057\033\056\034\052\035\053\037\065\040\060\041\067" +
	"\042\uffed\043\uffed\055\uffed\056\uffed\060\uffed\061\uffed\001" +
	"\002\000\064\002\uffef\016\uffef\017\uffef\020\uffef\021\uffef" +
	"\022\uffef\023\uffef\024\054\025\uffef\026\uffef\027\uffef\030" +
	"\uffef\032\uffef\033\uffef\034\uffef\035\uffef\037\065\040\uffef" +
	"\041\uffef\042\uffef\043\uffef\055\uffef\056\uffef\060\uffef\061" +
	"\uffef\001\002\000\010\002\ufff6\015\130\056\ufff6\001\002" +
	"\000\042\017\034\020\016\022\043\023\024\024\023\030" +
	"\036\031\021\036\022\054\025\064\033\065\030\066\026" +
	"\067\037\070\031\071\020\072\040\001\002\000\056\002" +
	"\ufff5\016\050\017\064\020\045\021\062\022\070\023\055" +
	"\024\054\026\046\027\063\030\066\032\057\033\056\034" +
	"\052\035\053\037\065\040\060\041\067\042\047\043\051" +
	"\056\ufff5\061\061\001\002\000\064\002\uffdd\016\uffdd\017" +
	"\uffdd\020\uffdd\021\uffdd\022\uffdd\023\uffdd\024\054\025\uffdd" +
	"\026\uffdd\027\uffdd\030\uffdd\032\uffdd\033\uffdd\034\uffdd\035" +
	"\uffdd\037\065\040\uffdd\041\uffdd\042\uffdd\043\uffdd\055\uffdd" +
	"\056\uffdd\060\uffdd\061\uffdd\001\002\000\004\015\134\001" +
	"\002\000\042\017\034\020\016\022\043\023\024\024\023" +
	"\030\036\031\021\036\022\054\025\064\033\065\030\066" +
	"\026\067\037\070\031\071\020\072\040\001\002\000\056" +
	"\002\ufff4\016\050\017\064\020\045\021\062\022\070\023" +
	"\055\024\054\026\046\027\063\030\066\032\057\033\056" +
	"\034\052\035\053\037\065\040\060\041\067\042\047\043" +
	"\051\056\ufff4\061\061\001\002\000\064\002\uffe0\016\uffe0" +
	"\017\uffe0\020\uffe0\021\uffe0\022\uffe0\023\uffe0\024\054\025" +
	"\uffe0\026\uffe0\027\uffe0\030\uffe0\032\uffe0\033\uffe0\034\uffe0" +
	"\035\uffe0\037\065\040\uffe0\041\uffe0\042\uffe0\043\uffe0\055" +
	"\uffe0\056\uffe0\060\uffe0\061\uffe0\001\002\000\042\017\034" +
	"\020\016\022\043\023\024\024\023\030\036\031\021\036" +
	"\022\054\025\064\033\065\030\066\026\067\037\070\031" +
	"\071\020\072\040\001\002\000\042\017\034\020\016\022" +
	"\043\023\024\024\023\030\036\031\021\036\022\054\025" +
	"\064\033\065\030\066\026\067\037\070\031\071\020\072" +
	"\040\001\002\000\064\002\uffc9\016\uffc9\017\uffc9\020\uffc9" +
	"\021\uffc9\022\uffc9\023\uffc9\024\uffc9\025\uffc9\026\uffc9\027" +
	"\uffc9\030\uffc9\032\uffc9\033\uffc9\034\uffc9\035\uffc9\037\uffc9" +
	"\040\uffc9\041\uffc9\042\uffc9\043\uffc9\055\uffc9\056\uffc9\060" +
	"\uffc9\061\uffc9\001\002\000\064\002\uffca\016\uffca\017\uffca" +
	"\020\uffca\021\uffca\022\uffca\023\uffca\024\uffca\025\uffca\026" +
	"\uffca\027\uffca\030\uffca\032\uffca\033\uffca\034\uffca\035\uffca" +
	"\037\uffca\040\uffca\041\uffca\042\uffca\043\uffca\055\uffca\056" +
	"\uffca\060\uffca\061\uffca\001\002\000\042\017\034\020\016" +
	"\022\043\023\024\024\023\030\036\031\021\036\022\054" +
	"\025\064\033\065\030\066\026\067\037\070\031\071\020" +
	"\072\040\001\002\000\042\017\034\020\016\022\043\023" +
	"\024\024\023\030\036\031\021\036\022\054\025\064\033" +
	"\065\030\066\026\067\037\070\031\071\020\072\040\001" +
	"\002\000\042\017\034\020\016\022\043\023\024\024\023" +
	"\030\036\031\021\036\022\054\025\064\033\065\030\066" +
	"\026\067\037\070\031\071\020\072\040\001\002\000\064" +
	"\002\uffcb\016\050\017\064\020\045\021\062\022\070\023" +
	"\055\024\054\025\uffcb\026\046\027\063\030\066\032\057" +
	"\033\056\034\052\035\053\037\065\040\060\041\067\042" +
	"\047\043\051\055\uffcb\056\uffcb\060\uffcb\061\061\001\002" +
	"\000\064\002\uffcc\016\050\017\064\020\045\021\062\022" +
	"\070\023\055\024\054\025\uffcc\026\046\027\063\030\066" +
	"\032\057\033\056\034\052\035\053\037\065\040\060\041" +
	"\067\042\047\043\051\055\uffcc\056\uffcc\060\uffcc\061\061" +
	"\001\002\000\064\002\uffcf\016\050\017\064\020\045\021" +
	"\062\022\070\023\055\024\054\025\uffcf\026\046\027\063" +
	"\030\066\032\057\033\056\034\052\035\053\037\065\040" +
	"\060\041\067\042\047\043\051\055\uffcf\056\uffcf\060\uffcf" +
	"\061\061\001\002\000\064\002\uffcd\016\050\017\064\020" +
	"\045\021\062\022\070\023\055\024\054\025\uffcd\026\046" +
	"\027\063\030\066\032\057\033\056\034\052\035\053\037" +
	"\065\040\060\041\067\042\047\043\051\055\uffcd\056\uffcd" +
	"\060\uffcd\061\061\001\002\000\064\002\uffce\016\050\017" +
	"\064\020\045\021\062\022\070\023\055\024\054\025\uffce" +
	"\026\046\027\063\030\066\032\057\033\056\034\052\035" +
	"\053\037\065\040\060\041\067\042\047\043\051\055\uffce" +
	"\056\uffce\060\uffce\061\061\001\002\000\046\017\034\020" +
	"\016\022\043\023\024\024\023\030\036\031\021\036\022" +
	"\054\025\062\042\063\035\064\033\065\030\066\026\067" +
	"\037\070\031\071\020\072\040\001\002\000\006\002\uffba" +
	"\056\uffba\001\002\000\044\017\034\020\016\022\043\023" +
	"\024\024\023\030\036\031\021\036\022\054\025\055\uffc0" +
	"\064\033\065\030\066\026\067\037\070\031\071\020\072" +
	"\040\001\002\000\004\055\157\001\002\000\064\002\uffdc" +
	"\016\uffdc\017\uffdc\020\uffdc\021\uffdc\022\uffdc\023\uffdc\024" +
	"\uffdc\025\uffdc\026\uffdc\027\uffdc\030\uffdc\032\uffdc\033\uffdc" +
	"\034\uffdc\035\uffdc\037\uffdc\040\uffdc\041\uffdc\042\uffdc\043" +
	"\uffdc\055\uffdc\056\uffdc\060\uffdc\061\uffdc\001\002\000\054" +
	"\016\050\017\064\020\045\021\062\022\070\023\055\024" +
	"\054\026\046\027\063\030\066\032\057\033\056\034\052" +
	"\035\053\037\065\040\060\041\067\042\047\043\051\055" +
	"\161\061\061\001\002\000\064\002\uffd2\016\uffd2\017\uffd2" +
	"\020\uffd2\021\uffd2\022\uffd2\023\uffd2\024\uffd2\025\uffd2\026" +
	"\uffd2\027\uffd2\030\uffd2\032\uffd2\033\uffd2\034\uffd2\035\uffd2" +
	"\037\uffd2\040\uffd2\041\uffd2\042\uffd2\043\uffd2\055\uffd2\056" +
	"\uffd2\060\uffd2\061\uffd2\001\002\000\064\002\ufff3\016\ufff3" +
	"\017\ufff3\020\ufff3\021\ufff3\022\ufff3\023\ufff3\024\054\025" +
	"\ufff3\026\ufff3\027\ufff3\030\ufff3\032\ufff3\033\ufff3\034\ufff3" +
	"\035\ufff3\037\065\040\ufff3\041\ufff3\042\ufff3\043\ufff3\055" +
	"\ufff3\056\ufff3\060\ufff3\061\ufff3\001\002\000\054\016\050" +
	"\017\064\020\045\021\062\022\070\023\055\024\054\025" +
	"\164\026\046\027\063\030\066\032\057\033\056\034\052" +
	"\035\053\037\065\040\060\041\067\042\047\043\051\061" +
	"\061\001\002\000\064\002\uffd1\016\uffd1\017\uffd1\020\uffd1" +
	"\021\uffd1\022\uffd1\023\uffd1\024\uffd1\025\uffd1\026\uffd1\027" +
	"\uffd1\030\uffd1\032\uffd1\033\uffd1\034\uffd1\035\uffd1\037\uffd1" +
	"\040\uffd1\041\uffd1\042\uffd1\043\uffd1\055\uffd1\056\uffd1\060" +
	"\uffd1\061\uffd1\001\002\000\064\002\uffdf\016\uffdf\017\uffdf" +
	"\020\uffdf\021\uffdf\022\uffdf\023\uffdf\024\054\025\uffdf\026" +
	"\uffdf\027\uffdf\030\uffdf\032\uffdf\033\uffdf\034\uffdf\035\uffdf" +
	"\037\065\040\uffdf\041\uffdf\042\uffdf\043\uffdf\055\uffdf\056" +
	"\uffdf\060\uffdf\061\uffdf\001\002\000\064\002\uffde\016\uffde" +
	"\017\uffde\020\uffde\021\uffde\022\uffde\023\uffde\024\054\025" +
	"\uffde\026\uffde\027\uffde\030\uffde\032\uffde\033\uffde\034\uffde" +
	"\035\uffde\037\065\040\uffde\041\uffde\042\uffde\043\uffde\055" +
	"\uffde\056\uffde\060\uffde\061\uffde\001\002\000\004\002\ufffd" +
	"\001\002\000\004\002\uffff\001\002\000\006\002\uffb7\056" +
	"\uffb7\001\002\000\006\002\ufff9\056\173\001\002\000\004" +
	"\066\174\001\002\000\006\002\uffb6\056\uffb6\001\002\000" +
	"\006\002\uffbd\056\153\001\002\000\004\002\ufffb\001\002" +
	"\000\006\002\ufffe\056\101\001\002\000\054\002\001\016" +
	"\050\017\064\020\045\021\062\022\070\023\055\024\054" +
	"\026\046\027\063\030\066\032\057\033\056\034\052\035" +
	"\053\037\065\040\060\041\067\042\047\043\051\061\061" +
	"\001\002\000\004\002\ufff8\001\002\000\006\002\uffb9\056" +
	"\173\001\002\000\056\002\uffc5\016\050\017\064\020\045" +
	"\021\062\022\070\023\055\024\054\026\046\027\063\030" +
	"\066\032\057\033\056\034\052\035\053\037\065\040\060" +
	"\041\067\042\047\043\051\056\uffc5\061\061\001\002\000" +
	"\006\002\ufffc\056\206\001\002\000\006\002\uffc3\056\uffc3" +
	"\001\002\000\046\002\uffc4\017\034\020\016\022\043\023" +
	"\024\024\023\030\036\031\021\036\022\054\025\056\uffc4" +
	"\064\033\065\030\066\026\067\037\070\031\071\020\072" +
	"\040\001\002\000\006\002\uffc2\056\uffc2\001\002\000\004" +
	"\002\000\001\002"
});

	/**
	 * Packed goto table, used after each reduction. From the state uncovered on the stack and the
	 * nonterminal id that an Actions case passed to newSymbol, it gives the next state. A wrong id
	 * in an action case therefore sends the parse to the wrong state even when the built value is
	 * correct.
	 */
	protected final static short _reduce_table[][] = 
			unpackFromStrings(new String[] {
	"\000\206\000\004\002\003\001\001\000\002\001\001\000" +
	"\012\005\203\012\202\013\204\015\031\001\001\000\006" +
	"\010\201\011\200\001\001\000\006\012\177\015\031\001" +
	"\001\000\010\003\176\012\075\015\031\001\001\000\014" +
	"\006\174\007\175\012\016\014\040\015\031\001\001\000" +
	"\004\010\171\001\001\000\010\012\016\014\167\015\031" +
	"\001\001\000\012\003\077\004\166\012\075\015\031\001" +
	"\001\000\012\006\026\012\016\014\040\015\031\001\001" +
	"\000\002\001\001\000\002\001\001\000\002\001\001\000" +
	"\006\012\165\015\031\001\001\000\006\012\164\015\031" +
	"\001\001\000\006\012\162\015\031\001\001\000\006\012" +
	"\161\015\031\001\001\000\006\012\157\015\031\001\001" +
	"\000\002\001\001\000\002\001\001\000\002\001\001\000" +
	"\002\001\001\000\002\001\001\000\002\001\001\000\006" +
	"\012\135\015\031\001\001\000\002\001\001\000\006\012" +
	"\131\015\031\001\001\000\002\001\001\000\002\001\001" +
	"\000\002\001\001\000\002\001\001\000\006\012\043\015" +
	"\031\001\001\000\002\001\001\000\006\012\125\015\031" +
	"\001\001\000\006\012\124\015\031\001\001\000\006\012" +
	"\123\015\031\001\001\000\006\012\122\015\031\001\001" +
	"\000\006\012\121\015\031\001\001\000\006\012\120\015" +
	"\031\001\001\000\006\012\117\015\031\001\001\000\006" +
	"\012\115\015\031\001\001\000\006\012\114\015\031\001" +
	"\001\000\006\012\113\015\031\001\001\000\006\012\112" +
	"\015\031\001\001\000\006\012\111\015\031\001\001\000" +
	"\006\012\106\015\031\001\001\000\006\012\105\015\031" +
	"\001\001\000\006\012\104\015\031\001\001\000\006\012" +
	"\103\015\031\001\001\000\002\001\001\000\006\012\072" +
	"\015\031\001\001\000\006\012\071\015\031\001\001\000" +
	"\006\012\070\015\031\001\001\000\002\001\001\000\002" +
	"\001\001\000\002\001\001\000\002\001\001\000\012\003" +
	"\077\004\076\012\075\015\031\001\001\000\002\001\001" +
	"\000\002\001\001\000\002\001\001\000\006\012\101\015" +
	"\031\001\001\000\002\001\001\000\002\001\001\000\002" +
	"\001\001\000\002\001\001\000\002\001\001\000\002\001" +
	"\001\000\006\012\110\015\031\001\001\000\002\001\001" +
	"\000\002\001\001\000\002\001\001\000\002\001\001\000" +
	"\002\001\001\000\002\001\001\000\002\001\001\000\002" +
	"\001\001\000\002\001\001\000\002\001\001\000\002\001" +
	"\001\000\002\001\001\000\002\001\001\000\002\001\001" +
	"\000\002\001\001\000\006\012\130\015\031\001\001\000" +
	"\002\001\001\000\002\001\001\000\002\001\001\000\006" +
	"\012\134\015\031\001\001\000\002\001\001\000\002\001" +
	"\001\000\006\012\151\015\031\001\001\000\006\012\150" +
	"\015\031\001\001\000\002\001\001\000\002\001\001\000" +
	"\006\012\147\015\031\001\001\000\006\012\146\015\031" +
	"\001\001\000\006\012\145\015\031\001\001\000\002\001" +
	"\001\000\002\001\001\000\002\001\001\000\002\001\001" +
	"\000\002\001\001\000\010\012\016\014\153\015\031\001" +
	"\001\000\002\001\001\000\012\003\077\004\155\012\075" +
	"\015\031\001\001\000\002\001\001\000\002\001\001\000" +
	"\002\001\001\000\002\001\001\000\002\001\001\000\002" +
	"\001\001\000\002\001\001\000\002\001\001\000\002\001" +
	"\001\000\002\001\001\000\002\001\001\000\002\001\001" +
	"\000\002\001\001\000\002\001\001\000\002\001\001\000" +
	"\002\001\001\000\002\001\001\000\002\001\001\000\002" +
	"\001\001\000\002\001\001\000\002\001\001\000\002\001" +
	"\001\000\002\001\001\000\002\001\001\000\010\012\202" +
	"\013\206\015\031\001\001\000\002\001\001\000\002\001" +
	"\001"
});

	/**
	 * Action dispatcher, null until init_actions runs at the start of a parse; do_action uses it
	 * for every reduction.
	 */
	protected Actions action_obj;
	

	/**
	 * Returns the class that holds the terminal constants, which the runtime can use to turn
	 * symbol ids into names.
	 */
	@Override
	public final Class getSymbolContainer() {
		return sym.class;
	}

	/**
	 * Delegates to lr_parser's no-argument constructor; deprecated in favour of the constructor
	 * that also takes a SymbolFactory.
	 */
	@Deprecated()
	public ScriptExpressionParser() {
		super();
	}

	/**
	 * Delegates to lr_parser with only a scanner; deprecated like the no-argument form.
	 */
	@Deprecated()
	public ScriptExpressionParser(java_cup.runtime.Scanner s) {
		super(s);
	}

	/**
	 * The factory given here is what getSymbolFactory returns inside Actions, so it decides how
	 * every reduced Symbol stores its value and its left and right positions. The scanner goes to
	 * lr_parser, but scan below reads from the symbol stream instead.
	 */
	public ScriptExpressionParser(java_cup.runtime.Scanner s, java_cup.runtime.SymbolFactory sf){
		super(s,sf);
	}

	/**
	 * This accessor and the two after it hand the static packed arrays to the engine, which reads
	 * them when a parse begins; all instances share the same arrays.
	 */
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

	/**
	 * lr_parser.parse calls this before reading the first symbol, so each parse gets a new
	 * Actions. Its enclosing instance is this parser, which lets its cases reach state and the
	 * helper methods.
	 */
	@Override
	protected void init_actions() {
		action_obj = new Actions(this);
	}

	/**
	 * The engine calls this on every reduction with the production number, the parse stack and the
	 * index of its top element. The Symbol returned is pushed in place of the right-hand-side
	 * symbols, which the engine removes after this returns.
	 */
	@Override
	public Symbol do_action(int act_num,
							lr_parser parser,
							Stack stack,
							int top) throws Exception {
		return action_obj.doAction(act_num, parser, stack, top);
	}

	/**
	 * Parsing begins in state 0, the first row of the action table.
	 */
	@Override
	public int start_state() {
		return 0;
	}

	/**
	 * Production 1 is the one whose action, case 1 in Actions, calls done_parsing, so reducing it
	 * ends the parse loop.
	 */
	@Override
	public int start_production() {
		return 1;
	}

	/**
	 * Id 0 marks end of input. The symbol stream must return a Symbol with this id when its tokens
	 * run out, because the tables expect it before they accept.
	 */
	@Override
	public int EOF_sym() {
		return 0;
	}

	/**
	 * Id 1 is reserved for the engine's error terminal. Because report_error throws, the recovery
	 * step that would use it does not get to run.
	 */
	@Override
	public int error_sym() {
		return 1;
	}

	/**
	 * No per-parse setup is needed here beyond init_actions; the stream and the state arrive
	 * through the setters before parse.
	 */
	@Override
	public void user_init() throws Exception {
	}

	
	//Our methods
	private ISymbolStream symbolStream;
	/**
	 * Overrides the engine's input hook so that tokens come from the symbol stream rather than
	 * from the Scanner given to a constructor. If the stream was never set, the first call throws
	 * NullPointerException.
	 */
	public Symbol scan() throws Exception{
		return symbolStream.nextSymbol();
	}
	/**
	 * Must be called before parse. scan reads this field on every call, so the stream can be
	 * replaced between parses.
	 */
	public void setSymbolStream(ISymbolStream symbolStream){
		this.symbolStream = symbolStream;
	}
	/**
	 * Evaluation state shared with the actions: declarations read its preprocessor manager, and
	 * addSyntaxInfo writes to its syntax info manager.
	 */
	private EvaluationState state;
	/**
	 * Must be set before parse, since declaration cases and every addSyntaxInfo call dereference
	 * it during reductions.
	 */
	public void setState(EvaluationState state){
		this.state =  state;
	}
	/**
	 * Overrides the engine's reporting so that every syntax error becomes an AsmErrorException
	 * carrying the offending token's source range, which ends the parse at the first error.
	 */
	public void report_error(String message, Object info) {

		// Stays null when info is not a Symbol or its value is null, so such errors are raised
		// without a location.
		SourceRange sourceRange = null;
		if(info instanceof Symbol){
			final Symbol symbol = (Symbol) info;
			// Symbols from the stream are expected to carry an IToken as their value, and this
			// cast relies on that.
			final IToken token = (IToken) symbol.value;
			if(token != null)
				sourceRange = token.getSourceRange();
		}
		final AsmError error = new AsmError(message, sourceRange);
		// Because of this throw, report_error never returns normally, so the engine's own handling
		// after calling it does not continue.
		throw new AsmErrorException(error);
	}
	
	/**
	 * Fatal errors take the same path and surface as AsmErrorException rather than the engine's
	 * generic Exception.
	 */
	public void report_fatal_error(String message, Object info) {
		report_error(message, info);
	}
	
	/**
	 * Starts a list with one element. The list must be mutable, because the list-append actions
	 * add later elements to this same object.
	 */
	public ArrayList<ExprNode> createExprList(final ExprNode expr){
		final ArrayList<ExprNode> result = new ArrayList<ExprNode>();
		result.add(expr);
		return result;
	}
	/**
	 * Single-element start for statement lists, which the statement-list action grows in place.
	 */
	public ArrayList<StmtNode> createStmtList(final StmtNode stmtNode){
		final ArrayList<StmtNode> result = new ArrayList<StmtNode>();
		result.add(stmtNode);
		return result;
	}
	/**
	 * Single-element start for identifier lists, which the id_list action appends to.
	 */
	public ArrayList<String> createStringList(final String str){
		final ArrayList<String> result = new ArrayList<String>();
		result.add(str);
		return result;
	}
	/**
	 * Records a syntax item as a side effect of parsing. Reductions run bottom-up, so items arrive
	 * in reduction order: for a + b the reference a is logged, then b, then the + operator.
	 */
	private void addSyntaxInfo(final SyntaxType syntaxType, final SourceRange range){
		state.syntaxInfoMgr.add(new SyntaxInfo(syntaxType, range));
	}
	/**
	 * Builds a two-operand operator node as an ObjFunctionCall named after the operator. It keeps
	 * the operator token's range as the name range and logs that range as an operator.
	 */
	public ExprNode createOperatorCall(final String name,final SourceRange nameRange,  final ExprNode left,final  ExprNode right){
		addSyntaxInfo(SyntaxType.operator, nameRange);
		return new ObjFunctionCall(name, nameRange, left, right);
	}
	/**
	 * Same as the two-operand form but builds a ShorCircuitedOperatorCall; in the actions only the
	 * && and || cases use it.
	 */
	public ExprNode createShortCircuitedOperatorCall(final String name,final SourceRange nameRange,  final ExprNode left,final  ExprNode right){
		addSyntaxInfo(SyntaxType.operator, nameRange);
		return new ShorCircuitedOperatorCall(name, nameRange, left, right);
	}
	/**
	 * One-operand operator node. The same name can stand for two operators that differ by operand
	 * count, as > does for the prefix form in case 14 and for comparison in case 30.
	 */
	public ExprNode createOperatorCall(final String name,final SourceRange nameRange,  final ExprNode left){
		addSyntaxInfo(SyntaxType.operator, nameRange);
		return new ObjFunctionCall(name, nameRange, left);
	}
	//end of our methods
	

class Actions {
	/**
	 * Enclosing parser passed in at construction, used for getSymbolFactory. Actions is an inner
	 * class, so its unqualified calls to createOperatorCall, addSyntaxInfo and state go to that
	 * same enclosing instance.
	 */
	private final ScriptExpressionParser parser;

	/**
	 * Created by init_actions at the start of each parse.
	 */
	Actions(ScriptExpressionParser parser) {
		this.parser = parser;
	}

	/**
	 * Runs the semantic action for production act_num. Right-hand symbols are read but never
	 * popped here: stack.peek() is the last one and stack.elementAt(top - k) is the k-th before
	 * it, so a production of n symbols starts at top - (n - 1). Each case returns a new Symbol
	 * whose id is the left-hand nonterminal and whose positions span from its first right-hand
	 * symbol to its last.
	 */
	public final Symbol doActionPart(int act_num, lr_parser _parser,
			Stack stack, int top) throws java.lang.Exception {


		int leftXLocation = 0;
		int rightXLocation = 0;
		int leftPrevXLocation = 0;
		int rightPrevXLocation = 0;
		// Stays null unless a case assigns it; the empty opt_expr case relies on this to produce a
		// null value.
		Object RESULT = null;
		// Case numbers are production numbers from the production table, so inserting or
		// reordering productions means renumbering these cases.
		switch (act_num) {
		// Expression entry: the production has two symbols, one below the expression and the
		// expression on top. The new Symbol spans both and carries the expression unchanged.
		case 0:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode exprNode1 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			return parser.getSymbolFactory().newSymbol("scriptResult", 0,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), exprNode1);

		// Start production: the script result sits one below the top symbol, and its value is
		// passed up as the result of the parse.
		case 1:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			Object scriptResult = ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;

			RESULT = parser.getSymbolFactory().newSymbol("$START", 0,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), scriptResult);
			// done_parsing stops the engine's loop, so this Symbol is what parse returns. Its
			// value can be any of the entry kinds from cases 0 and 2 to 9, so callers cast it to
			// the kind they parsed.
			_parser.done_parsing();
			return (Symbol) RESULT;

		// Statement entry, with the same two-symbol shape as case 0 but carrying a StmtNode.
		case 2:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			StmtNode stmtNode = (StmtNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			return parser.getSymbolFactory().newSymbol("scriptResult", 0,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), stmtNode);

		// Entry whose value is an expression list, passed up without being rebuilt.
		case 3:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ArrayList<ExprNode> exprList = (ArrayList<ExprNode>) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			return parser.getSymbolFactory().newSymbol("scriptResult", 0,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), exprList);

		// Entry for an optional expression list, with the same two-symbol shape.
		case 4:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ArrayList<ExprNode> optExprList = (ArrayList<ExprNode>) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			return parser.getSymbolFactory().newSymbol("scriptResult", 0,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), optExprList);

		// Entry for the entry-expression list form, passing the ArrayList through.
		case 5:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ArrayList<ExprNode> optEntryExprList = (ArrayList<ExprNode>) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			return parser.getSymbolFactory().newSymbol("scriptResult", 0,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), optEntryExprList);

		// Entry whose value is an optional statement list.
		case 6:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ArrayList<StmtNode> optStmtList = (ArrayList<StmtNode>) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			return parser.getSymbolFactory().newSymbol("scriptResult", 0,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), optStmtList);

		// Entry whose value is a statement list.
		case 7:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ArrayList<StmtNode> stmtList = (ArrayList<StmtNode>) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			return parser.getSymbolFactory().newSymbol("scriptResult", 0,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), stmtList);

		// Entry whose value is a list of identifier strings.
		case 8:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ArrayList<String> stringList = (ArrayList<String>) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			return parser.getSymbolFactory().newSymbol("scriptResult", 0,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), stringList);

		// Entry whose value is an optional identifier list.
		case 9:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ArrayList<String> optIdList = (ArrayList<String>) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			return parser.getSymbolFactory().newSymbol("scriptResult", 0,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), optIdList);

		// Expression statement: wraps a lone expression so that it can stand where statements are
		// expected.
		case 10:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr2 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			// The statement takes its range from the expression, because no separate token belongs
			// to it.
			ExprOnlyStmt exprOnly = new ExprOnlyStmt(expr2, expr2.getSourceRange());
			
			// Cases 10 to 13 all produce nonterminal id 10, the statement forms. The name string
			// is left empty because the goto step uses only the id.
			RESULT = parser.getSymbolFactory().newSymbol("", 10,
					((java_cup.runtime.Symbol) stack.peek()),
					((java_cup.runtime.Symbol) stack.peek()), exprOnly);

			return (Symbol) RESULT;

		// Declaration without an initializer: keyword token at top - 1, identifier token on top.
		case 11:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken varToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			IToken id = (IToken) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			
			// null stands for the missing initializer. The function mode is read from the
			// preprocessor manager when this reduction runs, so the node stores the mode in effect
			// at that point of the token stream.
			VariableDeclaration varDecl = new VariableDeclaration((String)id.getValue(), null, state.preprocessorMgr.getFunctionMode(),varToken.getSourceRange());
			
			RESULT = parser.getSymbolFactory().newSymbol("", 10,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), varDecl);

			return (Symbol) RESULT;
		// Declaration with an initializer, four symbols: keyword at top - 3, name at top - 2, a
		// symbol between name and value at top - 1 that is not read, and the value expression on
		// top.
		case 12:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 3)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 3)).right;
			IToken varToken1 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 3)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			IToken id1 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr1 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			
			// The declaration's range is the keyword token's range, so messages about it point at
			// its start.
			VariableDeclaration varDecl1 = new VariableDeclaration((String)id1.getValue(), expr1, state.preprocessorMgr.getFunctionMode(),varToken1.getSourceRange());
			
			RESULT = parser.getSymbolFactory().newSymbol("", 10,
					((java_cup.runtime.Symbol) stack.elementAt(top - 3)),
					((java_cup.runtime.Symbol) stack.peek()), varDecl1);

			return (Symbol) RESULT;
		// Constant declaration with the same four-symbol layout as case 12, always with a value
		// expression.
		case 13:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 3)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 3)).right;
			IToken constToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 3)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			IToken constId = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode constValueExpr = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			
			// As with variable declarations, the function mode current at reduction time is stored
			// in the node.
			ConstDeclaration constDecl = new ConstDeclaration((String)constId.getValue(), constValueExpr, state.preprocessorMgr.getFunctionMode(),constToken.getSourceRange());
			
			RESULT = parser.getSymbolFactory().newSymbol("", 10,
					((java_cup.runtime.Symbol) stack.elementAt(top - 3)),
					((java_cup.runtime.Symbol) stack.peek()), constDecl);

			return (Symbol) RESULT;

		// Prefix operator on one expression: token at top - 1, operand on top, mapped to a
		// one-operand > call.
		case 14:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken highByteToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr4 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			// One-operand > call. Case 30 uses the same name with two operands for comparison, so
			// the two nodes differ only in how many operands they hold.
			ExprNode exprNode6 = createOperatorCall(">", highByteToken.getSourceRange(), expr4);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), exprNode6);

			return (Symbol) RESULT;

		// Prefix operator mapped to a one-operand < call, the counterpart of case 14.
		case 15:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken lowByteToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr5 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode exprNode7= createOperatorCall("<", lowByteToken.getSourceRange(), expr5);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), exprNode7);

			return (Symbol) RESULT;

		// Binary +: left operand at top - 2, operator token at top - 1, right operand on top.
		// Cases 16 to 30 share this layout and differ only in the operator name, while precedence
		// and associativity come from the tables.
		case 16:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr6 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken plusToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr7 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			// For 1 + 2 this builds an ObjFunctionCall named + with operands 1 and 2. Its name
			// range is the + token, and the returned Symbol spans from 1 to 2.
			ExprNode funcCall = createOperatorCall("+", plusToken.getSourceRange(), expr6, expr7);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall);

			return (Symbol) RESULT;

		// Binary -. The prefix minus is case 33, which uses the same name with one operand.
		case 17:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr8 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken minusToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr9 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall1 = createOperatorCall("-", minusToken.getSourceRange(), expr8, expr9);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall1);

			return (Symbol) RESULT;

		// Binary *, same three-symbol layout.
		case 18:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr10 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken timesToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr11 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall2 = createOperatorCall("*", timesToken.getSourceRange(), expr10, expr11);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall2);

			return (Symbol) RESULT;

		// Binary /, same three-symbol layout.
		case 19:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr12 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken divideToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr13 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall3 = createOperatorCall("/", divideToken.getSourceRange(), expr12, expr13);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall3);

			return (Symbol) RESULT;

		// Bitwise & on two operands.
		case 20:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr14 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken bitAndToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr15 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall4 = createOperatorCall("&", bitAndToken.getSourceRange(), expr14, expr15);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall4);

			return (Symbol) RESULT;

		// Bitwise | on two operands.
		case 21:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr16 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken bitOrToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr17 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall5 = createOperatorCall("|", bitOrToken.getSourceRange(), expr16, expr17);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall5);

			return (Symbol) RESULT;

		// Binary ^. The one-operand ^ form is case 36, which builds a different node type.
		case 22:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr18 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken bitXorToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr19 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall6 = createOperatorCall("^", bitXorToken.getSourceRange(), expr18, expr19);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall6);

			return (Symbol) RESULT;

		// Left shift << on two operands.
		case 23:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr20 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken shiftLeftToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr21 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall7 = createOperatorCall("<<", shiftLeftToken.getSourceRange(), expr20, expr21);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall7);

			return (Symbol) RESULT;

		// Right shift >> on two operands.
		case 24:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr22 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken shiftRightToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr23 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall8 = createOperatorCall(">>", shiftRightToken.getSourceRange(), expr22, expr23);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall8);

			return (Symbol) RESULT;

		// Equality == on two operands.
		case 25:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr24 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken equalToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr25 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall9 = createOperatorCall("==", equalToken.getSourceRange(), expr24, expr25);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall9);

			return (Symbol) RESULT;

		// Inequality != on two operands.
		case 26:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr26 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken notEqualToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr27 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall10 = createOperatorCall("!=",notEqualToken.getSourceRange(),expr26, expr27);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall10);

			return (Symbol) RESULT;

		// Comparison <= on two operands.
		case 27:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr28 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken lessEqualToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr29 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall11 = createOperatorCall("<=", lessEqualToken.getSourceRange(),expr28, expr29);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall11);

			return (Symbol) RESULT;

		// Comparison >= on two operands.
		case 28:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr30 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken greaterEqualToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr31 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall12 = createOperatorCall(">=", greaterEqualToken.getSourceRange(),expr30, expr31);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall12);

			return (Symbol) RESULT;

		// Binary <, sharing its name with the one-operand < of case 15.
		case 29:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr32 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken lessToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr33 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall13 = createOperatorCall("<", lessToken.getSourceRange(),expr32, expr33);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall13);

			return (Symbol) RESULT;

		// Binary >, sharing its name with the one-operand > of case 14.
		case 30:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr34 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken greaterToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr35 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall14 = createOperatorCall(">", greaterToken.getSourceRange(),expr34, expr35);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall14);

			return (Symbol) RESULT;

		// Logical &&, with the same three-symbol layout but built through the short-circuit
		// helper.
		case 31:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr36 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken andToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr37 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall15 = createShortCircuitedOperatorCall("&&", andToken.getSourceRange(),expr36, expr37);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall15);

			return (Symbol) RESULT;

		// Logical ||, also built through the short-circuit helper.
		case 32:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			ExprNode expr38 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken orToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr39 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall16 = createShortCircuitedOperatorCall("||", orToken.getSourceRange(),expr38, expr39);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall16);

			return (Symbol) RESULT;

		// Prefix minus: token at top - 1, operand on top, becoming a one-operand - call.
		case 33:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken uminusToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr40 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall17 = createOperatorCall("-", uminusToken.getSourceRange(),expr40);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall17);

			return (Symbol) RESULT;

		// Prefix ! as a one-operand call.
		case 34:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken notToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr41 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall18 = createOperatorCall("!", notToken.getSourceRange(),expr41);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall18);

			return (Symbol) RESULT;

		// Prefix ~ as a one-operand call.
		case 35:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken bitNotToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr42 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			ExprNode funcCall19 = createOperatorCall("~", bitNotToken.getSourceRange(),expr42);
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall19);

			return (Symbol) RESULT;
			
		// Prefix ^ does not go through createOperatorCall; it uses ValOperator1Arg's factory
		// directly and logs the operator itself.
		case 36:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken unaryXorToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode expr43 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			// The node takes the operand's range, while the syntax info below records the ^
			// token's range, so the two ranges differ.
			ExprNode funcCall20 = ValOperator1Arg.createUnaryXorOperator(expr43,expr43.getSourceRange());
			addSyntaxInfo(SyntaxType.operator, unaryXorToken.getSourceRange());
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), funcCall20);

			return (Symbol) RESULT;
			
		// Plain function call, four symbols: name token at top - 3, opening symbol at top - 2,
		// argument list at top - 1 and closing symbol on top.
		case 37:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 3)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 3)).right;
			IToken id2 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 3)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			ArrayList<ExprNode> agrs = (ArrayList<ExprNode>) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			
			// The call keeps the name token's range; the Symbol still spans from the name to the
			// closing symbol.
			FunctionCall functionCall = new FunctionCall((String)id2.getValue(), id2.getSourceRange(), agrs);
			
			// Logged as a function call at the name token's range.
			addSyntaxInfo(SyntaxType.functionCall, id2.getSourceRange());
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 3)),
					((java_cup.runtime.Symbol) stack.peek()), functionCall);

			return (Symbol) RESULT;
			
		// Index access, four symbols: indexed expression at top - 3, opening bracket at top - 2,
		// index expression at top - 1 and closing bracket on top.
		case 38:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 3)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 3)).right;
			ExprNode expr44 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 3)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			ExprNode expr45 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			
			// Built by ValOperator2Arg's factory with the indexed expression's range, and the line
			// below logs that same range as a function call.
			ExprNode indexOperator = ValOperator2Arg.createIndexOperator(expr44, expr45, expr44.getSourceRange());
			
			addSyntaxInfo(SyntaxType.functionCall, expr44.getSourceRange());
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 3)),
					((java_cup.runtime.Symbol) stack.peek()), indexOperator);

			return (Symbol) RESULT;
			
		// Method call on an object, six symbols: object at top - 5, a separator at top - 4, method
		// name at top - 3, opening symbol at top - 2, arguments at top - 1 and closing symbol on
		// top.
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
			
			
			
			// Unlike the operator cases, this ObjFunctionCall gets an explicit argument list, with
			// the object expression passed separately.
			ObjFunctionCall objFunctionCall = new ObjFunctionCall((String) name.getValue(), name.getSourceRange(), objectExpr, arguments);
			// Logged as objFunctionCall at the method name, not at the object.
			addSyntaxInfo(SyntaxType.objFunctionCall, name.getSourceRange());
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 5)),
					((java_cup.runtime.Symbol) stack.peek()), objFunctionCall);

			return (Symbol) RESULT;
			
		// Number literal. The token's value must be a Double, or the cast throws
		// ClassCastException.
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
			
		// String literal. The token's value must be a String.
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
			
		// Character literal, kept as a CharEncodingExpr holding the Character rather than as a
		// Constant.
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
			
		// Boolean literal, with the value obtained through BooleanValue.get from the token's
		// Boolean.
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
			
		// null literal, which uses the shared NullValue.instance.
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
			
		// Current-location reference, built from the token's range alone; the token's value is not
		// used.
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
			
		// Conditional expression, five symbols: condition at top - 4, question token at top - 3,
		// true branch at top - 2, colon at top - 1 and false branch on top.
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

			// The node's range is the question token's range, so messages about the whole
			// conditional point there.
			QuestionIf qi = new QuestionIf(conditionExpr, trueExpr, falseExpr, qmToken.getSourceRange());
			
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 4)),
					((java_cup.runtime.Symbol) stack.peek()), qi);

			return (Symbol) RESULT;

		
		// Parentheses produce no node of their own. The inner expression is passed up, and only
		// the Symbol's span widens to cover both parentheses.
		case 47:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			IToken lparenToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			ExprNode parenExpr = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			IToken rparenToken = (IToken) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			// Logs the span from the opening token's range to the closing token's range as a
			// symbol reference.
			addSyntaxInfo(SyntaxType.symbolReference, new SourceRange(lparenToken.getSourceRange(), rparenToken.getSourceRange()));
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), parenExpr);
			
			return (Symbol) RESULT;
			
		// Bracketed expression, handled like parentheses: the inner expression passes through and
		// the bracket span is logged.
		case 48:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			IToken hlparenToken = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			ExprNode bracketExpr = (ExprNode) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			IToken hrparenToken = (IToken) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			addSyntaxInfo(SyntaxType.symbolReference, new SourceRange(hlparenToken.getSourceRange(), hrparenToken.getSourceRange()));
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), bracketExpr);
			
			return (Symbol) RESULT;
			
		// A reference used where a value is expected is wrapped in DeReference. The assignment
		// cases take the reference directly, without this wrapper.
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
			
		// Plain assignment: reference at top - 2, assignment token at top - 1, value expression on
		// top.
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
			
			// Unlike the compound forms below, plain assignment adds no syntax info entry.
			OperatorAssign operatorAssign = new OperatorAssign(assignExpr, parameter, assignToken.getSourceRange());
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), operatorAssign);
			
			return (Symbol) RESULT;
			
		// += with the same layout as case 50; the token is also logged as an operator.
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
			
		// -= with the same layout, logged as an operator.
		case 52:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			IReferenceExpr assignExpr2 = (IReferenceExpr) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken assignToken2 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode parameter2 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			OperatorMinusEqual operatorMinusEqual = new OperatorMinusEqual(assignExpr2, parameter2, assignToken2.getSourceRange());
			addSyntaxInfo(SyntaxType.operator, assignToken2.getSourceRange());
			
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), operatorMinusEqual);
			
			return (Symbol) RESULT;
			
		// *= with the same layout, logged as an operator.
		case 53:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			IReferenceExpr assignExpr3 = (IReferenceExpr) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken assignToken3 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode parameter3 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			OperatorTimesEqual operatorTimesEqual = new OperatorTimesEqual(assignExpr3, parameter3, assignToken3.getSourceRange());
			addSyntaxInfo(SyntaxType.operator, assignToken3.getSourceRange());
			
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), operatorTimesEqual);
			
			return (Symbol) RESULT;
			
		// /= with the same layout, logged as an operator.
		case 54:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 2)).right;
			IReferenceExpr assignExpr4 = (IReferenceExpr) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 2)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IToken assignToken4 = (IToken) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode parameter4 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			OperatorDivideEqual operatorDivideEqual = new OperatorDivideEqual(assignExpr4, parameter4, assignToken4.getSourceRange());
			addSyntaxInfo(SyntaxType.operator, assignToken4.getSourceRange());
			
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), operatorDivideEqual);
			
			return (Symbol) RESULT;
			
		// Postfix ++: the reference comes first at top - 1 and the operator token is on top.
		case 55:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IReferenceExpr assignExpr5 = (IReferenceExpr) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			IToken assignToken5 = (IToken) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			OperatorRefPlusPlus operatorPlusPlus = new OperatorRefPlusPlus(assignExpr5,assignToken5.getSourceRange()); 
			addSyntaxInfo(SyntaxType.operator, assignToken5.getSourceRange());
			
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), operatorPlusPlus);
			
			return (Symbol) RESULT;
			
		// Postfix -- with the same layout as case 55.
		case 56:

			leftXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.elementAt(top - 1)).right;
			IReferenceExpr assignExpr6 = (IReferenceExpr) ((java_cup.runtime.Symbol) stack
					.elementAt(top - 1)).value;
			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			IToken assignToken6 = (IToken) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			OperatorRefMinusMinus operatorMinusMinus = new OperatorRefMinusMinus(assignExpr6,assignToken6.getSourceRange()); 
			addSyntaxInfo(SyntaxType.operator, assignToken6.getSourceRange());
			
			RESULT = parser.getSymbolFactory().newSymbol("expr", 8,
					((java_cup.runtime.Symbol) stack.elementAt(top - 1)),
					((java_cup.runtime.Symbol) stack.peek()), operatorMinusMinus);
			
			return (Symbol) RESULT;
			
		// A plain symbol name becomes a SymbolReferenceExpr, the value of nonterminal id 11,
		// symbol_ref.
		case 57:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			IToken symbolIdToken = (IToken) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			SymbolReferenceExpr refExpr = new SymbolReferenceExpr((String)symbolIdToken.getValue(),symbolIdToken.getSourceRange());
			
			// Logged when this reduction runs, before the reference is used as a value or as an
			// assignment target.
			addSyntaxInfo(SyntaxType.symbolReference, symbolIdToken.getSourceRange());
						
			RESULT = parser.getSymbolFactory().newSymbol("symbol_ref", 11,
					((java_cup.runtime.Symbol) stack.peek()),
					((java_cup.runtime.Symbol) stack.peek()), refExpr);
			
			return (Symbol) RESULT;
			
		// A second identifier kind becomes a MultiSymbolReferenceExpr. It is logged with the same
		// symbolReference type as case 57.
		case 58:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			IToken locLabelIdToken = (IToken) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			
			MultiSymbolReferenceExpr refExpr1 = new MultiSymbolReferenceExpr((String)locLabelIdToken.getValue(),locLabelIdToken.getSourceRange());
			
			addSyntaxInfo(SyntaxType.symbolReference, locLabelIdToken.getSourceRange());
			
			RESULT = parser.getSymbolFactory().newSymbol("symbol_ref", 11,
					((java_cup.runtime.Symbol) stack.peek()),
					((java_cup.runtime.Symbol) stack.peek()), refExpr1);
			
			return (Symbol) RESULT;
			
		// Field access: object expression at top - 2, a separator at top - 1 and field name on
		// top.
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
			// Logged as objFieldReference at the field name only.
			addSyntaxInfo(SyntaxType.objFieldReference, fieldToken.getSourceRange());
						
			// The Symbol spans from the object expression to the field name.
			RESULT = parser.getSymbolFactory().newSymbol("symbol_ref", 11,
					((java_cup.runtime.Symbol) stack.elementAt(top - 2)),
					((java_cup.runtime.Symbol) stack.peek()), valueRefExpr);
			
			return (Symbol) RESULT;
			
		// Optional expression present: the expression is passed through unchanged.
		case 60:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			ExprNode value3 = (ExprNode) ((java_cup.runtime.Symbol) stack
					.peek()).value;

			RESULT = parser.getSymbolFactory().newSymbol("opt_expr", 9,
					((java_cup.runtime.Symbol) stack.peek()),
					((java_cup.runtime.Symbol) stack.peek()), value3);

			return (Symbol) RESULT;

		// Empty optional expression. Nothing was pushed for this production, so peek returns the
		// symbol just before it, which supplies the position, and the value is the still-null
		// RESULT.
		case 61:

			RESULT = parser.getSymbolFactory().newSymbol("opt_expr", 9,
					((java_cup.runtime.Symbol) stack.peek()), RESULT);

			return (Symbol) RESULT;

		// First element of an entry expression list, starting a new one-element list.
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

		// List, separator and new element at top - 2, top - 1 and top. The element is appended to
		// the list object built so far, and that same object is passed up, so a, b, c becomes [a],
		// then [a, b], then [a, b, c] over three reductions.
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

		// Optional expression list present: the list is passed through.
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

		// Empty optional expression list. Each such reduction creates its own ArrayList, so the
		// value is never null and no two empty lists are the same object.
		case 65:
			RESULT = parser.getSymbolFactory().newSymbol("opt_expr_list",2,
					((java_cup.runtime.Symbol) stack.peek()), 
					 new ArrayList<ExprNode>());
			return (Symbol) RESULT;

		// First element of an expression list, starting a one-element list.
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

		// List, separator and new element, appended in place as in case 63.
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

		// Optional statement list present: the list is passed through.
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

		// Empty optional statement list, given a new empty ArrayList positioned at the symbol
		// before it.
		case 69:

			RESULT = parser.getSymbolFactory().newSymbol("opt_stmt_list",5,
					((java_cup.runtime.Symbol) stack.peek()),
					new ArrayList<StmtNode>());

			return (Symbol) RESULT;

		// First statement of a statement list. Id 4 is used with an empty name, as the statement
		// nonterminal in cases 10 to 13 also has.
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

		// List, separator and new statement; the statement is appended to the existing list
		// object, which is then passed up.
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

		// Optional identifier list present: the list is passed through.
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

		// Empty optional identifier list, given a new empty ArrayList.
		case 73:

			RESULT = parser.getSymbolFactory().newSymbol("opt_id_list",7,
					((java_cup.runtime.Symbol) stack.peek()),
					new ArrayList<String>());

			return (Symbol) RESULT;

		// First identifier of an id_list, starting a one-element string list.
		case 74:

			leftXLocation = ((java_cup.runtime.Symbol) stack.peek()).left;
			rightXLocation = ((java_cup.runtime.Symbol) stack.peek()).right;
			IToken idToken = (IToken) ((java_cup.runtime.Symbol) stack
					.peek()).value;
			// Uses getStringValue, while the reference and call cases cast getValue to String.
			ArrayList<String> idList = createStringList(idToken.getStringValue());

			RESULT = parser.getSymbolFactory().newSymbol("id_list",6,
					((java_cup.runtime.Symbol) stack.peek()),
					((java_cup.runtime.Symbol) stack.peek()), 
					idList);

			return (Symbol) RESULT;

		// List, separator and identifier; the identifier's string is appended to the existing
		// list, which is then passed up.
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

		// Reached only when the engine passes a production number that has no case here.
		default:
			throw new Exception("Invalid action number " + act_num
					+ "found in internal parse table");

		}
	}

	/**
	 * Called by do_action for every reduction; forwards the arguments unchanged to doActionPart.
	 */
	public final java_cup.runtime.Symbol doAction(int act_num,
			java_cup.runtime.lr_parser _parser, java.util.Stack stack, int top)
			throws java.lang.Exception {
		return doActionPart(act_num, _parser, stack, top);
	}
}
}
