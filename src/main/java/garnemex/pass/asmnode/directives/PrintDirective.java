/*
 * Evaluates a message expression and adds it to the text output as a side effect, returning it
 * wrapped in a SideEffectOnlyOutput. While the expression or its evaluation reports errors or
 * invalid side effects, the node is kept and nothing is added, so it is retried in a later pass.
 */
package garnemex.pass.asmnode.directives;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

/**
 * Adds a message to the text output
 *
 */
public class PrintDirective extends Directive {
    private ExprNode msgExpr;

    public PrintDirective(ExprNode msgExpr, SourceRange range) {
        super(range);
        this.msgExpr = msgExpr;
    }

    @Override
    public AsmNode copy() {
        return this;
    }

    @Override
    public AsmNode executeMetaRegistrations(EvaluationState state) {
        return this;
    }

    @Override
    public AsmNode executePrepass(EvaluationState state) {
        msgExpr.executePrepass(state);
        return this;
    }
   
    @Override
    public AsmNode executePass(EvaluationState state) {
        // Clears earlier side output so the returned output holds only this message and its side
        // effects.
        state.sideeffectMgr.clearFunctionSideOutput();
        Value msgValue = msgExpr.evaluate(state);
        if (state.sideeffectMgr.getErrorOrInvalidSideEffectsDuringFunctionEvaluation())
            return this;
        String msg = msgValue.getString(range);
        state.sideeffectMgr.addTextOutput(msg);
        return new SideEffectOnlyOutput(state.sideeffectMgr.getFunctionSideOutput());
    }

}
