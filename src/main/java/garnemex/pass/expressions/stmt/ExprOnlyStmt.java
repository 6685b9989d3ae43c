/*
 * Wraps an expression as a statement that registers nothing, forwards the prepass to the
 * expression and returns its value when evaluated.
 */
package garnemex.pass.expressions.stmt;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class ExprOnlyStmt extends StmtNode {

    private ExprNode expr;

    public ExprOnlyStmt(ExprNode expr, SourceRange range) {
        super(range);
        this.expr = expr;
    }

    /**
     * Left empty because a bare expression declares no symbols.
     */
    @Override
    public void executeMetaRegistrations(EvaluationState s) {
    }

    @Override
    public void executePrepass(EvaluationState s) {
        expr.executePrepass(s);
    }

    @Override
    public Value evaluate(EvaluationState s) {
        return expr.evaluate(s);
    }
}
