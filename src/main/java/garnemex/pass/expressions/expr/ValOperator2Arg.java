/*
 * Base for expression nodes with two operands, forwarding the prepass to both in order and leaving
 * evaluate to subclasses.
 */
package garnemex.pass.expressions.expr;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public abstract class ValOperator2Arg extends ExprNode {
    protected ExprNode expr1;
    protected ExprNode expr2;
    
    public ValOperator2Arg(ExprNode expr1, ExprNode expr2, SourceRange range) {
        super(range);
        this.expr1 = expr1;
        this.expr2 = expr2;
    }

    @Override
    public void executePrepass(EvaluationState s) {
        expr1.executePrepass(s);
        expr2.executePrepass(s);
    }

    /**
     * Returns a node that evaluates the indexed expression and then the index, always both, and
     * asks the first value's operatorIndex to apply the second. No invalid check happens here, so
     * that case is left to the value type.
     */
    public static ExprNode createIndexOperator(ExprNode expr1, ExprNode expr2, SourceRange range) {
        return new ValOperator2Arg(expr1, expr2, range) {
            @Override
            public Value evaluate(EvaluationState s) {
                Value value1 = expr1.evaluate(s);
                Value value2 = expr2.evaluate(s);
                return value1.operatorIndex(value2, s, range);
            }
        };
    }
}
