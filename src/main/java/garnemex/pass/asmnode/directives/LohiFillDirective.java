/*
 * Emits a split lookup table. For each i from 0 to size - 1 it evaluates the value expression with
 * a loop variable "i" bound in a private inner scope. The low byte goes into the first half and
 * the high byte into the second half of a 2*size byte block. Meta registration checks for two
 * arguments and builds the inner scope; the prepass prepasses the value expression inside that
 * scope. A connected label has its initializer replaced so that it carries a LohiFillValue, which
 * each pass updates with the label and the size.
 */
package garnemex.pass.asmnode.directives;

import java.util.List;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.ILabelConnectorNode;
import garnemex.pass.asmnode.ILabelNode;
import garnemex.pass.asmnode.output.EmptyOutput;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.pass.valueholder.VariableValueHolder;
import garnemex.pass.values.LabelValue;
import garnemex.pass.values.LohiFillValue;
import garnemex.pass.values.NumberValue;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;
import garnemex.state.scope.SymbolScope;
import garnemex.state.scope.symboltable.ISymbolPageIdx;
import garnemex.state.scope.symboltable.SymbolStatus;
import garnemex.state.segments.SegmentMemoryBlock;

public class LohiFillDirective extends AsmDirective implements ILabelConnectorNode {
    private List<ExprNode> arguments;
    /**
     * Set by connectToLabel; it stays null when no label is connected, and then no LohiFillValue
     * is set up.
     */
    private String labelId;
    private ExprNode sizeExpr;
    private ExprNode valueExpr;
    /**
     * Holds only the loop variable "i"; its parent is the scope that was current during meta
     * registration.
     */
    private SymbolScope innerScope;
    private ISymbolPageIdx iSymbolPageIdx;
    private ISymbolPageIdx labelPageIdx;
    private SegmentMemoryBlock.Entry memEntry;

    public LohiFillDirective(List<ExprNode> arguments, SourceRange range) {
        super(range);
        this.arguments = arguments;
    }

    private LohiFillDirective(LohiFillDirective src) {
        super(src.range);
        this.labelId = src.labelId;
        this.arguments = src.arguments;
        this.sizeExpr = src.sizeExpr;
        this.valueExpr = src.valueExpr;
        this.innerScope = src.innerScope;
        this.iSymbolPageIdx = src.iSymbolPageIdx;
        this.labelPageIdx = src.labelPageIdx;
    }
    @Override
    public AsmNode copy() {
        return new LohiFillDirective(this);
    }

    @Override
    public boolean connectToLabel(ILabelNode labeldef) {
        this.labelId = labeldef.getName();
        return true;
    }

    @Override
    public AsmNode executeMetaRegistrations(EvaluationState state) {
        if (arguments.size() != 2) {
            state.errorMgr.addError(new AsmError("Invalid number of arguments", range));
            return EmptyOutput.instance;
        }
        sizeExpr = arguments.get(0);
        // The inner scope is built once here, and copies share it with the same "i" symbol.
        innerScope = new SymbolScope(state.scopeMgr.getCurrentScope(), null);
        iSymbolPageIdx = innerScope.define("i", VariableValueHolder.initializer);
        valueExpr = arguments.get(1);
        if (labelId != null) {
            labelPageIdx = state.scopeMgr.resolveSymbol(labelId);
            // Replacing the initializer makes the label's value a LohiFillValue, which executePass
            // depends on when it casts the connected value.
            labelPageIdx.replaceInitializer(LabelValue.getInitializer(state, () -> new LohiFillValue()));
        }
        return this;
    }

    @Override
    public AsmNode executePrepass(EvaluationState state) {
        sizeExpr.executePrepass(state);
        // The value expression is prepassed inside the inner scope so that "i" can be found; the
        // parent scope is set as current again afterwards.
        state.scopeMgr.setCurrentScope(innerScope);
        // Marking "i" defined before the value expression's prepass lets references to it count as
        // defined.
        iSymbolPageIdx.setStatus(SymbolStatus.defined);
        valueExpr.executePrepass(state);
        state.scopeMgr.setCurrentScope(innerScope.getParent());
        return this;
    }

    @Override
    public AsmNode executePass(EvaluationState state) {
        state.sideeffectMgr.clearFunctionSideOutput();

        if (state.getPassNo() == 1) {
            memEntry = state.segmentMgr.getCurrentSegment().getCurrentMemoryBlock().createNewEntry();
        }

        Value sizeVal = sizeExpr.evaluate(state);
        if (sizeVal.isInvalid()) {
            // The size must be known on every pass, because it fixes the entry size and how far
            // the memory position moves.
            throw new AsmErrorException("You must be able to determine the size argument en first pass", range);
        }

        int size = sizeVal.getInt(range);
        if (size < 0) {
            throw new AsmErrorException("The size of a fill directive can't be negative. Size=" + size, range);
        }
        // The entry size is set before any value is evaluated, so the layout is known even when
        // some values are still invalid.
        memEntry.setNoOfBytes(2*size);

        if (labelPageIdx != null) {
            LabelValue labelValue = (LabelValue) labelPageIdx.getValueHolder().getWithoutSideeffect();
            // The cast relies on the initializer replaced during meta registration.
            LohiFillValue fillValue = (LohiFillValue) labelValue.getConnectedValue();
            fillValue.label = labelValue;
            fillValue.size = size;
        }
        boolean invalidFound = false;
        IValueHolder loopVarHolder = this.iSymbolPageIdx.getValueHolder();
        // Low bytes fill the first half of the table, high bytes the second half
        byte[] bytes = new byte[2*size];
        for (int i = 0; i < size; i++) {
            // The loop variable is set without side effects, so the assignment adds nothing to the
            // function side output.
            loopVarHolder.setWithoutSideEffect(new NumberValue(i));
            Value fillValue = valueExpr.evaluate(state);
            if (fillValue.isInvalid()) {
                invalidFound = true;
            } else {
                int v = fillValue.getInt(range);
                // Example: size 3, i = 1, v = 0x1234 puts 0x34 in bytes[1] and 0x12 in bytes[4]; v
                // = -1 gives 0xff in both halves, because >> keeps the sign and the mask removes
                // it.
                int lo = v & 0xff;
                int hi = (v >> 8) & 0xff;
                bytes[i] = (byte)lo;
                bytes[i + size] = (byte)hi;
            }

        }
        // The memory position always advances by 2*size, even when some values are invalid, so the
        // addresses that follow stay stable.
        state.segmentMgr.increaseMemoryPosition(2*size);
        if (!invalidFound) {
            // The entry is filled only when every value was valid, so it never gets zeros in place
            // of unresolved values.
            memEntry.fillEntry(bytes, range);
        }
        // When any value or side effect was invalid, the node returns itself so a later pass
        // evaluates it again.
        boolean isIncomplete = invalidFound || state.sideeffectMgr.getErrorOrInvalidSideEffectsDuringFunctionEvaluation();
        return isIncomplete ? this
               : SideEffectOnlyOutput.create(state.sideeffectMgr.getFunctionSideOutput());
    }
}
