/*
 * Opens a named memory block and moves the memory position to an address computed from an
 * expression. The block is created in the segment manager the first time a pass reaches this node
 * and reused after that. Each pass evaluates the address again; while it is invalid the program
 * counter is invalidated and the node stays. Once valid, the position and the block start are set,
 * and the first such resolution reports meta progress.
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

/**
 * Starts a memory block at an address;
 *
 */
public class MemoryBlockDirective extends AsmDirective {
    private ExprNode startAddressExpr;
    private boolean isVirtual;
    private String name;
    private SegmentMemoryBlock block;
    /**
     * True until the address first evaluates to a valid value.
     */
    boolean adressNotResolvedBefore = true;


    public MemoryBlockDirective(ExprNode startaddressExpr, String name, Boolean isVirtual,
            SourceRange range) {
        super(range);
        this.startAddressExpr = startaddressExpr;
        this.isVirtual = isVirtual;
        // A missing name becomes "Unnamed".
        this.name = (name == null) ? "Unnamed" : name;
    }

    @Override
    public AsmNode copy() {
        return new MemoryBlockDirective(startAddressExpr, name, isVirtual, range);
    }

    @Override
    public AsmNode executeMetaRegistrations(EvaluationState state) {
        return this;
    }

    @Override
    public AsmNode executePrepass(EvaluationState state) {
        startAddressExpr.executePrepass(state);
        return this;
    }

    @Override
    public AsmNode executePass(EvaluationState state) {
        state.sideeffectMgr.clearFunctionSideOutput();
        // Creating the block only once keeps the same block across passes.
        if (this.block == null)
            this.block = state.segmentMgr.startMemoryBlock(this.name, this.range, this.isVirtual);
       
        Value startaddressValue = startAddressExpr.evaluate(state);
        if (startaddressValue.isInvalid())
            return invalidatePcAndReturnThis(state);
        
        int startaddress = startaddressValue.getInt(this.range);
        // Zero is allowed; only negative addresses are rejected.
        if (startaddress < 0)
            throw new AsmErrorException("Memory address may not be negative!", this.range);
        
        // Progress is reported only on the first resolution, not again in later passes.
        if (adressNotResolvedBefore) {
            state.setMadeMetaProgress();
            this.adressNotResolvedBefore=false;
        }
        
        state.segmentMgr.setMemoryPosition(startaddress);
        this.block.setStart(startaddress);
        // Errors or invalid side effects during evaluation keep the node, so it is evaluated again
        // later.
        if (state.sideeffectMgr.getErrorOrInvalidSideEffectsDuringFunctionEvaluation())
            return this;
        else
            return new SideEffectOnlyOutput(state.sideeffectMgr.getFunctionSideOutput());
    }

}
