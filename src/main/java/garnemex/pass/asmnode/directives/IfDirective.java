/*
 * Chooses between two bodies using a condition evaluated in the pass. Meta registration wraps each
 * body in a ScopeNode with its own scope under the current one. When a label is attached, it
 * becomes a selector value that records which branch ran and that branch's scope. After the first
 * clean evaluation, the choice and its side output are kept, and later passes replay the kept side
 * effects and run only the chosen body. When the condition left no side output, the node is
 * replaced by the selected body.
 */
package garnemex.pass.asmnode.directives;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.ILabelConnectorNode;
import garnemex.pass.asmnode.ILabelNode;
import garnemex.pass.asmnode.metanodes.ScopeNode;
import garnemex.pass.asmnode.output.EmptyOutput;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.sideeffect.SideEffect;
import garnemex.pass.values.LabelValue;
import garnemex.pass.values.ScopeIfSelectorValue;
import garnemex.pass.values.ScopeValue;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;
import garnemex.state.FunctionSideOutput;
import garnemex.state.scope.SymbolScope;
import garnemex.state.scope.symboltable.ISymbolPageIdx;
import garnemex.state.scope.symboltable.ISymbolTable;

public class IfDirective extends Directive implements ILabelConnectorNode {

    private ExprNode conditionExpr;
    private AsmNode trueBody;
    private AsmNode falseBody;

    private SymbolScope trueScope;
    private SymbolScope falseScope;

    private String labelId;
    private ISymbolPageIdx labelPageIdx;

    /**
     * Set once the condition evaluated without errors or invalid side effects; from then on the
     * condition is not evaluated again.
     */
    private boolean conditionDone = false;
    private FunctionSideOutput conditionSideEffects;

    /**
     * Body picked by the condition; it becomes EmptyOutput when the condition is false and there
     * is no else branch.
     */
    private AsmNode selectedBody = null;


    public IfDirective(ExprNode conditionExpr, AsmNode trueBody, AsmNode falseBody, SourceRange range) {
        super(range);
        this.conditionExpr = conditionExpr;
        this.trueBody = trueBody;
        this.falseBody = falseBody;
    }

    private IfDirective(IfDirective n) {
        super(n.range);
        this.conditionExpr = n.conditionExpr;
        this.trueBody = n.trueBody.copy();
        this.falseBody = n.falseBody == null ? null : n.falseBody.copy();
        this.labelId = n.labelId;
        this.labelPageIdx = n.labelPageIdx;
        this.trueScope = n.trueScope;
        this.falseScope = n.falseScope;
    }

    @Override
    public AsmNode copy() {
        return new IfDirective(this);
    }

    @Override
    public boolean connectToLabel(ILabelNode n) {
        labelId = n.getName();
        return true;
    }

    public AsmNode executeMetaRegistrations(EvaluationState state) {
        SymbolScope outerScope = state.scopeMgr.getCurrentScope();
        trueScope = new SymbolScope(outerScope, null);
        trueBody = new ScopeNode(trueBody, trueScope);
        trueBody = trueBody.executeMetaRegistrations(state);
        // The false scope is created even without a false body, so a label can still refer to it.
        falseScope = new SymbolScope(outerScope, null);
        if (falseBody != null) {
            falseBody = new ScopeNode(falseBody, falseScope);
            falseBody = falseBody.executeMetaRegistrations(state);
        }
        if (labelId != null) {
            labelPageIdx = state.scopeMgr.resolveSymbol(labelId);
            labelPageIdx.replaceInitializer(LabelValue.getInitializer(state, () -> {
                return new ScopeIfSelectorValue();
            }));
        }
        return this;

    }

    public AsmNode executePrepass(EvaluationState state) {
        conditionExpr.executePrepass(state);
        trueBody = trueBody.executePrepass(state);
        if (falseBody != null)
            falseBody = falseBody.executePrepass(state);
        return this;
    }

    public AsmNode executePass(EvaluationState state) {
        if (conditionDone) {
            execSideEffects(conditionSideEffects, state);
        } else {
            state.sideeffectMgr.clearFunctionSideOutput();
            Value val = conditionExpr.evaluate(state);
            if (val.isInvalid()) {
                throw new AsmErrorException("The condition must be able to evaluate in first parse", range);
            }

            boolean condition = val.getBoolean(range);
            selectedBody = condition ? trueBody : falseBody;
            if (selectedBody == null)
                selectedBody = EmptyOutput.instance;

            if (labelPageIdx != null) {
                SymbolScope scope = condition ? trueScope : falseScope;
                ISymbolTable symbolTable = scope.getSymbolTable();
                // Pairs the chosen scope with its current symbol page so the label can reach that
                // branch's symbols.
                ScopeValue scopeValue = new ScopeValue(scope, symbolTable.getCurrentPage());
                ((ScopeIfSelectorValue) ((LabelValue) labelPageIdx.getValueHolder().getWithoutSideeffect()).getConnectedValue()).setIfExecuted(condition, scopeValue);
            }

            // After errors or invalid side effects the choice is not kept, and the condition is
            // evaluated again on the next pass.
            if (!state.sideeffectMgr.getErrorOrInvalidSideEffectsDuringFunctionEvaluation()) {
                this.conditionDone = true;
                this.conditionSideEffects = state.sideeffectMgr.getFunctionSideOutput();
            }

        }
        // The selected body is replaced by its own pass result, so its progress carries across
        // passes.
        selectedBody = selectedBody.executePass(state);
        // Returning selectedBody removes this directive from the tree only when there are no side
        // effects to replay; otherwise it stays to replay them on each pass.
        return conditionDone && conditionSideEffects == null ? selectedBody : this;
    }

    private void execSideEffects(FunctionSideOutput sideOutput, EvaluationState state) {
        if (sideOutput != null) {
            for (SideEffect s : sideOutput.getSideEffects()) {
                s.evaluate(state, range);
            }
        }
    }

    @Override
    public boolean isFinished() {
        // Finished only after a body has been chosen and that body reports finished.
        return selectedBody != null && selectedBody.isFinished();
    }
}
