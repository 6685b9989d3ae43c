/*
 * Evaluates the logical operators && and || over two sub-expressions with short-circuiting. The
 * constructor turns the operator string into an enum, the prepass visits both operands, and
 * evaluation skips the second operand once the first decides the result. An invalid operand yields
 * the invalid boolean instead of true or false.
 */
package garnemex.pass.expressions.expr;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.values.BooleanValue;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class ShorCircuitedOperatorCall extends ExprNode {

    public enum Operator { and, or };

    private String functionName;
    private Operator operator;
    private ExprNode arg1Expr;
    private ExprNode arg2Expr;

    public ShorCircuitedOperatorCall(String functionName, SourceRange range, ExprNode arg1Expr, ExprNode arg2Expr) {
        super(range);
        this.functionName = functionName;
        this.arg1Expr = arg1Expr;
        this.arg2Expr = arg2Expr;
        // Only the spellings && and || are accepted; any other name fails at construction, so
        // evaluate can rely on operator being set.
        if (functionName.equals("&&")) {
            this.operator = Operator.and;
        } else if (functionName.equals("||")) {
            this.operator = Operator.or;
        } else {
            throw new AsmErrorException("Unknow operator "+functionName, range);
        }
    }

    @Override
    public void executePrepass(EvaluationState s) {
        // Both operands get their prepass even though evaluate may never reach the second, so
        // symbols in it are still resolved and checked.
        arg1Expr.executePrepass(s);
        arg2Expr.executePrepass(s);
    }

    @Override
    public Value evaluate(EvaluationState s) {
        Value value1 = arg1Expr.evaluate(s);
        // An invalid first operand returns the invalid boolean before getBoolean is called on it.
        if (value1.isInvalid())
            return BooleanValue.invalid;
        boolean arg1 = value1.getBoolean(range);
        // For example false && x returns false and true || x returns true without evaluating x, so
        // x's side effects never happen.
        if (operator == Operator.and && !arg1)
            return BooleanValue.falseValue;
        if (operator == Operator.or && arg1)
            return BooleanValue.trueValue;
        Value value2 = arg2Expr.evaluate(s);
        if (value2.isInvalid())
            return BooleanValue.invalid;
        boolean arg2 = value2.getBoolean(range);
        boolean result;
        if (operator == Operator.and) {
            result = arg1 && arg2;
        } else if (operator == Operator.or) {
            result = arg1 || arg2;
        } else {
            throw new AsmErrorException("Unknow operator "+operator, range);
        }
        return BooleanValue.get(result);
    }

    @Override
    public String toString() {
        return this.functionName;
    }
}
