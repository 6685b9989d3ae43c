/*
 * Evaluates a result expression and an expected expression and compares them with the result
 * value's two-argument "==" function. It then emits a line with the message, the result, the
 * expected value in parentheses, and an error suffix on mismatch. While either value is invalid or
 * has invalid content, or evaluation raised error or invalid side effects, nothing is emitted and
 * the node stays for a later pass. Once a line is emitted, the outcome goes to the assert manager
 * and the node is replaced by a side-effect-only output.
 */
package garnemex.pass.asmnode.directives;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class AssertDirective extends Directive {

    private ExprNode resultExpr, expectedExpr;
    private ExprNode msgExpr;

    public AssertDirective(ExprNode msgExpr, ExprNode resultExpr, ExprNode expectedExpr, SourceRange range) {
        super(range);
        this.msgExpr = msgExpr;
        this.resultExpr = resultExpr;
        this.expectedExpr = expectedExpr;
    }

    public AsmNode copy() {
        return new AssertDirective(msgExpr, resultExpr, expectedExpr, range);
    }

    public AsmNode executeMetaRegistrations(EvaluationState state) {
        return this;
    }

    public AsmNode executePrepass(EvaluationState state) {
        msgExpr.executePrepass(state);
        resultExpr.executePrepass(state);
        expectedExpr.executePrepass(state);
        return this;
    }

    public AsmNode executePass(EvaluationState state) {
        state.sideeffectMgr.clearFunctionSideOutput();
        Value msgVal = msgExpr.evaluate(state);
        Value resultVal = resultExpr.evaluate(state);
        Value expectedVal = expectedExpr.evaluate(state);

        boolean allAreValid = !resultVal.isInvalidOrInvalidContent() && !expectedVal.isInvalidOrInvalidContent();
        if (!allAreValid||state.sideeffectMgr.getErrorOrInvalidSideEffectsDuringFunctionEvaluation())
            return this;

        Value[] args = new Value[]{resultVal, expectedVal};
        // Equality is dispatched through the result value's own function table, so that value's
        // type decides what == means.
        Value equalsVal = resultVal.getFunctions().getOrError("==", 2, this.range).execute(args, state, range);
        boolean success = equalsVal.getBoolean(this.range);

        String postfix = success?"":" -- ERROR IN ASSERTION!!!";
        // An error raised while running == itself also defers the report to a later pass.
        if (state.sideeffectMgr.getErrorDuringFunctionEvaluation())
            return this;

        state.sideeffectMgr.addTextOutput(msgVal.getString(this.range)+"="+resultVal.getString(this.range)+" ("+expectedVal.getString(this.range)+")"+postfix);
        // The argument is true when the comparison failed.
        state.assertMgr.madeAssert(!success);
        return new SideEffectOnlyOutput(state.sideeffectMgr.getFunctionSideOutput());
    }

}
