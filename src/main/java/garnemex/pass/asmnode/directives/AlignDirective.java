/*
 * Pads the current segment with zero bytes up to the next multiple of an evaluated alignment size.
 * On pass 1 it reserves one memory-block entry. Each pass then refills that entry and advances the
 * memory position. While the size or the current position is unknown, it invalidates the program
 * counter and stays in the tree. Once a pass completes without error or invalid side effects, it
 * is replaced by a side-effect-only output.
 */
package garnemex.pass.asmnode.directives;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;
import garnemex.state.segments.SegmentMemoryBlock;

public class AlignDirective extends AsmDirective {

    private ExprNode argExpr;
    private SegmentMemoryBlock.Entry memEntry;

    public AlignDirective(ExprNode newArgExpr, SourceRange range) {
        super(range);
        this.argExpr = newArgExpr;
    }

    public AsmNode copy() {
        return new AlignDirective(this.argExpr, range);
    }

    public AsmNode executeMetaRegistrations(EvaluationState state) {
        return this;
    }

    public AsmNode executePrepass(EvaluationState state) {
        argExpr.executePrepass(state);
        return this;
    }

    public AsmNode executePass(EvaluationState state) {
        state.sideeffectMgr.clearFunctionSideOutput();
        // The entry is created only on pass 1 and reused on later passes. Each pass therefore
        // overwrites the same slot instead of adding more bytes.
        if (state.getPassNo()==1)
            memEntry = state.segmentMgr.getCurrentSegment().getCurrentMemoryBlock().createNewEntry();

        Value alignSizeVal = argExpr.evaluate(state);
        if (alignSizeVal.isInvalid())
            return invalidatePcAndReturnThis(state);
        int alignSize = alignSizeVal.getInt(this.range);
        if (alignSize<=0)
            throw new AsmErrorException("Alignment size must be positive.", this.range);

        int currentPc = state.segmentMgr.getMemoryPosition();
        // A negative memory position means the program counter is not known on this pass.
        if (currentPc<0)
            return invalidatePcAndReturnThis(state);

        // Example: size 256 at pc 0x1234 (4660) gives 256 - 52 = 204 padding bytes. At pc 0x1200
        // the remainder is 0, so the formula gives 256, which is reset to 0 because the pc is
        // already aligned.
        int skipLen = alignSize-currentPc%alignSize;
        if (skipLen==alignSize)
            skipLen = 0;

        memEntry.fillEntry(new byte[skipLen], this.range);
        state.segmentMgr.increaseMemoryPosition(skipLen);

        if (state.sideeffectMgr.getErrorOrInvalidSideEffectsDuringFunctionEvaluation())
            return this;
        return SideEffectOnlyOutput.create(state.sideeffectMgr.getFunctionSideOutput());
    }

}
