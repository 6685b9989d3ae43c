/*
 * Checks that evaluating an expression produces an error, emitting the test name with OK and the
 * error message, or with an assertion-error suffix. Errors raised by the expression's prepass are
 * captured in expect-errors mode. When any exist, the first one is used and the expression is not
 * evaluated during passes. Otherwise each pass evaluates the expression, catches
 * AsmErrorException, and pops the call stack back to the depth it had before evaluation.
 */
package garnemex.pass.asmnode.directives;

import java.util.List;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;

public class AssertErrorDirective extends AsmDirective {

    private ExprNode testNameExpr, expr;
    private List<AsmError> errorsFound = null;

    public AssertErrorDirective(ExprNode testNameExpr, ExprNode expr, SourceRange range) {
        super(range);
        this.testNameExpr = testNameExpr;
        this.expr = expr;
    }

    public AsmNode copy() {
        AssertErrorDirective copy = new AssertErrorDirective(testNameExpr, expr, range);
        // The copy shares the same errorsFound list object as this directive.
        copy.errorsFound = errorsFound;
        return copy;
    }

    public AsmNode executeMetaRegistrations(EvaluationState state) {
        return this;
    }

    boolean preparsed = false;

    public AsmNode executePrepass(EvaluationState state) {
        testNameExpr.executePrepass(state);

        state.errorMgr.startExpectErrorsMode();
        expr.executePrepass(state);
        // errorsFound is set only here, so executePrepass must run before executePass reads the
        // list.
        errorsFound = state.errorMgr.endExpectErrorsMode();
        return this;
    }

    public AsmNode executePass(EvaluationState state) {
        state.sideeffectMgr.clearFunctionSideOutput();

        int tmpStackSize = state.callStack.getStackSize();
        AsmError matchingError = null;
        if (!errorsFound.isEmpty())
            matchingError = errorsFound.get(0);
        else {
            try {
                expr.evaluate(state);
            } catch (AsmErrorException e) {
                matchingError = e.getError();
            }
        }
        // An exception can leave frames pushed, so the stack is popped back to its saved depth
        // before the test name is evaluated.
        state.callStack.popTilDepth(tmpStackSize);
        Value testNameVal = testNameExpr.evaluate(state);

        boolean errorOccured = state.sideeffectMgr.getErrorOrInvalidSideEffectsDuringFunctionEvaluation();
        // If no error was caught but error or invalid side effects were recorded, the result is
        // not settled, so the node retries on a later pass.
        if (matchingError==null&&errorOccured)
            return this;

        String msg = testNameVal.getString(this.range);
        if (matchingError != null)
            msg += " -- OK. | "+matchingError.getMessage();
        else
            msg += " -- ERROR IN ASSERTION!";
        state.sideeffectMgr.addTextOutput(msg);
        // The argument is true when no error was caught, meaning the assert failed.
        state.assertMgr.madeAssert(matchingError==null);

        return new SideEffectOnlyOutput(state.sideeffectMgr.getFunctionSideOutput());
    }

}
