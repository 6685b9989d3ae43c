/*
 * Compares two named segments and emits the message with OK. or FAILED!, recording the outcome
 * with the assert manager. It waits, returning itself, while the message is invalid or evaluation
 * raised error or invalid side effects. It always waits on pass 1, and also waits while either
 * segment is not ready to finalize. From pass 2 on, both ids are looked up on every pass, and an
 * unknown id raises AsmErrorException.
 */
package garnemex.pass.asmnode.directives;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;
import garnemex.state.segments.Segment;

public class AssertSegmentDirective extends Directive {

    private ExprNode msgExpr;
    private String resultSegmentId;
    private String expectedSegmentId;

    public AssertSegmentDirective(ExprNode msgExpr, String resultSegmentId, String expectedSegmentId, SourceRange range) {
        super(range);
        this.msgExpr = msgExpr;
        this.resultSegmentId = resultSegmentId;
        this.expectedSegmentId = expectedSegmentId;
    }

    public AsmNode copy() {
        return new AssertSegmentDirective(msgExpr, resultSegmentId, expectedSegmentId, range);
    }

    public AsmNode executeMetaRegistrations(EvaluationState state) {
        return this;
    }

    public AsmNode executePrepass(EvaluationState state) {
        msgExpr.executePrepass(state);
        return this;
    }

    public AsmNode executePass(EvaluationState state) {
        state.sideeffectMgr.clearFunctionSideOutput();
        Value msgVal = msgExpr.evaluate(state);

        if (msgVal.isInvalid())
            return this;
        if (state.sideeffectMgr.getErrorOrInvalidSideEffectsDuringFunctionEvaluation())
            return this;

        // On pass 1 the node always stays in the tree, so segment lookups and the comparison begin
        // only on pass 2.
        if (state.getPassNo()==1)
            return this;

        Segment expectedSegment = state.segmentMgr.getSegment(expectedSegmentId);
        if (expectedSegment==null)
            throw new AsmErrorException("Unknown segment '"+expectedSegmentId+"'");
        Segment resultSegment = state.segmentMgr.getSegment(resultSegmentId);
        if (resultSegment==null)
            throw new AsmErrorException("Unknown segment '"+resultSegmentId+"'");
        // Both segments must be ready before either is finalized, so neither is finalized while
        // the other still waits.
        if (!expectedSegment.isReadyToFinalize(state)||!resultSegment.isReadyToFinalize(state))
            return this;
        expectedSegment.finalize(state);
        resultSegment.finalize(state);
        // Equality is judged on the flattened contents of the two segments.
        boolean equalContent = expectedSegment.flattenAreEqual(resultSegment);

        String msg = msgVal.getString(this.range);
        if (equalContent)
            msg += " -- OK.";
        else
            msg += " -- FAILED!";
        state.sideeffectMgr.addTextOutput(msg);
        // The argument is true when the two segments differ.
        state.assertMgr.madeAssert(!equalContent);

        return new SideEffectOnlyOutput(state.sideeffectMgr.getFunctionSideOutput());

    }
}
