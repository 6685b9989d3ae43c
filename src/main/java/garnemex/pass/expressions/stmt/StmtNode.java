/*
 * Base for statements, keeping their source range and requiring three phases: symbol registration,
 * a prepass, then evaluation that returns a value.
 */
package garnemex.pass.expressions.stmt;

import java.util.ArrayList;
import java.util.List;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public abstract class StmtNode {

    /**
     * A single shared instance; it is a mutable ArrayList, so anything added to it is seen by
     * every caller holding it.
     */
    public static final List<StmtNode> emptyList = new ArrayList<>();

    protected SourceRange range;

    protected StmtNode(SourceRange range) {
        this.range = range;
    }

    public SourceRange getSourceRange() {
        return range;
    }

    public abstract void executeMetaRegistrations(EvaluationState s);
    public abstract void executePrepass(EvaluationState s);
    public abstract Value evaluate(EvaluationState s);
}
