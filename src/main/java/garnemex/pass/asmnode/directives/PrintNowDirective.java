/*
 * Writes a message to the log right away in every pass that reaches this node, indented by three
 * spaces. It then records an SEPrintNow side effect and returns the side output, but only when
 * evaluation had no errors or invalid side effects; otherwise the node is kept.
 */
package garnemex.pass.asmnode.directives;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.sideeffect.SEPrintNow;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

/**
 * Prints a message to the log immediately in every pass
 *
 */
public class PrintNowDirective extends Directive {
	private static final String indent = "   ";

    private ExprNode msgExpr;

    public PrintNowDirective(ExprNode msgExpr, SourceRange range) {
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
        state.sideeffectMgr.clearFunctionSideOutput();
        Value msgValue = msgExpr.evaluate(state);
        String msg = indent+msgValue.getString(range);
        // Logged before the error check, so a message such as "   hello" is printed even in passes
        // whose evaluation had errors or invalid side effects.
        state.log.println(msg);
        if (state.sideeffectMgr.getErrorOrInvalidSideEffectsDuringFunctionEvaluation())
            return this;
        // The side effect is added only on success, after the log line has already been written.
        state.sideeffectMgr.addSideEffect(new SEPrintNow(msg));
        return new SideEffectOnlyOutput(state.sideeffectMgr.getFunctionSideOutput());
    }
}
