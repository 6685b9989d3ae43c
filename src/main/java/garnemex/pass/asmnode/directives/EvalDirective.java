/*
 * Evaluates a single statement for its side effects during the pass. Side output is cleared first
 * so only this statement's effects are captured. After errors or invalid side effects, the node
 * returns itself to be evaluated again; otherwise it is replaced by a node carrying the collected
 * side output.
 */
package garnemex.pass.asmnode.directives;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.pass.expressions.stmt.StmtNode;
import garnemex.state.EvaluationState;

public class EvalDirective extends Directive {
    private StmtNode stmt;
    private boolean evalFinished = false;

    public EvalDirective(StmtNode stmt, SourceRange range) {
        super(range);
        this.stmt = stmt;
    }

    public AsmNode copy() {
        return new EvalDirective(stmt,range);
    }


    @Override
    public AsmNode executeMetaRegistrations(EvaluationState state)
    {
        stmt.executeMetaRegistrations(state);
        return this;
    }

    @Override
    public AsmNode executePrepass(EvaluationState state) {
        stmt.executePrepass(state);
        return this;
    }

    @Override
    public AsmNode executePass(EvaluationState state) {
        state.sideeffectMgr.clearFunctionSideOutput();
        stmt.evaluate(state);
        // Finished means no error occurred, even when invalid side effects still make the node
        // return itself below.
        evalFinished=!state.sideeffectMgr.getErrorDuringFunctionEvaluation();
        return state.sideeffectMgr.getErrorOrInvalidSideEffectsDuringFunctionEvaluation()?this:new SideEffectOnlyOutput(state.sideeffectMgr.getFunctionSideOutput());
    }

    @Override
    public boolean isFinished() {
        return evalFinished;
    }
}
