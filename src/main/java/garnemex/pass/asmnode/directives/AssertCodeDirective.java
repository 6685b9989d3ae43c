/*
 * Assembles two code bodies into separate scratch segments and emits a text line saying whether
 * their flattened bytes match, recording the outcome with the assert manager. Meta registration
 * wraps each body in its own child scope of the current scope. Each pass switches the segment
 * manager to the result segment, then to the expected segment, then back to the segment it found.
 * The comparison runs once, on the first pass where both bodies are finished and no error or
 * invalid side effect was seen. Until then the directive returns itself.
 */
package garnemex.pass.asmnode.directives;

import garnemex.nonasm.tools.StringTool;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.metanodes.ScopeNode;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;
import garnemex.state.scope.SymbolScope;
import garnemex.state.segments.Segment;
import garnemex.state.segments.SegmentMemoryBlock;

public class AssertCodeDirective extends AsmDirective {

    private ExprNode msgExpr;
    private AsmNode resultNode, expectedNode;
    private Segment resultSegment, expectedSegment;
    private boolean assertDone = false;

    public AssertCodeDirective(ExprNode msgExpr, AsmNode resultNode, AsmNode expectedNode, SourceRange range) {
        super(range);
        this.msgExpr = msgExpr;
        this.resultNode = resultNode;
        this.expectedNode = expectedNode;
    }

    /**
     * Copies the body nodes of the source; the copy makes its own segments and assertDone starts
     * false again.
     */
    private AssertCodeDirective(AssertCodeDirective source) {
        super(source.range);
        this.msgExpr = source.msgExpr;
        this.resultNode = source.resultNode.copy();
        this.expectedNode = source.expectedNode.copy();
    }

    public AsmNode copy() {
        return new AssertCodeDirective(this);
    }

    public AsmNode executeMetaRegistrations(EvaluationState state) {
        SymbolScope currentScope = state.scopeMgr.getCurrentScope();
        SymbolScope resultScope = new SymbolScope(currentScope, null);
        SymbolScope expectedScope = new SymbolScope(currentScope, null);
        resultNode = new ScopeNode(resultNode, resultScope);
        expectedNode = new ScopeNode(expectedNode, expectedScope);

        resultNode = resultNode.executeMetaRegistrations(state);
        expectedNode = expectedNode.executeMetaRegistrations(state);
        return this;
    }

    public AsmNode executePrepass(EvaluationState state) {
        msgExpr.executePrepass(state);
        resultNode = resultNode.executePrepass(state);
        expectedNode = expectedNode.executePrepass(state);
        return this;
    }

    public AsmNode executePass(EvaluationState state) {
        // The scratch segments are created lazily on the first pass, both permitting overlapping
        // memory blocks. That pass also flags meta progress on the state.
        if (expectedSegment==null) {
            resultSegment = new Segment("Result", this.range);
            resultSegment.setAllowOverlappingMemoryBlocks(true);
            expectedSegment = new Segment("Expected", this.range);
            expectedSegment.setAllowOverlappingMemoryBlocks(true);
            state.setMadeMetaProgress();
        }
        state.sideeffectMgr.clearFunctionSideOutput();
        // Both scratch segments are re-initialised on every pass, before either body writes into
        // them again.
        resultSegment.initPass();
        expectedSegment.initPass();

        // The caller's segment is saved so that it can be restored after both bodies have run.
        // Code after this directive then continues there.
        Segment tmpSegment = state.segmentMgr.getCurrentSegment();

        // Execute result -> resultSegment
        state.segmentMgr.switchToSegment(resultSegment);
        resultNode = resultNode.executePass(state);

        // Execute expected -> expectedSegment
        state.segmentMgr.switchToSegment(expectedSegment);
        expectedNode = expectedNode.executePass(state);

        state.segmentMgr.switchToSegment(tmpSegment);

        // Close for new entries
        resultSegment.getCurrentMemoryBlock().closeForNewEntries();
        expectedSegment.getCurrentMemoryBlock().closeForNewEntries();

        Value msgVal = msgExpr.evaluate(state);

        // A body that finished but ran with error or invalid side effects still defers the
        // comparison to a later pass.
        boolean errorOccured = state.sideeffectMgr.getErrorOrInvalidSideEffectsDuringFunctionEvaluation();
        boolean allFinished = resultNode.isFinished() && expectedNode.isFinished()&&!errorOccured;

        if (!allFinished)
            return this;

        // assertDone ensures the message and the assert count are produced only once, even if
        // passes keep running. It is also what isFinished reports.
        if (assertDone)
            return this;
        assertDone = true;

        resultSegment.close(state);
        // finalize returns true when the segment has errors. In that case nothing is emitted, yet
        // assertDone is already true, so this assert never reports a result.
        boolean resultHasErrors = resultSegment.finalize(state);

        expectedSegment.close(state);
        boolean expectedHasErrors = expectedSegment.finalize(state);

        if (resultHasErrors||expectedHasErrors)
            return this;

        String realMsg = msgVal.getString(this.range);
        // The comparison uses the flattened contents. The message always shows the result bytes,
        // and on a mismatch it also shows the expected bytes.
        boolean equalContent = resultSegment.flattenAreEqual(expectedSegment);
        String msg;
        if (equalContent)
            msg = realMsg + " -- OK. | " + codeToString(resultSegment);
        else
            msg = realMsg + " -- FAILED! | " + codeToString(resultSegment)+"  -- "+codeToString(expectedSegment);

        state.sideeffectMgr.addTextOutput(msg);
        // The argument is true when the two segments differ.
        state.assertMgr.madeAssert(!equalContent);

        return new SideEffectOnlyOutput(state.sideeffectMgr.getFunctionSideOutput());
    }

    /**
     * Formats each output block as its start address in four hex digits, a colon, then its bytes
     * as two-digit hex joined by commas, with blocks separated by "; ". For example, a block at
     * 0x1000 holding two bytes renders as 1000: followed by those two bytes.
     */
    private String codeToString(Segment segment) {
        StringBuffer sb = new StringBuffer();
        boolean isFirst = true;
        for (SegmentMemoryBlock memBlock : segment.getOutputMemoryBlocks()) {
            if (isFirst)
                isFirst = false;
            else
                sb.append("; ");
            sb.append(StringTool.toHexString(memBlock.getStart(), 4));
            sb.append(":");
            boolean isFirstByte = true;
            for (byte b : memBlock.getBytes()) {
                if (isFirstByte)
                    isFirstByte = false;
                else
                    sb.append(",");
                sb.append(StringTool.toHexString(b, 2));
            }
        }
        return sb.toString();
    }

    /**
     * Becomes true once the comparison branch is entered, including when a segment reported
     * errors.
     */
    @Override
    public boolean isFinished() {
        return assertDone;
    }
}
