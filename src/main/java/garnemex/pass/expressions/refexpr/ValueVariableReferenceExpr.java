/*
 * References a named variable inside the value of another expression: the prepass forwards to that
 * expression, and each getValueHolder call evaluates it anew and asks the resulting value for the
 * variable by name.
 */
package garnemex.pass.expressions.refexpr;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class ValueVariableReferenceExpr implements IReferenceExpr {

    private String name;
    private ExprNode expr;
    private SourceRange range;

    public ValueVariableReferenceExpr(ExprNode expr, String name, SourceRange range) {
        this.range = range;
        this.name = name;
        this.expr = expr;
    }

    @Override
    public SourceRange getSourceRange() {
        return range;
    }

    @Override
    public void executePrepass(EvaluationState s, ReferenceOperation op) {
        expr.executePrepass(s);
    }

    @Override
    public IValueHolder getValueHolder(EvaluationState s) {
        // The owning expression is evaluated on every call, so its side effects repeat each time a
        // holder is requested.
        Value result = expr.evaluate(s);
        return result.getVariable(name, range);
    }
}
