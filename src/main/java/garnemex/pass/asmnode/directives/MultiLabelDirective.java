/*
 * Defines a label name that may occur several times, each occurrence having its own symbol entry.
 * Meta registration defines the multi-symbol with a label initializer and keeps its index, the
 * prepass advances the scope's counter for that name, and each pass writes the current memory
 * position into the entry.
 */
package garnemex.pass.asmnode.directives;

import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.output.EmptyOutput;
import garnemex.pass.values.LabelValue;
import garnemex.pass.values.NumberValue;
import garnemex.state.EvaluationState;
import garnemex.state.scope.symboltable.ISymbolPageIdx;

/**
 * Multi label definition
 *
 */
public class MultiLabelDirective extends AsmDirective {
    private String name;
    private ISymbolPageIdx symbolIdx;


    public MultiLabelDirective(String name, SourceRange range) {
        super(range);
        this.name = name;
    }

    /**
     * The copy keeps the same symbol index, so it writes the same entry.
     */
    private MultiLabelDirective(MultiLabelDirective node) {
        super(node.range);
        this.name = node.name;
        this.symbolIdx = node.symbolIdx;
    }

    @Override
    public AsmNode copy() {
        return new MultiLabelDirective(this);
    }

    @Override
    public AsmNode executeMetaRegistrations(EvaluationState state) {
        symbolIdx = state.scopeMgr.getCurrentScope().defineMultiSymbol(name, LabelValue.getInitializer(state));
        return this;
    }

    @Override
    public AsmNode executePrepass(EvaluationState state) {
        state.scopeMgr.getCurrentScope().increaseMultiSymbolIdx(name);
        return this;
    }

    @Override
    public AsmNode executePass(EvaluationState state) {
        int currentMemPos = state.segmentMgr.getMemoryPosition();
        // A negative position is treated as unknown; the node stays so a later pass can set the
        // label.
        if (currentMemPos < 0)
            return this;
        NumberValue labelValue = new NumberValue(currentMemPos);
        symbolIdx.getValueHolder().setWithoutSideEffect(labelValue);
        // Assigning the label counts as progress for the pass loop.
        state.setMadeMetaProgress();
        return EmptyOutput.instance;
    }

    @Override
    public String toString() {
        return "MultiLabel(" + name + ")";
    }
}
