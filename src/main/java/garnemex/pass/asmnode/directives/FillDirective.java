/*
 * Emits a block of repeated data. It runs size iterations; each one evaluates every fill
 * expression with the variable i bound to the iteration index and writes each result as dataSize
 * little-endian bytes. Meta registration creates an inner scope that defines i, and the prepass
 * resolves the fill expressions inside that scope. The pass reserves a memory entry on pass 1 and
 * writes into it. If any fill value is invalid, the bytes are reserved but not written, and the
 * node returns itself for another pass.
 */
package garnemex.pass.asmnode.directives;

import java.util.List;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.EmptyOutput;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.pass.valueholder.VariableValueHolder;
import garnemex.pass.values.NumberValue;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;
import garnemex.state.scope.SymbolScope;
import garnemex.state.scope.symboltable.ISymbolPageIdx;
import garnemex.state.scope.symboltable.SymbolStatus;
import garnemex.state.segments.SegmentMemoryBlock;

public class FillDirective extends AsmDirective {
    private ExprNode sizeExpr;
    private List<ExprNode> fillExprs;
    /**
     * Bytes written per fill value, taken from the constructor; for example, 2 stores each value
     * as a low byte followed by a high byte.
     */
    private int dataSize = 1;

    private SymbolScope innerScope;
    private ISymbolPageIdx iVarPageIdx;

    private SegmentMemoryBlock.Entry memEntry;

    public FillDirective(ExprNode sizeExpr, List<ExprNode> fillExprs, SourceRange range,int dataSize) {
        super(range);
        this.dataSize=dataSize;
        this.sizeExpr = sizeExpr;
        this.fillExprs = fillExprs;
    }

    /**
     * Copies share the expressions, inner scope and i symbol index with the source.
     */
    private FillDirective(FillDirective n) {
        super(n.range);
        this.dataSize=n.dataSize;
        sizeExpr = n.sizeExpr;
        fillExprs = n.fillExprs;
        innerScope = n.innerScope;
        iVarPageIdx = n.iVarPageIdx;
    }

    @Override
    public AsmNode copy() {
        return new FillDirective(this);
    }

    public AsmNode executeMetaRegistrations(EvaluationState state) {
        if (fillExprs.size() == 0) {
            state.errorMgr.addError(new AsmError("You must supply at lead one fill expression", range));
            return EmptyOutput.instance;
        }
        innerScope = new SymbolScope(state.scopeMgr.getCurrentScope(), null);
        // i lives in its own scope whose parent is the current scope, so fill expressions see
        // outer symbols while i stays local.
        iVarPageIdx = innerScope.define("i", VariableValueHolder.initializer);
        return this;
    }

    public AsmNode executePrepass(EvaluationState state) {
        sizeExpr.executePrepass(state);
        state.scopeMgr.setCurrentScope(innerScope);
        // Marking i as defined before the fill expressions' prepass lets references to i resolve
        // inside them.
        iVarPageIdx.setStatus(SymbolStatus.defined);
        for (ExprNode fillExpr : fillExprs) {
            fillExpr.executePrepass(state);
        }
        state.scopeMgr.setCurrentScope(innerScope.getParent());
        return this;
    }

    public AsmNode executePass(EvaluationState state) {
        state.sideeffectMgr.clearFunctionSideOutput();
        // The entry is created only on pass 1, which fixes its place in the current memory block.
        if (state.getPassNo() == 1)
            memEntry = state.segmentMgr.getCurrentSegment().getCurrentMemoryBlock().createNewEntry();

        Value val = sizeExpr.evaluate(state);

        if (val.isInvalid())
            throw new AsmErrorException("You must be able to determine the size argument en first pass", range);
        int size = val.getInt(range);

        if (size < 0)
            throw new AsmErrorException("The size of a fill directive can't be negative. Size=" + size, range);

        // Total size: e.g. size 3 with two fill expressions and dataSize 2 gives 3*2*2 = 12 bytes.
        int noOfBytes = size * fillExprs.size()*dataSize;
        memEntry.setNoOfBytes(noOfBytes);

        boolean hasInvalidValues = false;
        IValueHolder iVarValueHolder = iVarPageIdx.getValueHolder();
        byte[] data = new byte[noOfBytes];
        int pos = 0;

        for (int i = 0; i < size; i++) {
            iVarValueHolder.setWithoutSideEffect(new NumberValue(i));
            for (int j = 0; j < fillExprs.size(); j++) {
                val = fillExprs.get(j).evaluate(state);
                int fillValue;
                if (val.isInvalid()) {
                    fillValue = 0;
                    hasInvalidValues = true;
                } else
                    fillValue = val.getInt(range);
                for (int k = 0; k < dataSize; k++) {
                    // Low byte first: fillValue 0x1234 with dataSize 2 writes 0x34, then 0x12. The
                    // arithmetic shift keeps the sign bits of negative values.
                    data[pos++] = (byte) (fillValue & 0xff);
                    fillValue>>=8;
                }
            }
        }


        // The position advances even when the data is not written, so following code gets the same
        // addresses on every pass.
        state.segmentMgr.increaseMemoryPosition(noOfBytes);
        if (!hasInvalidValues) {
            memEntry.fillEntry(data, range);
        }
        return hasInvalidValues||state.sideeffectMgr.getErrorOrInvalidSideEffectsDuringFunctionEvaluation() ? this : SideEffectOnlyOutput.create(state.sideeffectMgr.getFunctionSideOutput());
    }
}
