/*
 * Defines a label whose value is the memory position at which it appears. Meta registration
 * defines the symbol, in the root scope for names starting with '@', and gives it a LabelValue.
 * The prepass does nothing. Each pass resolves the label to the current memory position once that
 * position is known, records it as a resolved symbol and flags meta progress.
 */
package garnemex.pass.asmnode.directives;

import garnemex.common.errors.AsmError;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.ILabelNode;
import garnemex.pass.asmnode.output.EmptyOutput;
import garnemex.pass.values.LabelValue;
import garnemex.pass.values.NumberValue;
import garnemex.state.EvaluationState;
import garnemex.state.scope.ResolvedSymbol;
import garnemex.state.scope.SymbolScope;
import garnemex.state.scope.symboltable.ISymbolPageIdx;
import garnemex.state.scope.symboltable.SymbolStatus;

public class LabelDirective extends AsmDirective implements ILabelNode {
    private String name;
    /**
     * Set during meta registration and shared by copies made through the private constructor.
     */
    private ISymbolPageIdx symbolIdx;

    public LabelDirective(String name, SourceRange range) {
        super(range);
        this.name = name;
    }
    /**
     * The symbol index is carried over so the copy resolves the already-defined symbol instead of
     * defining it again.
     */
    private LabelDirective(LabelDirective src) {
        super(src.range);
        this.name = src.name;
        this.symbolIdx = src.symbolIdx;
    }


    @Override
    public AsmNode copy() {
        return new LabelDirective(this);
    }
    @Override
    public String getName() {
        return name;
    }

    @Override
    public AsmNode executeMetaRegistrations(EvaluationState state) {
        boolean global = name.startsWith("@");
        String symbolName = global ? name.substring(1) : name;
        SymbolScope scope = state.scopeMgr.getRootOrCurrentScope(global);
        if (scope.isDefined(symbolName)) {
            // Unlike the symbol that gets defined, the message shows the name as written, '@'
            // included.
            state.errorMgr.addError(new AsmError("The symbol '" + name + "' is already defined", range));
            return EmptyOutput.instance;
        }
        symbolIdx = scope.define(symbolName, LabelValue.getInitializer(state));
        symbolIdx.setStatus(SymbolStatus.defined);
        symbolIdx.setIsScopeExposed(true);
        return this;
    }

    @Override
    public AsmNode executePrepass(EvaluationState state) {
        return this;
    }

    @Override
    public AsmNode executePass(EvaluationState state) {
        LabelValue labelValue = (LabelValue) symbolIdx.getValueHolder().getWithoutSideeffect();
        if (state.getPassNo() == 1) {
            // The label is tied to the bank of the current segment on pass 1 only.
            labelValue.resolveSegment(state.segmentMgr.getCurrentSegment().getBank());
        }
        int memoryPosition = state.segmentMgr.getMemoryPosition();
        // A negative position means the address is not known yet; the node is returned unchanged
        // so a later pass can resolve it.
        if (memoryPosition < 0) {
            return this;
        }
        labelValue.resolveLabel(new NumberValue(memoryPosition));
        // The resolved symbol keeps the name as written, '@' included, with the current segment.
        state.scopeMgr.addResolvedSymbol(new ResolvedSymbol(name, memoryPosition, state.segmentMgr.getCurrentSegment(), range));
        state.setMadeMetaProgress();
        return EmptyOutput.instance;
    }

    @Override
    public String toString() {
        return "Label(" + name + ")";
    }
}
