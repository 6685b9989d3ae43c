/*
 * Contract for expressions naming a storage location: a prepass told how it is used, then a
 * value-holder lookup.
 */
package garnemex.pass.expressions.refexpr;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.state.EvaluationState;

public interface IReferenceExpr {
    SourceRange getSourceRange();
    void executePrepass(EvaluationState s, ReferenceOperation op);
    IValueHolder getValueHolder(EvaluationState s);
}
