/*
 * Resolves a plain symbol name, looked up in the root scope when prefixed with @ and in the
 * current scope otherwise. The prepass stores the symbol found and reports unknown names, and also
 * reports use of a still undefined symbol unless it counts as a forward reference. getValueHolder
 * returns the stored symbol's holder.
 */
package garnemex.pass.expressions.refexpr;

import garnemex.common.errors.AsmError;
import garnemex.parsing.sourcelocation.SourceRange;
import garnemex.pass.valueholder.IValueHolder;
import garnemex.state.EvaluationState;
import garnemex.state.ScopePosition;
import garnemex.state.scope.symboltable.ISymbolPageIdx;
import garnemex.state.scope.symboltable.SymbolStatus;

public class SymbolReferenceExpr implements IReferenceExpr {

    private boolean isRootScope;
    private String name;
    private SourceRange range;
    private ISymbolPageIdx symbolPageIdx;

    public SymbolReferenceExpr(String name, SourceRange range) {
        this.range = range;
        // The @ is stripped, so '@x' and 'x' look up the same name, in different scopes.
        this.isRootScope = name.startsWith("@");
        this.name = isRootScope ? name.substring(1) : name;

    }

    @Override
    public SourceRange getSourceRange() {
        return range;
    }

    @Override
    public void executePrepass(EvaluationState s, ReferenceOperation op) {
        symbolPageIdx = s.scopeMgr.getRootOrCurrentScope(isRootScope).get(name);

        if (symbolPageIdx == null) {
            s.errorMgr.addError(new AsmError("Unknown symbol '"+name+"'", range));
            return;
        }

        if (symbolPageIdx.getStatus() == SymbolStatus.undefined) {
            ScopePosition symbolScopePosition = symbolPageIdx.getScopePosition();
            ScopePosition currentScopePosition = s.scopeMgr.getCurrentScope().getScopePosition();
            // An undefined symbol is accepted only when the current scope is not a namespace and
            // the symbol sits at a different scope position than the current scope; otherwise the
            // use precedes the declaration and is reported.
            boolean forwardRef = (currentScopePosition != ScopePosition.inNamespace && symbolScopePosition != currentScopePosition);
            if (!forwardRef) {
                s.errorMgr.addError(new AsmError("Reference to not yet defined symbol '" + name + "'", range));
            }
        }
    }

    @Override
    public IValueHolder getValueHolder(EvaluationState s) {
        // symbolPageIdx is set by the prepass and is null when the name was unknown.
        return symbolPageIdx.getValueHolder();
    }
}
