/*
 * Checks that assembling a body produces an error, emitting OK with the first error's message, or
 * FAILED!. Errors raised during meta registration and prepass are collected in expect-errors mode.
 * When any were collected, the first one is used and the body is no longer run in passes.
 * Otherwise each pass runs the body into a throwaway segment, catches AsmErrorException, and then
 * restores the current segment, scope and call-stack depth.
 */
package garnemex.pass.asmnode.directives;

import java.util.List;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.metanodes.ScopeNode;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;
import garnemex.state.scope.SymbolScope;
import garnemex.state.segments.Segment;

public class AssertErrorCodeDirective extends AsmDirective {

    private ExprNode testNameExpr;
    private AsmNode body;
    private List<AsmError> errorsFound = null;

    public AssertErrorCodeDirective(ExprNode testNameExpr, AsmNode body, SourceRange range) {
        super(range);
        this.testNameExpr = testNameExpr;
        this.body = body;
    }

    public AsmNode copy() {
        // The copy shares the same errorsFound list object as this directive.
        AssertErrorCodeDirective copy = new AssertErrorCodeDirective(testNameExpr, body.copy(), range);
        copy.errorsFound = errorsFound;
        return copy;
    }

    public AsmNode executeMetaRegistrations(EvaluationState state) {
        SymbolScope scope = new SymbolScope(state.scopeMgr.getCurrentScope(), null);
        body = new ScopeNode(body, scope);

        // Errors raised by the body's registration are captured, and the returned list becomes
        // errorsFound.
        state.errorMgr.startExpectErrorsMode();
        body = body.executeMetaRegistrations(state);
        errorsFound = state.errorMgr.endExpectErrorsMode();
        return this;
    }

    boolean prepassed = false;

    public AsmNode executePrepass(EvaluationState state) {
        testNameExpr.executePrepass(state);

        state.errorMgr.startExpectErrorsMode();
        body = body.executePrepass(state);
        // This appends to the list created in executeMetaRegistrations, so that step must run
        // before the prepass.
        errorsFound.addAll(state.errorMgr.endExpectErrorsMode());
        return this;
    }

    public AsmNode executePass(EvaluationState state) {

        Segment tmpSegment = state.segmentMgr.getCurrentSegment();
        SymbolScope tmpScope = state.scopeMgr.getCurrentScope();
        int tmpStackSize = state.callStack.getStackSize();

        // A new scratch segment is made on every pass, so bytes from the body never reach the
        // surrounding segment.
        Segment tmpMemSegment = new Segment("AssertError", this.range);
        tmpMemSegment.initPass();
        state.segmentMgr.switchToSegmentWithoutSideEffect(tmpMemSegment);
        AsmError matchingError = null;
        if (!errorsFound.isEmpty())
            matchingError = errorsFound.get(0);
        else {
            try {
                body = body.executePass(state);
            } catch (AsmErrorException e) {
                matchingError = e.getError();
            }
        }
        // Restoring segment, scope and stack depth undoes whatever the body left behind. This
        // matters when an exception stops the body part-way through.
        state.segmentMgr.switchToSegmentWithoutSideEffect(tmpSegment);
        state.scopeMgr.setCurrentScope(tmpScope);
        state.callStack.popTilDepth(tmpStackSize);

        // Side output is cleared only after the body has run, so anything the body produced is
        // dropped before the test name is evaluated.
        state.sideeffectMgr.clearFunctionSideOutput();
        Value testNameVal = testNameExpr.evaluate(state);

        // With no error yet and an unfinished body, a later pass may still raise the expected
        // error, so the verdict waits.
        if (matchingError==null&&!body.isFinished())
            return this;

        String msg = testNameVal.getString(this.range);
        if (matchingError != null)
            msg += " -- OK. | "+matchingError.getMessage();
        else
            msg += " -- FAILED!";
        state.sideeffectMgr.addTextOutput(msg);
        // The argument is true when no error appeared, meaning the assert failed.
        state.assertMgr.madeAssert(matchingError==null);

        return new SideEffectOnlyOutput(state.sideeffectMgr.getFunctionSideOutput());
    }
}
