/*
 * Runs a loop at assembly time and unrolls its body into one executed copy per iteration. Meta
 * registration builds two nested scopes below the current one: one for the init statements'
 * variables, and an inner scope with its own symbol table for the body. Each iteration creates a
 * new symbol page from that table. Prepass and pass enter these scopes in order and restore the
 * outer scope afterward. When a label is attached, it resolves to an array of scopes that gains
 * one entry per iteration.
 */
package garnemex.pass.asmnode.directives;

import java.util.ArrayList;
import java.util.List;

import garnemex.common.exceptions.AsmErrorException;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.asmnode.AsmNode;
import garnemex.pass.asmnode.ILabelConnectorNode;
import garnemex.pass.asmnode.ILabelNode;
import garnemex.pass.asmnode.metanodes.AsmNodeList;
import garnemex.pass.asmnode.metanodes.ScopeAndSymbolPageNode;
import garnemex.pass.asmnode.output.SideEffectOnlyOutput;
import garnemex.pass.expressions.expr.ExprNode;
import garnemex.pass.expressions.stmt.StmtNode;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.pass.values.LabelValue;
import garnemex.pass.values.ScopeArrayValue;
import garnemex.pass.values.ScopeValue;
import garnemex.pass.values.Value;
import garnemex.state.EvaluationState;
import garnemex.state.scope.SymbolScope;
import garnemex.state.scope.symboltable.ISymbolPageIdx;
import garnemex.state.scope.symboltable.SymbolTable;

public class ForDirective extends Directive implements ILabelConnectorNode {
    private List<StmtNode> initStmts;
    private ExprNode conditionExpr;

    private List<ExprNode> iterExprs;

    private AsmNode body;

    /**
     * Name of the label attached through connectToLabel, or null if none.
     */
    private String labelId;

    private SymbolScope countVarScope;
    private SymbolScope innerScope;
    private ISymbolPageIdx labelPageIdx;

    public ForDirective(List<StmtNode> initStmts, ExprNode conditionExpr, List<ExprNode> iterExprs, AsmNode body, SourceRange range) {
        super(range);
        this.initStmts = initStmts;
        this.conditionExpr = conditionExpr;
        this.iterExprs = iterExprs;
        this.body = body;

    }

    private ForDirective(ForDirective n) {
        super(n.range);
        this.initStmts = n.initStmts;
        this.conditionExpr = n.conditionExpr;
        this.iterExprs = n.iterExprs;
        this.labelId = n.labelId;
        this.countVarScope = n.countVarScope;
        // The body is copied, while the scopes and the label index are shared with the source.
        this.body = n.body.copy();
        this.innerScope = n.innerScope;
        this.labelPageIdx = n.labelPageIdx;
    }


    @Override
    public boolean connectToLabel(ILabelNode n) {
        labelId = n.getName();
        return true;

    }

    @Override
    public boolean isFinished() {
        return false;
    }

    @Override
    public AsmNode copy() {
        return new ForDirective(this);
    }

    public AsmNode executeMetaRegistrations(EvaluationState state) {
        SymbolScope outerScope = state.scopeMgr.getCurrentScope();
        countVarScope = new SymbolScope(outerScope, null);
        // Only the inner scope gets a SymbolTable; the body's symbols live in pages created from
        // it on each iteration.
        innerScope = new SymbolScope(countVarScope, new SymbolTable());
        state.scopeMgr.setCurrentScope(countVarScope);
        for (int i = 0; i < initStmts.size(); i++) {
            initStmts.get(i).executeMetaRegistrations(state);
        }
        state.scopeMgr.setCurrentScope(innerScope);
        body = body.executeMetaRegistrations(state);
        // Restoring the outer scope lets the nodes that follow register into the scope they belong
        // to.
        state.scopeMgr.setCurrentScope(outerScope);

        if (labelId != null) {
            //Let the label resolve to the array of scopes created by the loop iterations.
            labelPageIdx = state.scopeMgr.resolveSymbol(labelId);
            labelPageIdx.replaceInitializer(LabelValue.getInitializer(state, () -> {
                return new ScopeArrayValue(innerScope);
            }));
        }
        return this;
    }

    public AsmNode executePrepass(EvaluationState state) {
        state.scopeMgr.setCurrentScope(countVarScope);
        for (StmtNode initStmt : initStmts) {
            initStmt.executePrepass(state);
        }
        conditionExpr.executePrepass(state);
        for (ExprNode iterExpr : iterExprs) {
            iterExpr.executePrepass(state);
        }
        state.scopeMgr.setCurrentScope(innerScope);
        body = body.executePrepass(state);
        state.scopeMgr.setCurrentScope(countVarScope.getParent());
        return this;
    }

    public AsmNode executePass(EvaluationState state) {
        List<AsmNode> outList = new ArrayList<>();
        state.sideeffectMgr.clearFunctionSideOutput();
        ScopeArrayValue scopeArrayValue = null;
        if (labelPageIdx != null)
            scopeArrayValue = (ScopeArrayValue) ((LabelValue) labelPageIdx.getValueHolder().getWithoutSideeffect()).getConnectedValue();
        evaluateStmts(initStmts, state);

        // The condition must be valid on every pass, including the first; an invalid value raises
        // an error instead of guessing.
        while (errorIfInvalid(conditionExpr.evaluate(state)).getBoolean(range)) {
            // Side output gathered since the last clear, from the init statements or the iteration
            // expressions and the condition, is emitted before each body so the effects keep their
            // order.
            outList.add(new SideEffectOnlyOutput(state.sideeffectMgr.getFunctionSideOutput()));
            state.sideeffectMgr.clearFunctionSideOutput();
            // A new page per iteration: e.g. three iterations give three pages, so each
            // iteration's body symbols hold separate values.
            IValueHolder[] page = innerScope.getSymbolTable().createPage();
            // Copying the body keeps the template unchanged, so each iteration executes a fresh
            // copy.
            outList.add(new ScopeAndSymbolPageNode(this.body.copy(), innerScope, page).executePass(state));
            if (scopeArrayValue != null)
                scopeArrayValue.addScopeValue(new ScopeValue(innerScope, page));
            state.sideeffectMgr.clearFunctionSideOutput();
            evaluateExprs(iterExprs, state);
        }
        // Emits the side output of the last iteration expressions and of the final, false
        // condition check.
        outList.add(new SideEffectOnlyOutput(state.sideeffectMgr.getFunctionSideOutput()));
        if (scopeArrayValue != null)
            scopeArrayValue.setLoopExecuted();
        return new AsmNodeList(outList);
    }


    private void evaluateStmts(List<StmtNode> stmts, EvaluationState state) {
        for (int i = 0; i < stmts.size(); i++) {
            stmts.get(i).evaluate(state);
        }
    }

    private void evaluateExprs(List<ExprNode> exprs, EvaluationState state) {
        for (int i = 0; i < exprs.size(); i++) {
            exprs.get(i).evaluate(state);
        }
    }

    private Value errorIfInvalid(Value v) {
        if (v.isInvalid()) {
            throw new AsmErrorException("Can't evaluate condition in first pass", range);
        }
        return v;
    }
}
