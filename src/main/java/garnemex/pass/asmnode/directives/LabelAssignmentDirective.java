/*
 * Defines a label whose value comes from an expression rather than from the current memory
 * position. Meta registration defines the symbol, in the root scope when the name starts with '@'
 * (the '@' is stripped), and gives it a LabelValue. The prepass prepasses the expression. Each
 * pass evaluates the expression: while it is invalid the node returns itself, and once it is a
 * valid number the label is resolved, recorded as a resolved symbol and meta progress is flagged.
 */
package garnemex.pass.asmnode.directives;

import garnemex.common.errors.AsmError;
import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.ILabelNode;
import garnemex.pass.asmnode.output.EmptyOutput;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.values.LabelValue;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;
import garnemex.state.scope.ResolvedSymbol;
import garnemex.state.scope.SymbolScope;
import garnemex.state.scope.symboltable.ISymbolPageIdx;
import garnemex.state.scope.symboltable.SymbolStatus;

public class LabelAssignmentDirective extends AsmDirective implements ILabelNode {
    private String name;
    private ExprNode valueExpr;
    /**
     * Set during meta registration; copies share it, so every copy resolves the same symbol.
     */
    private ISymbolPageIdx symbolPageIdx;

    public LabelAssignmentDirective(String name, ExprNode valueExpr, SourceRange range) {
        super(range);
        this.name = name;
        this.valueExpr = valueExpr;
    }

    /**
     * The symbol index is carried over rather than defined again, because defining the name a
     * second time would report a redefinition.
     */
    private LabelAssignmentDirective(LabelAssignmentDirective src) {
        super(src.range);
        this.name = src.name;
        this.valueExpr = src.valueExpr;
        this.symbolPageIdx = src.symbolPageIdx;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public AsmNode copy() {
        return new LabelAssignmentDirective(this);
    }

    @Override
    public AsmNode executeMetaRegistrations(EvaluationState state) {
        // Example: "@start" defines "start" in the root scope, while "start" defines it in the
        // current scope.
        boolean global = name.startsWith("@");
        String symbolName = global ? name.substring(1) : name;
        SymbolScope scope = state.scopeMgr.getRootOrCurrentScope(global);
        // Redefinition adds an error and drops this node, as it has no symbol index.
        if (scope.isDefined(symbolName)) {
            state.errorMgr.addError(new AsmError("The symbol '" + symbolName + "' is already defined", range));
            return EmptyOutput.instance;
        }
        symbolPageIdx = scope.define(symbolName, LabelValue.getInitializer(state));
        // The symbol is marked defined and exposed on the scope as soon as it is registered,
        // before its value is known.
        symbolPageIdx.setStatus(SymbolStatus.defined);
        symbolPageIdx.setIsScopeExposed(true);
        return this;
    }

    @Override
    public AsmNode executePrepass(EvaluationState state) {
        valueExpr.executePrepass(state);
        return this;
    }

    @Override
    public AsmNode executePass(EvaluationState state) {
        state.sideeffectMgr.clearFunctionSideOutput();
        // The holder contains the LabelValue made by the initializer at define time; it is read
        // without side effects so the read adds nothing to the side output.
        LabelValue labelValue = (LabelValue)symbolPageIdx.getValueHolder().getWithoutSideeffect();
        if (state.getPassNo() == 1) {
            // The label is tied to the bank of the current segment on pass 1 only.
            labelValue.resolveSegment(state.segmentMgr.getCurrentSegment().getBank());
        }
        Value value = valueExpr.evaluate(state);
        // An unresolved value is not an error yet: the node is kept unchanged so a later pass can
        // try again.
        if (value.isInvalidOrInvalidContent()) {
            return this;
        }
        // Any value that is valid but not a number, such as a string, is a hard error naming its
        // type.
        if (!value.hasDouble()) {
            throw new AsmErrorException("The value of a label is expected to be a number value. This expression returns a value of type '" + value.getType() + "'", range);
        }
        labelValue.resolveLabel(value);
        // The resolved symbol keeps the name as written, '@' included, with the integer form of
        // the value and the current segment.
        state.scopeMgr.addResolvedSymbol(new ResolvedSymbol(name, value.getInt(range), state.segmentMgr.getCurrentSegment(), range));
        state.setMadeMetaProgress();
        return new SideEffectOnlyOutput(state.sideeffectMgr.getFunctionSideOutput());
    }

    @Override
    public String toString() {
        return "Label(" + name + ")";
    }
}
