/*
 * Base for expression nodes with one operand: it holds the operand and forwards the prepass to it,
 * while subclasses supply evaluate.
 */
package garnemex.pass.expressions.expr;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public abstract class ValOperator1Arg extends ExprNode {

    protected ExprNode expr;
    
    public ValOperator1Arg(ExprNode expr, SourceRange range) {
        super(range);
        this.expr = expr;
    }

    @Override
    public void executePrepass(EvaluationState s) {
        expr.executePrepass(s);
    }

    /**
     * Builds an anonymous node that evaluates the operand and hands the value to its own
     * operatorUnaryXor, so the value type decides what the operator means.
     */
    public static ExprNode createUnaryXorOperator(ExprNode expr, SourceRange range) {
        return new ValOperator1Arg(expr, range) {
            @Override
            public Value evaluate(EvaluationState s) {
                Value value = expr.evaluate(s);
                return value.operatorUnaryXor(s, range);
            }
        };
    }

}
